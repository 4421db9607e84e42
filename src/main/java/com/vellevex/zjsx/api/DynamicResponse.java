/*
 * Generic list reply: respCode and respMessage report the outcome, and data carries the items
 * typed as T. The class has getters only.
 */
package com.vellevex.zjsx.api;

import java.util.List;

/**
 * 动态接口的列表结果：respCode "00" 成功，"01" 失败
 */
public class DynamicResponse<T> {

    private String respCode;
    private String respMessage;
    private List<T> data;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public List<T> getData() {
        return data;
    }
}
