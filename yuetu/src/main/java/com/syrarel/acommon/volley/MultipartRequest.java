/*
 * Builds a Volley POST whose body is multipart/form-data. Each text parameter becomes a UTF-8
 * text/plain part, each file then becomes an application/octet-stream part carrying its file name,
 * and a closing boundary ends the body. The response bytes are decoded to a String with the
 * charset from the response headers and passed to the listener on delivery.
 */
package com.syrarel.acommon.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Map;

/**
 * multipart/form-data 的POST请求: 文本参数和文件(同名的文件可以出现多次), 返回字符串
 */
public class MultipartRequest extends Request<String> {

    /**
     * Computed once when the class loads, so all instances share one boundary; getBodyContentType
     * and getBody must use the same value or the server cannot split the parts.
     */
    private static final String BOUNDARY = "----YuetuFormBoundary" + System.currentTimeMillis();

    private final Map<String, String> mParams;
    private final Map<String, File> mFiles;
    private final Response.Listener<String> mListener;

    public MultipartRequest(String url, Map<String, String> params, Map<String, File> files,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mParams = params;
        mFiles = files;
        mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Text parts come before file parts, and within each group the order follows the map's
            // iteration order. A null value is written as the text "null" by String.valueOf.
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
                bos.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
                bos.write("\r\n".getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                File file = entry.getValue();
                bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // The whole file is read into memory, so the finished body holds every file's
                // bytes at once.
                bos.write(Files.readAllBytes(file.toPath()));
                bos.write("\r\n".getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Any read failure stops body creation with an unchecked exception, so a partial body
            // is never returned.
            throw new IllegalStateException("multipart请求体生成失败", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the header names a charset that is
            // not supported.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
