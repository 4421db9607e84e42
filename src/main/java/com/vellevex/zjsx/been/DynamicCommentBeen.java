/*
 * Holds one comment record as Gson maps it from JSON, all six fields kept as strings with plain
 * getters and setters.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 评论数据模型
 */
public class DynamicCommentBeen {

    /**
     * addTime stays raw text; sorting comments by time needs parsing in the caller.
     */
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("dynamicComment")
    private String dynamicComment;
    /**
     * Uses the same dynamicNo key as DynamicBeen, and both are strings, so the two values can be
     * compared with equals.
     */
    @SerializedName("dynamicNo")
    private String dynamicNo;
    @SerializedName("headPicture")
    private String headPicture;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("userNo")
    private String userNo;

    public String getDynamicNo() {
        return dynamicNo;
    }

    public void setDynamicNo(String dynamicNo) {
        this.dynamicNo = dynamicNo;
    }

    /**
     * Returns the comment text as sent, possibly null when the key is absent.
     */
    public String getDynamicComment() {
        return dynamicComment;
    }

    public void setDynamicComment(String dynamicComment) {
        this.dynamicComment = dynamicComment;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
