package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's access token (no registry serves that SDK).
 */
public class Oauth2AccessToken {

    private String uid;
    private String token;
    private String phoneNum;

    public Oauth2AccessToken(String uid, String token, String phoneNum) {
        this.uid = uid;
        this.token = token;
        this.phoneNum = phoneNum;
    }

    public boolean isSessionValid() {
        // Token presence alone counts; the SDK's check also requires an unexpired token.
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
