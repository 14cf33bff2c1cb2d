/*
 * Reads the resultStatus, result and memo entries from the Alipay SDK's result map.
 */
package com.callelio.mall.http.entity;

import java.util.Map;

/**
 * 支付宝支付结果，由 SDK 返回的 Map 解析
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a missing key also yields null for that
        // field.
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
