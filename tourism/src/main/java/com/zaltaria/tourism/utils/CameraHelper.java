/*
 * A shared singleton of camera helpers built on the legacy android.hardware.Camera API. It opens a
 * camera by id, computes preview and recording rotations from CameraInfo, and picks a recording
 * size. Each method queries CameraInfo afresh, so the helper keeps no camera state of its own.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 相机：打开、预览方向、录像方向、录像尺寸
 */
public class CameraHelper {

    private static CameraHelper instance;

    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    /**
     * 打开指定相机，失败返回null
     */
    public Camera getCameratByPosition(int position, Activity activity) {
        try {
            // On failure, it logs the exception, shows a toast and returns null, so callers must
            // null-check the result. The activity argument is not used.
            return Camera.open(position);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            MessageUtil.showToast("无法打开相机");
            return null;
        }
    }

    /**
     * 录像的旋转角度（竖屏）
     */
    public int getRecorderRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // This returns the raw sensor mounting angle without adding the current display rotation,
        // so it matches portrait use only.
        return info.orientation;
    }

    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, the sum is mirrored by subtracting it from 360. For example,
            // orientation 270 with display rotation 90 gives (270+90)%360 = 0, then (360-0)%360 =
            // 0. The outer modulo turns 360 back into 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // For the back camera, orientation 90 in portrait (degrees 0) gives 90, and with
            // display rotation 90 it gives (90-90+360)%360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 宽度不小于minWidth的最小尺寸，都不够时取最大的
     */
    public Camera.Size getPropVideoSize(List<Camera.Size> sizes, int minWidth) {
        // It sorts a copy so the caller's list keeps its order.
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                // This orders sizes by pixel area, smallest first, not by width.
                return a.width * a.height - b.width * b.height;
            }
        });
        for (Camera.Size size : sorted) {
            // This returns the first size by area whose width reaches minWidth. For example, with
            // 640x480, 1280x720 and 1920x1080 and minWidth 1000, it returns 1280x720.
            if (size.width >= minWidth) {
                return size;
            }
        }
        // When no width is large enough, it falls back to the largest area. An empty input list
        // makes this get throw.
        return sorted.get(sorted.size() - 1);
    }
}
