/*
 * Holds one carousel slide read from JSON: the image to show, and id and url as possible tap
 * targets, with style choosing between them.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图，style 1 为详情，2 为链接
 */
public class BannerBean {

    @SerializedName("image")
    private String image;
    @SerializedName("style")
    private int style;
    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;

    public String getImage() {
        return image;
    }

    public int getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
