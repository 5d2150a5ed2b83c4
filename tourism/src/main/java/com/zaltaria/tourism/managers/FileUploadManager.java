/*
 * Uploads local files with HTTP PUT to the base URL plus a key and reports the result on the main
 * thread, giving the full URL on success. Running calls are tracked by local path. finish reports
 * only when the finishing call is still the one tracked for its path, so cancelling a path, or
 * uploading it again, silences the earlier call.
 */
package com.zaltaria.tourism.managers;

import android.os.Handler;
import android.os.Looper;

import com.zaltaria.tourism.network.proxy.VVRequestGenerator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传：把本地文件PUT到文件服务器的存储路径（key），成功后返回文件的访问地址。
 * 任务以本地路径为标识，可查询是否在上传、可取消
 */
public class FileUploadManager {

    public interface UploadComplete {

        void success(String localPath, String url);

        void failure(String localPath, String message);
    }

    private static FileUploadManager instance;

    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private Map<String, Call> tasks = new HashMap<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FileUploadManager getInstance() {
        if (instance == null) {
            instance = new FileUploadManager();
        }
        return instance;
    }

    public void upload(final String localPath, String key, final UploadComplete complete) {
        // Example: the key "a/b.jpg" gives BASE_URL + "/a/b.jpg", which is also the URL passed to
        // success.
        final String url = VVRequestGenerator.BASE_URL + "/" + key;
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath)))
                .build();
        final Call call = client.newCall(request);
        synchronized (this) {
            // A second upload of the same path replaces the tracked call without cancelling the
            // first one, which then finishes without any callback.
            tasks.put(localPath, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(call, localPath, false, url, e.getMessage(), complete);
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Any status that is not successful counts as a failure and reports the status
                // message; the response is closed because its body is never read.
                boolean ok = response.isSuccessful();
                String message = response.message();
                response.close();
                finish(call, localPath, ok, url, message, complete);
            }
        });
    }

    private void finish(final Call call, final String localPath, final boolean ok, final String url,
                        final String message, final UploadComplete complete) {
        synchronized (this) {
            if (tasks.get(localPath) != call) {
                // 已取消或被新的任务替换
                return;
            }
            tasks.remove(localPath);
        }
        // Callbacks are posted to the main thread; a null complete still has its task cleared
        // above.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (complete == null) {
                    return;
                }
                if (ok) {
                    complete.success(localPath, url);
                } else {
                    complete.failure(localPath, message);
                }
            }
        });
    }

    public synchronized boolean taskRuning(String localPath) {
        return tasks.containsKey(localPath);
    }

    /**
     * The call is removed before it is cancelled, so the failure that the cancel causes is ignored
     * by finish and no callback fires.
     */
    public synchronized void cancelTask(String localPath) {
        Call call = tasks.remove(localPath);
        if (call != null) {
            call.cancel();
        }
    }
}
