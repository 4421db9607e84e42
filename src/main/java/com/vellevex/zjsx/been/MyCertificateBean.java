/*
 * One certificate read from JSON, with order_number, title, subtitle, thumb and creation time, all
 * kept as strings.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 我的证书
 */
public class MyCertificateBean {

    @SerializedName("order_number")
    private String order_number;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("create_time")
    private String create_time;

    public String getOrder_number() {
        return order_number;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCreate_time() {
        return create_time;
    }
}
