/*
 * Carries the version code that Gson reads from the version_code key, held as a string rather than
 * a number.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 版本信息
 */
public class VersionInfoBean {

    @SerializedName("version_code")
    private String version_code;

    public String getVersion_code() {
        return version_code;
    }
}
