/*
 * Base reply for the dynamic endpoints. The JSON key respMessage is mapped to the field message,
 * so its getter is getMessage, and subclasses add the result fields.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 动态接口的通用结果：respCode "00" 成功，"01" 失败
 */
public class BaseBeen {

    @SerializedName("respCode")
    private String respCode;
    @SerializedName("respMessage")
    private String message;

    public String getRespCode() {
        return respCode;
    }

    public String getMessage() {
        return message;
    }
}
