/*
 * Holds the editable profile as Gson reads it from JSON. There are no setters, so it is filled
 * only by deserialization, and a missing key leaves its field at 0 or null.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 用户资料
 */
public class UserInfoBean {

    @SerializedName("nickname")
    private String nickname;
    @SerializedName("gender")
    private int gender;
    @SerializedName("email")
    private String email;
    /**
     * The birth date comes as three separate ints rather than one date value. A missing key leaves
     * that part at 0, which callers must treat as unset because 0 is not a real month or day.
     */
    @SerializedName("birthyear")
    private int birthyear;
    @SerializedName("birthmonth")
    private int birthmonth;
    @SerializedName("birthday")
    private int birthday;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("dist")
    private String dist;
    @SerializedName("declaration")
    private String declaration;

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public int getBirthyear() {
        return birthyear;
    }

    public int getBirthmonth() {
        return birthmonth;
    }

    public int getBirthday() {
        return birthday;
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

    public String getDeclaration() {
        return declaration;
    }
}
