package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Sina Weibo SDK's SSO login (no registry serves that SDK): Weibo is never
 * installed here, so authorize reports a failure to the caller's listener.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("未安装微博客户端", "-1"));
    }

    /** 没有发出过微博授权，结果都不属于微博 */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
