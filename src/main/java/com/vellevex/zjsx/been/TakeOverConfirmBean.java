/*
 * Carries one order's data for the receipt-confirmation step as Gson reads it from JSON: the goods
 * details plus the recipient's contact and address parts. Nothing sets the fields after
 * deserialization. A key missing from the JSON leaves ints at 0 and strings null, and callers get
 * those defaults unchanged.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 确认收货的订单信息
 */
public class TakeOverConfirmBean {

    @SerializedName("goods_id")
    private int goods_id;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("title")
    private String title;
    @SerializedName("number")
    private int number;
    /**
     * The total arrives as a string and is returned as-is, so any currency formatting or decimal
     * places are whatever the JSON holds.
     */
    @SerializedName("total_price")
    private String total_price;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("dist")
    private String dist;
    @SerializedName("address")
    private String address;

    public int getGoods_id() {
        return goods_id;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getAddress() {
        return address;
    }
}
