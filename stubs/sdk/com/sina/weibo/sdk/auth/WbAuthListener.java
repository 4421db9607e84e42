package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Sina Weibo SDK's authorisation listener (no registry serves that SDK).
 */
public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
