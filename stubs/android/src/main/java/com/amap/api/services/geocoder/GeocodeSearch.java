// Stand-in for the AMap search SDK (its services ask AMap's web service, unreachable here).
// 逆地理编码改问设置 amap.searchhost（默认为AMap的Web服务地址，测试和启动命令指向桩服务器）的
// /v3/geocode/regeo，按其JSON里的 regeocode.formatted_address 作答；在后台线程查询，回调在主线程。
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    /**
     * 成功为 0、网络错误为 27：应用按旧版搜索SDK写成（MapSelectPositionActivity 只把 0 当成功），
     * 旧版这样作答；新版（AMapException.CODE_AMAP_SUCCESS）成功为 1000
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILURE = 27;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = CODE_FAILURE;
                try {
                    String url = System.getProperty("amap.searchhost", "https://restapi.amap.com") + String.format(Locale.ROOT,
                            "/v3/geocode/regeo?location=%f,%f&radius=%d", query.mPoint.getLongitude(), query.mPoint.getLatitude(), (int) query.mRadius);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    if ("1".equals(json.optString("status"))) {
                        result = new RegeocodeResult(query, new RegeocodeAddress(json.getJSONObject("regeocode").optString("formatted_address")));
                        code = CODE_SUCCESS;
                    }
                } catch (Exception e) {
                    result = null;
                }
                final RegeocodeResult answer = result;
                final int answerCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRegeocodeSearched(answer, answerCode);
                        }
                    }
                });
            }
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        /**
         * Never called here, since this class offers no forward-geocoding request, unlike the AMap
         * search SDK.
         */
        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
