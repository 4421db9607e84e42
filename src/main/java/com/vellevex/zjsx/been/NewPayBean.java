/*
 * Payment parameters returned when an order is created, shared by both channels. appid, partnerid,
 * prepayid, noncestr, timestamp and sign fill a WeChat pay request, and data holds the Alipay
 * order string. order_number identifies the order on either path.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 创建订单的支付参数：微信的预支付字段，支付宝的订单串 data
 */
public class NewPayBean {

    @SerializedName("order_number")
    private String order_number;
    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("sign")
    private String sign;
    @SerializedName("data")
    private String data;

    public String getOrder_number() {
        return order_number;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getData() {
        return data;
    }
}
