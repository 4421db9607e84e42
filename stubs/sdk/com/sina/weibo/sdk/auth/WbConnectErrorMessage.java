package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Sina Weibo SDK's authorisation error (no registry serves that SDK).
 */
public class WbConnectErrorMessage {

    private String errorMessage;
    private String errorCode;

    public WbConnectErrorMessage(String errorMessage, String errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
