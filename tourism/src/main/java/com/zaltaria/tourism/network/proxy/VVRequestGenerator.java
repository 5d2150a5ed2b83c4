/*
 * Builds the OkHttp requests that VVNetworkProxy sends by joining a base URL with a path. For GET
 * it passes the parameter map to VVNetworkParameter; for POST it encodes the map as the request
 * body.
 */
package com.zaltaria.tourism.network.proxy;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class VVRequestGenerator {

    /**
     * Taken from the tourism.host system property, with a built-in default.
     */
    public static final String BASE_URL = System.getProperty("tourism.host", "https://app.travel-service.example");

    /**
     * Body encodings for requestByPOST; any value other than TYPE_JSON falls through to a form
     * body.
     */
    public static final int TYPE_JSON = 0;
    public static final int TYPE_TABLE = 1;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    static Request requestByGET(Map<String, Object> params, String url, String baseURL) {
        // buildParameter receives the joined URL and the map, and returns the URL the GET is sent
        // to.
        String reqUrl = VVNetworkParameter.buildParameter(baseURL + url, params);
        return requestBuilder().url(reqUrl).build();
    }

    static Request requestByPOST(Map<String, Object> params, String url, String baseURL, int type) {
        return requestBuilder().url(baseURL + url).post(requestBody(params, type)).build();
    }

    private static Request.Builder requestBuilder() {
        return new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    }

    private static RequestBody requestBody(Map<String, Object> params, int type) {
        if (type == TYPE_JSON) {
            return RequestBody.create(JSON_TYPE, new Gson().toJson(params));
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // Only String, Number and Boolean values become form fields, written as their
            // String.valueOf text. A null value, a nested map or a list is skipped.
            for (String param : params.keySet()) {
                Object value = params.get(param);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    builder.add(param, String.valueOf(value));
                }
            }

            return builder.build();
        }
    }
}
