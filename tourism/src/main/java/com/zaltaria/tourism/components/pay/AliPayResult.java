/*
 * Splits the raw text on semicolons and fills the three fields. Empty or null input leaves all
 * three null.
 */
package com.zaltaria.tourism.components.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}。resultStatus 为"9000"表示支付成功
 */
public class AliPayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus is tested first because it also starts with "result". In the reverse order,
        // the status item would store null into result.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}", so "memo={ok}" gives "ok". Returns null
     * when either is missing.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }
}
