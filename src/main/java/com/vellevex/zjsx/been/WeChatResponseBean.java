/*
 * Receives the access_token and openid pair that Gson parses from a WeChat authorization response.
 * Both are plain strings and stay null when their key is absent.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 微信授权换取的access_token和openid
 */
public class WeChatResponseBean {

    @SerializedName("access_token")
    private String access_token;
    @SerializedName("openid")
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
