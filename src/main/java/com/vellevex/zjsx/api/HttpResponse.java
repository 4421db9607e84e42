/*
 * Holds the JSON envelope most endpoints return; Gson fills it from the msg, code and info keys,
 * and info is always read as a list of T.
 */
package com.vellevex.zjsx.api;

import java.util.List;

public class HttpResponse<T> {

    @com.google.gson.annotations.SerializedName("msg")
    private String message;
    @com.google.gson.annotations.SerializedName("code")
    private int code;
    /**
     * If the server omits info or sends null, getInfo returns null rather than an empty list, and
     * a missing code reads as 0.
     */
    @com.google.gson.annotations.SerializedName("info")
    private List<T> info;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public List<T> getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "msg='" + message + '\'' +
                ", code='" + code + '\'' +
                ", info=" + info +
                '}';
    }
}
