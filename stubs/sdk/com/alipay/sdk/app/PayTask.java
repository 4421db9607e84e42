/*
 * Unlike the SDK's PayTask, no payment screen is shown: orderInfo and isShowPayLoading are ignored
 * and the answer comes at once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Billing stand-in for the Alipay SDK's PayTask, which no registry serves. It never charges:
 * payV2 answers unpaid (resultStatus 6001, the user cancelled). Only a test's own call to
 * answerPaidOnce(outTradeNo) makes the next payV2 answer paid (9000) with a result whose
 * alipay_trade_app_pay_response carries that out_trade_no.
 */
public class PayTask {

    private static final AtomicReference<String> PAID_OUT_TRADE_NO = new AtomicReference<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers paid for the given order number. */
    public static void answerPaidOnce(String outTradeNo) {
        PAID_OUT_TRADE_NO.set(outTradeNo);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String outTradeNo = PAID_OUT_TRADE_NO.getAndSet(null);
        if (outTradeNo == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        } else {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                    + "\"out_trade_no\":\"" + outTradeNo + "\"}}");
            result.put("memo", "");
        }
        return result;
    }
}
