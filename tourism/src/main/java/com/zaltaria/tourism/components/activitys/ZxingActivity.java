/*
 * Scans QR codes from the back camera preview and acts on the first text it decodes. The
 * SurfaceHolder callbacks open and start the camera when the surface exists and release it when
 * the surface goes away. Each preview frame reaches onPreviewFrame, which decodes at most one
 * frame at a time in an AsyncTask. handleResult sends an "awake" link with an id to that user's
 * page, sends other http(s) text to WebViewActivity and shows anything else as a toast, and then
 * finishes the screen.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.CameraHelper;
import com.zaltaria.tourism.utils.MessageUtil;

/**
 * 扫一扫：相机预览逐帧识别二维码。邀请二维码（.../awake?id=用户ID）打开该用户主页，
 * 其他网址用网页打开，其余内容直接提示
 */
public class ZxingActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null until surfaceCreated gets a camera, and null again after releaseCamera.
     */
    private Camera camera;
    /**
     * True while one frame's decode task is running; frames that arrive in the meantime are
     * dropped.
     */
    private boolean decoding = false;
    /**
     * Set once a code is decoded, so a task that finishes later cannot handle a second result.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootView = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        rootView.addView(surfaceView);
        TextView hintView = new TextView(this);
        hintView.setText(R.string.scan_qr_code_hint);
        hintView.setTextColor(Color.WHITE);
        rootView.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(rootView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = CameraHelper.getInstance().getCameratByPosition(Camera.CameraInfo.CAMERA_FACING_BACK, this);
        // With no camera the preview stays blank and the screen remains open showing the hint.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is used only when the device lists it; otherwise the camera
            // keeps its default focus mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            MessageUtil.showToast("无法打开相机");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopPreview and release so that no frame is delivered
            // to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 上一帧识别完才识别下一帧
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || finished || data == null) {
            return;
        }
        decoding = true;
        // Uses the camera passed to the callback, and reads the size before the task starts so the
        // background thread never touches the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // Reads the first width*height bytes as luminance, which matches the Y plane
                    // at the start of the default NV21 preview format. The whole frame is scanned
                    // with no crop.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                    return result.getText();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // Cleared before the check, so the next frame can be decoded even when this one
                // gave no result.
                decoding = false;
                if (text != null && !finished) {
                    finished = true;
                    handleResult(text);
                }
            }
        }.execute();
    }

    private void handleResult(String text) {
        Uri uri = Uri.parse(text);
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        if (uri.getPath() != null && uri.getPath().endsWith("awake") && id != null) {
            PersonMomentActivity2.push(this, id, null, null);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.PARAM_URL, text);
            push(intent);
        } else {
            MessageUtil.showToast(text);
        }
        // Runs after every branch, so one scan always ends the screen.
        finish();
    }
}
