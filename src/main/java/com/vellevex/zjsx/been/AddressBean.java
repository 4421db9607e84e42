/*
 * Holds one delivery address, read from the JSON names given in @SerializedName. Province, city
 * and dist each arrive as both a numeric id and a display name. Implementing Serializable lets an
 * instance be placed in an Intent or Bundle extra. status is the only field with a setter, so the
 * default flag is the only value the app changes locally.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    @SerializedName("address_id")
    private int address_id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone")
    private String phone;
    @SerializedName("gender")
    private int gender;
    @SerializedName("province")
    private int province;
    @SerializedName("city")
    private int city;
    @SerializedName("dist")
    private int dist;
    @SerializedName("province_name")
    private String province_name;
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("dist_name")
    private String dist_name;
    @SerializedName("address")
    private String address;
    @SerializedName("status")
    private int status;

    public int getAddress_id() {
        return address_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }

    public int getProvince() {
        return province;
    }

    public int getCity() {
        return city;
    }

    public int getDist() {
        return dist;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDist_name() {
        return dist_name;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A value of 1 shows this address as checked in MineAddressAdapter, and any other value leaves
     * it unchecked.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
