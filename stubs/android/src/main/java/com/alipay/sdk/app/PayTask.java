// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android; the served one pays through Alipay's app or
// servers, which can't be had). The device's user cancels every payment (resultStatus 6001); only a test's own call of
// payNextOrder() makes the next one paid (9000), and then, as Alipay's server would, the order's notify_url is told.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    private static volatile boolean paysNext;

    public PayTask(Activity activity) {
    }

    /** A test's own call: the user pays the next order. */
    public static void payNextOrder() {
        paysNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = paysNext && notifyPaid(orderInfo);
        paysNext = false;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> r = payV2(orderInfo, showLoading);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={}";
    }

    /** notify_url=...&biz_content={..."out_trade_no":"..."...}: posts trade_status TRADE_SUCCESS for that order. */
    private static boolean notifyPaid(String orderInfo) {
        try {
            Map<String, String> params = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            Matcher no = Pattern.compile("\"out_trade_no\"\\s*:\\s*\"([^\"]+)\"").matcher(String.valueOf(params.get("biz_content")));
            if (params.get("notify_url") == null || !no.find()) {
                return false;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(params.get("notify_url")).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(no.group(1), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
