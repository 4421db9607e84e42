/*
 * Wraps the single JSON key love, read by Gson as a string rather than a number.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 爱心数量
 */
public class LoveCountBean {

    @SerializedName("love")
    private String love;

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }
}
