/*
 * Combines the product to be sent and the default delivery address in a single reply. Unlike
 * AddressBean, province, city and dist arrive here as strings rather than numeric ids, so the two
 * classes cannot be copied field for field.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 赠送确认信息：商品和默认收货地址
 */
public class GoodsConfirmBean {

    @SerializedName("thumb")
    private String thumb;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private double price;
    @SerializedName("address_id")
    private int address_id;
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

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getAddress_id() {
        return address_id;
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
}
