/*
 * Holds one user post record as Gson maps it from JSON. Text, picture and author fields are
 * strings, and the comment, share and like counts are Integer objects. Getters and setters only
 * read and write fields.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 个人动态数据模型
 */
public class DynamicBeen {

    /*
     addTime          发布时间
     commentCount     评论量
     dynamicContent   动态文字内容
     dynamicNo        动态编号
     dynamicPicture   动态图片
     dynamicShareNum  动态转发量
     headPicture      个人头像图片
     nickName         个人昵称
     upCount          点赞数量
     userNo           用户编号
     */

    @SerializedName("addTime")
    private String addTime;
    /**
     * Counts are Integer, not int, so a missing or null key leaves null rather than 0; unboxing
     * one, for example into an int variable or arithmetic, throws NullPointerException.
     */
    @SerializedName("commentCount")
    private Integer commentCount;
    @SerializedName("dynamicContent")
    private String dynamicContent;
    @SerializedName("dynamicNo")
    private String dynamicNo;
    /**
     * Picture fields hold whatever string the JSON sends; nothing here checks its form.
     */
    @SerializedName("dynamicPicture")
    private String dynamicPicture;
    @SerializedName("dynamicShareNum")
    private Integer dynamicShareNum;
    @SerializedName("headPicture")
    private String headPicture;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("upCount")
    private Integer upCount;
    /**
     * userNo and dynamicNo are strings, so identifiers keep leading zeros or letters as sent.
     */
    @SerializedName("userNo")
    private String userNo;

    public String getDynamicNo() {
        return dynamicNo;
    }

    public void setDynamicNo(String dynamicNo) {
        this.dynamicNo = dynamicNo;
    }

    /**
     * Returns the boxed value, which may be null; check it before calling intValue or adding to
     * it.
     */
    public Integer getUpCount() {
        return upCount;
    }

    public void setUpCount(Integer upCount) {
        this.upCount = upCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * Accepts null, which puts the field back in the missing-count state.
     */
    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getDynamicShareNum() {
        return dynamicShareNum;
    }

    public void setDynamicShareNum(Integer dynamicShareNum) {
        this.dynamicShareNum = dynamicShareNum;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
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

    public String getDynamicPicture() {
        return dynamicPicture;
    }

    public void setDynamicPicture(String dynamicPicture) {
        this.dynamicPicture = dynamicPicture;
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
