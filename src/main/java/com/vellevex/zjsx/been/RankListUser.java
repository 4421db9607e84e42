/*
 * Holds one entry of a charity ranking as Gson fills it from JSON, each field taken from the key
 * in its SerializedName annotation. The class has no setters or constructors, so values come only
 * from deserialization. A key missing from the JSON leaves its int at 0 and its String at null.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 慈善榜用户
 */
public class RankListUser {

    @SerializedName("top")
    private int top;
    /**
     * Kept as the string the JSON carries and never parsed into a number here.
     */
    @SerializedName("money")
    private String money;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("declaration")
    private String declaration;
    @SerializedName("increase")
    private int increase;
    @SerializedName("gender")
    private int gender;

    public int getTop() {
        return top;
    }

    public String getMoney() {
        return money;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDeclaration() {
        return declaration;
    }

    public int getIncrease() {
        return increase;
    }

    public int getGender() {
        return gender;
    }
}
