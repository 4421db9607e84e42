package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Sina Weibo SDK's share result callback (no registry serves that SDK).
 */
public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
