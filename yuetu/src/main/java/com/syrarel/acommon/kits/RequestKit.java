/*
 * Wraps Volley to send form, JSON, multipart and image requests through the application's shared
 * request queue, and to show remote images in ImageView widgets. The form and multipart senders
 * record the URL and parameters on the listener in debug builds. They then build a request whose
 * success and error callbacks are the same listener, and hand it to addToRequestQueue, which sets
 * a 30-second timeout with no retries. GET requests first have their parameters folded into the
 * URL by buildParameterToUri. Image uploads are compressed and given thumbnails before being sent
 * as a multipart request.
 */
package com.syrarel.acommon.kits;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.http.ImageResponseListener;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.volley.ImageCacheManager;
import com.syrarel.acommon.volley.MultipartRequest;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求相关类
 */
public class RequestKit {

    private static final String TAG = "RequestUtils";

    /**
     * 发送请求
     *
     * @param method   请求类型 get/post...
     * @param url      请求地址
     * @param requestDto 请求参数
     * @param listener 请求监听
     */
    public static void sendRequest(String url, int method, final RequestDto requestDto, BaseResponseListener listener) {
        // Only debug builds record the request on the listener; this runs before the GET rewrite
        // below, so the recorded URL has no query string.
        if (BuildConfig.DEBUG && listener != null) {
            listener.setRequestUrl(url);
            listener.setRequestDto(requestDto);
        }
        if (method == Request.Method.GET) {
            // For GET the parameters travel in the query string, for example url /s with a map
            // {q=a b} becomes /s?q=a%20b.
            url = RequestKit.buildParameterToUri(url, requestDto);
        }
        // The listener is passed twice because it serves as both the success and the error
        // callback.
        StringRequest strReq = new StringRequest(method, url, listener, listener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh header map is built on each call, and Accept asks for JSON for every
                // method.
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // Only POST declares a form-encoded body, matching the map that getParams
                // supplies.
                if (method == Request.Method.POST) {
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // A null DTO yields null, meaning no form parameters are sent.
                return requestDto == null ? null : requestDto.toMap();
            }
        };
        addToRequestQueue(strReq);
    }

