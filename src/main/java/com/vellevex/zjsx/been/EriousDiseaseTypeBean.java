/*
 * One disease category read from JSON: a display name and its numeric type_id.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 重症分类
 */
public class EriousDiseaseTypeBean {

    @SerializedName("name")
    private String name;
    @SerializedName("type_id")
    private int type_id;

    public String getName() {
        return name;
    }

    public int getType_id() {
        return type_id;
    }
}
