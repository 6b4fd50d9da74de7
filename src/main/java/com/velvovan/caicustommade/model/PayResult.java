/*
 * Keeps only the resultStatus entry of a payment result map; it is null when the map has no such
 * key.
 */
package com.velvovan.caicustommade.model;

import java.util.Map;

/**
 * 描述:支付宝支付结果
 */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
