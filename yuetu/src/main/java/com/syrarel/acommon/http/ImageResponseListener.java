/*
 * Volley listener for decoded Bitmap replies. The bitmap goes to the abstract processSuccess and
 * errors go to processError, and onAfterResponse runs after either. Unlike the JSON listeners, it
 * parses nothing, checks no token and hides no progress dialog.
 */
package com.syrarel.acommon.http;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ImageResponseListener implements Response.Listener<Bitmap>, Response.ErrorListener {

    @Override
    public void onResponse(Bitmap response) {
        // There is no catch here: an exception from processSuccess still runs onAfterResponse,
        // then propagates to Volley.
        try {
            this.processSuccess(response);
        } finally {
            this.onAfterResponse();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            Log.e("BaseResponseListener", "Error: " + error.getMessage());
            // The default does nothing beyond the log line above.
            this.processError(error);
        } catch (Exception ex) {
            // Only the message of an exception thrown by processError is logged; the exception is
            // not rethrown.
            Log.e("BaseResponseListener", "Error: " + ex.getMessage());
        } finally {
            // Runs whether or not processError threw.
            this.onAfterResponse();
        }

    }

    /**
     * 请求成功时的处理方法。
     * <p/>
     * 请在该方法中处理，如果有进度对话框，请将其隐藏。
     *
     * @param bitmap
     */
    protected abstract void processSuccess(Bitmap bitmap);

    /**
     * 请求出错时的处理方法。
     *
     * @param exception
     */
    protected void processError(Exception exception) {
    }


    /**
     * 所有接口调用结束（成功或失败）后会调用的方法。
     */
    protected void onAfterResponse() {
    }

}