    /**
     * 发送以JSON为数据格式的请求
     *
     * @param url      请求路径
     * @param jsonData 提交的JSON参数
     * @param listener 监听对象
     */
    public static void sendJsonRequest(String url, JSONObject jsonData, BaseJsonResponseListener listener) {
        // Same debug-only recording as sendRequest, here storing the JSON object in place of a
        // DTO.
        if (BuildConfig.DEBUG && listener != null) {
            listener.setRequestUrl(url);
            listener.setRequestDto(jsonData);
        }
        // Always POST, with jsonData serialized as the body; the listener receives both the parsed
        // JSON response and errors.
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonData, listener, listener) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                // This JSON content type replaces the form type used by sendRequest, so the server
                // reads the body as JSON.
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        addToRequestQueue(jsonRequest);
    }

    /**
     * 添加请求对象到请求队列中
     *
     * @param req 请求对象
     */
    private static void addToRequestQueue(Request req) {//设置请求超时时间、重试次数以及重试时间的倍率
        // 30000 ms timeout, 0 retries and backoff multiplier 1, so a request that times out fails
        // once after 30 seconds and goes straight to the error listener.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 0, 1f);
        req.setRetryPolicy(retryPolicy);
        // Lets Volley keep the response in its cache.
        req.setShouldCache(true);
        // The request's own URL is passed as the second argument, so for GET it already includes
        // the appended query string.
        BaseApplication.i().addToRequestQueue(req, req.getUrl());
    }

    /**
     * 生成带参数的URI
     *
     * @param url      原始URL
     * @param reqDto 参数对象
     * @return 带参数的URL
     */
    public static String buildParameterToUri(String url, RequestDto reqDto) {
        // A null DTO leaves the URL unchanged.
        return reqDto != null ? buildParameterToUri(url, reqDto.toMap()) : url;
    }

    /**
     * 生成带参数的URI
     *
     * @param url          原始URL地址
     * @param parameterMap 参数数组
     * @return 带参数的URL
     */
    public static String buildParameterToUri(String url, Map<String, String> parameterMap) {
        // A null or empty map returns url untouched.
        if (parameterMap != null && parameterMap.size() > 0) {
            StringBuilder uriBuilder = new StringBuilder(url);
            // Uses '?' for a URL without a query and '&' when one exists, so /s?a=1 plus {b=2}
            // gives /s?a=1&b=2.
            if (url.indexOf('?') < 0) {
                uriBuilder.append("?");
            } else {
                uriBuilder.append("&");
            }
            try {
                // The separator is empty for the first pair and '&' afterwards, so no stray '&'
                // follows the '?'.
                String tmp = "";
                for (Map.Entry<String, String> parameterName : parameterMap.entrySet()) {
                    uriBuilder.append(tmp)
                            .append(parameterName.getKey())
                            .append('=')
                            .append(URLEncoder.encode(parameterName.getValue(), "UTF-8"));
                    tmp = "&";
                }
            } catch (Exception ex) {
                // If encoding throws, for instance on a null value, the pairs already appended are
                // kept and the rest are skipped.
                Log.e(TAG, "URL参数编码异常。", ex);
            }
            // URLEncoder writes a space as '+' and a literal plus as %2B, so this swap turns
            // encoded spaces into %20; it also changes any '+' already present in the URL or keys.
            url = uriBuilder.toString().replace("+", "%20");
        }
        return url;
    }

    /**
     * 发送POST请求
     *
     * @param url      请求地址
     * @param requestDto 请求参数
     * @param listener 监听器
     */
    public static void sendRequest(String url, RequestDto requestDto, BaseResponseListener listener) {
        // Form parameters go in the POST body.
        sendRequest(url, Request.Method.POST, requestDto, listener);
    }

    /**
     * 使用GET方式获取数据
     *
     * @param url      请求地址
     * @param requestDto 请求参数
     * @param listener 监听器
     */
    public static void sendGetRequest(String url, RequestDto requestDto, BaseResponseListener listener) {
        // Parameters are appended to the URL before sending.
        sendRequest(url, Request.Method.GET, requestDto, listener);
    }

    /**
     * 发送POST请求, 并携带图片文件
     *
     * @param url            请求地址
     * @param requestDto       请求参数
     * @param fileRequestDto 图片文件路径数组, 对应服务器端图片别名
     * @param listener       监听器
     */
    public static void sendImageRequest(String url, RequestDto requestDto, UploadFileRequestDto fileRequestDto, BaseResponseListener listener) {
        // A new DTO collects the files to upload, so the caller's DTO is only read.
        UploadFileRequestDto newFileRequestDto = new UploadFileRequestDto();
        if (fileRequestDto != null) {
            Map<String, File> fileMap = fileRequestDto.toMap();
            Iterator<Map.Entry<String, File>> fileIt = fileMap.entrySet().iterator();
            while (fileIt.hasNext()) {
                Map.Entry<String, File> fileEntry = fileIt.next();
                // The compressed copy goes to a temp path derived from the original file name.
                String imagePath = PathKit.makeTempImagePath(fileEntry.getValue().getName());
                // When compression reports failure, the original file is uploaded instead.
                if (ImageKit.compressImageForUpload(fileEntry.getValue().getAbsolutePath(), imagePath)) {
                    newFileRequestDto.addFile(fileEntry.getKey(), new File(imagePath));
                } else {
                    newFileRequestDto.addFile(fileEntry.getKey(), fileEntry.getValue());
                }
                // 生成缩略图
                try {
                    // The thumbnail is added under the same key as the image; if it fails, the
                    // error is logged and the image is still sent.
                    String thumbnailPath = PathKit.makeTempThumbPath(fileEntry.getValue().getName());
                    ImageKit.compressThumbnail(fileEntry.getValue().getAbsolutePath(), thumbnailPath);
                    newFileRequestDto.addFile(fileEntry.getKey(), new File(thumbnailPath));
                } catch (Exception e) {
                    WALog.e("生成缩率图失败", e);
                }
            }
        }
        // Hands off to the multipart sendRequest overload below.
        RequestKit.sendRequest(url, requestDto, newFileRequestDto, listener);
    }

    /**
     * 发送POST请求, 并携带图片文件
     *
     * @param url            请求地址
     * @param requestDto       请求参数
     * @param fileRequestDto 图片文件路径数组, 对应服务器端图片别名
     * @param listener       监听器
     */
    public static void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto fileRequestDto, BaseResponseListener listener) {
        // Debug builds also record the file DTO.
        if (BuildConfig.DEBUG && listener != null) {
            listener.setRequestUrl(url);
            listener.setRequestDto(requestDto);
            listener.setFileRequestDto(fileRequestDto);
        }
        // Null DTOs become empty maps, so MultipartRequest always receives non-null maps.
        Map<String, String> params = requestDto == null ? new HashMap<String, String>() : requestDto.toMap();
        Map<String, File> files = fileRequestDto == null ? new HashMap<String, File>() : fileRequestDto.toMap();
        MultipartRequest mpReq = new MultipartRequest(url, params, files, listener, listener);
        // 提交请求
        addToRequestQueue(mpReq);
    }

    /**
     * 获取远程图片
     *
     * @param url      请求地址
     * @param requestDto
     * @param listener 监听器
     */
    public static void getRemoteImage(String url, RequestDto requestDto, ImageResponseListener listener) {
        // A max width and height of 0 make Volley decode at full size; RGB_565 uses two bytes per
        // pixel in place of four.
        ImageRequest strReq = new ImageRequest(url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565, listener);
        strReq.setShouldCache(true);
        // Queued directly, not through addToRequestQueue, so Volley's default retry policy
        // applies.
        BaseApplication.i().addToRequestQueue(strReq, url);
    }

    public static void showImage(ImageView imageView, String imageUrl) {
        // 0 means no default image.
        showImage(imageView, imageUrl, 0);
    }

    public static void showImage(ImageView imageView, String imageUrl, int defaultResId) {
        // With a blank URL the view keeps its current image unless a nonzero default is given.
        if (StringKit.isBlank(imageUrl)) {
            if (defaultResId != 0) {
                imageView.setImageResource(defaultResId);
            }
        } else {
            // The default resource serves as both placeholder and error image; Volley skips it
            // when it is 0.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultResId, defaultResId);
            ImageCacheManager.getInstance().getImage(imageUrl, listener);
        }
    }
}
