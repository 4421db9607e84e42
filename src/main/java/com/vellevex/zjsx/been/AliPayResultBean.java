/*
 * Parses the result JSON from an Alipay payment into nested objects and exposes only out_trade_no
 * inside alipay_trade_app_pay_response.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝同步返回的 result 内容
 */
public class AliPayResultBean {

    @SerializedName("alipay_trade_app_pay_response")
    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    /**
     * All other fields of the response object are ignored during parsing.
     */
    public static class AlipayTradeAppPayResponse {
        @SerializedName("out_trade_no")
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
