package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Sina Weibo SDK's set-up entry (no registry serves that SDK): it keeps the
 * app's auth info; Weibo is never installed here.
 */
public class WbSdk {

    private static AuthInfo authInfo;

    /**
     * Only the auth info is kept and the context goes unused, unlike the SDK, which initialises
     * itself with it.
     */
    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
