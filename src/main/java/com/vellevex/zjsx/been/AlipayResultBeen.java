/*
 * Copies the resultStatus, result and memo entries of the raw Alipay payment map into fields with
 * getters.
 */
package com.vellevex.zjsx.been;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的 resultStatus / result / memo）
 */
public class AlipayResultBeen {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResultBeen(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, and a missing key also
        // gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
