/*
 * Appends a map of parameters to a URL as a query string with UTF-8 encoded values.
 */
package com.zaltaria.tourism.network.proxy;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

public class VVNetworkParameter {

    public static String buildParameter(String url, Map<String, Object> parameters) {
        if (parameters == null || parameters.size() <= 0) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);
        // An existing ? means a query is already present, so the new pairs are joined to it with
        // &.
        if (url.indexOf('?')<0) {
            sb.append("?");
        }else {
            sb.append("&");
        }

        try {
            String paramFlag = "";
            //遍历集合
            for (Map.Entry<String,Object> entry : parameters.entrySet()) {
                sb.append(paramFlag);
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
                paramFlag = "&";
            }
        }catch (Exception e) {
            Log.e("RequestUtils", "URL参数编码异常。", e);
        }

        // URLEncoder writes spaces as +, and this turns them into %20. For example, {q: a b} on /s
        // gives /s?q=a+b and then /s?q=a%20b. Any + already in the URL or the keys changes too.
        return sb.toString().replace("+", "%20");
    }
}
