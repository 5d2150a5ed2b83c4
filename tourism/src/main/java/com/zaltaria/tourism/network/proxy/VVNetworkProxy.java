/*
 * Builds and sends HTTP requests asynchronously through one shared OkHttp client, and delivers
 * each outcome on the main thread. sendGetReq and sendPostReq build a Request with
 * VVRequestGenerator. sendHttpReq then gives the request an id, records its Call in dispatchTable
 * and enqueues it. In OkHttp's callbacks, a missing table entry means the request was cancelled,
 * and nothing is reported. Otherwise the body is parsed as a JSON map into a VVResponse,
 * handleResponse posts that to the main looper, and the entry is removed.
 */
package com.zaltaria.tourism.network.proxy;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.network.interfaces.VVNetworkingCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VVNetworkProxy {

    private static final long REQ_CONNECT_TIMEOUT = 20;

    private static final long REQ_READ_TIMEOUT = 10;

    private static final int MSG_FAILURE = 0;

    private static final int MSG_SUCCESS = 1;

    private static VVNetworkProxy networkProxy = null;

    private Integer requestId = 0;

    /**
     * Maps each live request id to its Call. An entry exists from just before enqueue until
     * completion or cancellation. It is a ConcurrentHashMap because OkHttp callbacks read and
     * remove entries from worker threads.
     */
    private Map<Integer, Call> dispatchTable = new ConcurrentHashMap<>();

    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(REQ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(REQ_READ_TIMEOUT, TimeUnit.SECONDS)
            .build();

    private VVNetworkProxy() {

    }

    public static VVNetworkProxy proxy() {
        if (networkProxy == null) {
            synchronized (VVNetworkProxy.class) {
                if (networkProxy == null) {
                    networkProxy = new VVNetworkProxy();
                }
            }
        }

        return networkProxy;
    }

    Integer sendGetReq(String baseURL, String url, Map<String, Object> params, VVNetworkingCallBack callBack) {
        return sendHttpReq(VVRequestGenerator.requestByGET(params, url, baseURL), callBack, params);
    }

    Integer sendPostReq(String baseURL, String url, Map<String, Object> params, VVNetworkingCallBack callBack, int type) {
        return sendHttpReq(VVRequestGenerator.requestByPOST(params, url, baseURL, type), callBack, params);
    }

    /**
     * Removing the entry is what silences the request: OkHttp reports a cancelled call through
     * onFailure, which then finds no entry and returns. An unknown or already finished id does
     * nothing.
     */
    public void cancelRequest(Integer reqId) {
        Call call = dispatchTable.get(reqId);
        if (call != null) {
            call.cancel();
            dispatchTable.remove(reqId);
        }
    }

    public void cancelAllRequest() {
        for (Integer reqId : dispatchTable.keySet()) {
            Call call = dispatchTable.get(reqId);
            if (call != null) {
                call.cancel();
            }
        }

        dispatchTable.clear();
    }

    /**
     * Posting to a main-looper Handler makes both the logging and the caller's callback run on the
     * UI thread. A messageCode other than the two known values does nothing, and a null callback
     * is only logged.
     */
    public void handleResponse(final int messageCode, final VVResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VVNetworkingCallBack callBack = response.getCallBack();
                switch (messageCode) {
                    case MSG_FAILURE:
                        VVNetworkLogger.getInstance().printFailResponse(response);
                        if (callBack != null) {
                            callBack.onRequestFailure(response);
                        }
                        break;
                    case MSG_SUCCESS:
                        VVNetworkLogger.getInstance().printSuccessResponse(response);
                        if (callBack != null) {
                            callBack.onRequestSuccess(response);
                        }
                        break;
                }
            }
        });
    }

    private Integer sendHttpReq(Request req, VVNetworkingCallBack callBack, Map<String, Object> params) {
        final VVNetworkingCallBack callback = callBack;
        final Map<String, Object> paramas = params;
        Call reqCall = client.newCall(req);

        final Integer id = generatorRequestId();
        // The Call is recorded before enqueue so that a fast callback finds its entry and is not
        // taken for a cancelled request.
        dispatchTable.put(id, reqCall);
        reqCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // With no entry, the request was cancelled, so the failure is not reported.
                if (dispatchTable.get(id) == null) {
                    return;
                }

                VVResponse response = new VVResponse(null, id, paramas, call.request().url().toString(), e, null, callback);
                response.setMessage(e.getMessage());
                handleResponse(MSG_FAILURE, response);

                dispatchTable.remove(id);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (dispatchTable.get(id) == null) {
                    // Closing the unread body releases the connection.
                    response.body().close();
                    return;
                }

                Gson gson = new Gson();

                int code = MSG_SUCCESS;
                String body = response.body().string();

                Exception exception = null;
                // If Gson throws, this empty map stays and the result becomes a failure that
                // carries the exception. For an empty body Gson returns null, so dto can be null
                // on success.
                Map<String, Object> dto = new HashMap<>();
                try {
                    dto = gson.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
                } catch (Exception e) {
                    exception = e;
                    e.printStackTrace();
                    code = MSG_FAILURE;
                }

                VVResponse vvResponse = new VVResponse(body, id, paramas, response.request().url().toString(), exception, dto, callback);
                handleResponse(code, vvResponse);

                dispatchTable.remove(id);
            }
        });

        return id;
    }

    /**
     * Produces ids 1, 2, 3 and so on. After Integer.MAX_VALUE has been returned, the next id is 0.
     */
    private Integer generatorRequestId() {
        if (requestId == Integer.MAX_VALUE) {
            requestId = 0;
        } else {
            requestId++;
        }

        return requestId;
    }
}
