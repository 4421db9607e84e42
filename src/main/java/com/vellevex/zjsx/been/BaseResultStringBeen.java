/*
 * Adds a single string result, read from the JSON key result, to the respCode and message
 * inherited from BaseBeen.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 带一个字符串结果的动态接口结果
 */
public class BaseResultStringBeen extends BaseBeen {

    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
