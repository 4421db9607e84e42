/*
 * Holds the signed-in account as Gson maps it from JSON: the numeric uid plus profile strings and
 * the qq, wechat and weibo values. Nothing sets these after deserialization, and missing keys
 * leave uid at 0 and the strings null.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户
 */
public class User {

    @SerializedName("uid")
    private int uid;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("phone")
    private String phone;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("qq")
    private String qq;
    @SerializedName("wechat")
    private String wechat;
    @SerializedName("weibo")
    private String weibo;

    public int getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getWeibo() {
        return weibo;
    }
}
