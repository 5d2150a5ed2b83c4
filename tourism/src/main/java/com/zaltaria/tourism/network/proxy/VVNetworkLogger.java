/*
 * Writes one debug log entry per finished request under a fixed tag. Each entry lists the URL, the
 * request id, each parameter on its own key:value line, and either the response body or the
 * exception message.
 */
package com.zaltaria.tourism.network.proxy;

import android.util.Log;

/**
 * 主要封装了请求成功和失败的Log，便于调试使用
 */
public class VVNetworkLogger {

    private static final String TAG = "yuetu.network";

    private static VVNetworkLogger networkLogger;

    private VVNetworkLogger() {}

    /**
     * Creates the shared instance on first use, taking the lock only while the field is still
     * null.
     */
    public static VVNetworkLogger getInstance() {
        if (networkLogger == null) {
            synchronized (VVNetworkLogger.class) {
                if (networkLogger == null) {
                    networkLogger = new VVNetworkLogger();
                }
            }
        }
        return networkLogger;
    }

    public void printSuccessResponse(VVResponse vvResponse) {

        StringBuilder str = new StringBuilder();
        // Values are joined by string concatenation, so a null parameter appears as null.
        for (String obj : vvResponse.getRequestParamas().keySet()) {
            str.append(
                    obj
                    + ":"
                    + vvResponse.getRequestParamas().get(obj)
                    + "\n");
        }
        Log.d(TAG,
                "请求成功:"
                + "\n url:  " + vvResponse.getRequestURL()
                + "\n requestId:  " + vvResponse.getReqeustId()
                + "\n params: {\n " + str.toString() + "\n}"
                + "\n responseData: " + vvResponse.getResponseBody()
        );
    }

    public void printFailResponse(VVResponse vvResponse) {

        StringBuilder str = new StringBuilder();
        for (String obj : vvResponse.getRequestParamas().keySet()) {
            str.append(
                    obj
                    + ":"
                    + vvResponse.getRequestParamas().get(obj)
                    + "\n");
        }
        // Expects the response to carry an exception, since its message is read with no null
        // check.
        Log.d(TAG,
                "请求失败:"
                + "\n url:  " + vvResponse.getRequestURL()
                + "\n requestId:  " + vvResponse.getReqeustId()
                + "\n params: {\n " + str.toString() + "\n}"
                + "\n exception: " + vvResponse.getException().getMessage()
        );
    }

}
