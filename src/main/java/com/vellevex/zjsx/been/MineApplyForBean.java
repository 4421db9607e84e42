/*
 * One entry in the user's applications, read from JSON: title, numeric status and creation time,
 * with create_time kept as text.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 我的申请
 */
public class MineApplyForBean {

    @SerializedName("title")
    private String title;
    @SerializedName("status")
    private int status;
    @SerializedName("create_time")
    private String create_time;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
