/*
 * Shrinks bitmaps and reads image files or their sizes. zoomOut first scales an image so that its
 * longer side equals size. It then encodes the result as JPEG through bitmapToBytes and keeps
 * narrowing it by 10 pixels until the bytes fit maxStreamLength. zoom does each resize by drawing
 * onto a new RGB_565 bitmap.
 */
package com.zaltaria.tourism.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * @Description 图片处理
 *
 */

public class BitmapUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Byte limits for the JPEG data zoomOut may produce; DEFAULT_MAX_SIZE is its default longest
     * side in pixels.
     */
    public static final int DEFAULT_MAX_IMAGE_LENGTH = 32768;
    public static final int WEIXIN_MAX_IMAGE_LENGTH = 32768;
    public static final int WEIBO_MAX_IMAGE_LENGTH = 32768;
    public static final int DEFAULT_MAX_SIZE = 150;

    /**
     * @param image 需要缩小的原始图片
     * @param maxStreamLength 图片数据流的最大尺寸
     * @param size 图片的长或者宽的最大像素
     * @return 压缩后的图片
     */
    public static Bitmap zoomOut(Bitmap image, int maxStreamLength, int size) {
        if (image == null) {
            return null;
        }
        int newWidth = image.getWidth();
        int newHeight = image.getHeight();
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        // 高宽比
        float scale = (float) newHeight / (float) newWidth;
        // Example: a 400x300 image with size 150 has scale 0.75, which gives 150x112 after the int
        // cast. A size of zero or below keeps the original dimensions.
        if (size > 0) {
            // 图片的长和宽中的的最大像素值
            if (newWidth > newHeight) {
                newWidth = size;
                newHeight = (int) (newWidth * scale);
            } else {
                newHeight = size;
                newWidth = (int) (newHeight / scale);
            }
        }

        Bitmap result = zoom(image, newWidth, newHeight);
        if (result == null) {
            return null;
        }
        byte[] stream = bitmapToBytes(result, false);
        // Each pass frees the previous result, subtracts 10 from the width and redraws from the
        // original image rather than from the previous result. If a resize runs out of memory, the
        // method returns null.
        while (stream.length > maxStreamLength) {
            result.recycle();
            newWidth -= 10;
            newHeight = (int) (newWidth * scale);
            result = zoom(image, newWidth, newHeight);
            if (result == null) {
                return null;
            }
            stream = bitmapToBytes(result, false);
        }

        return result;
    }

    public static Bitmap zoomOut(Bitmap image) {
        return zoomOut(image, DEFAULT_MAX_IMAGE_LENGTH, DEFAULT_MAX_SIZE);
    }

    public static Bitmap zoomOut(Bitmap image, int maxStreamLength) {
        return zoomOut(image, maxStreamLength, -1);
    }

    /**
     * 图片转化成byte数组
     *
     * @param isNeedRecycle 是否需要释放
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean isNeedRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding is fixed at JPEG quality 90, which is also the size zoomOut measures against
        // its limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

        if (isNeedRecycle) {
            bitmap.recycle();
        }

        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return bytes;
    }

    /**
     * 获得缩放后图片
     */
    public static Bitmap zoom(Bitmap image, int newWidth, int newHeight) {
        if (image == null) {
            return null;
        }
        // 获得图片的宽高
        float width = image.getWidth() * 1.0f;
        float height = image.getHeight() * 1.0f;
        try {
            float scaleWidth = newWidth * 1.0f / width;
            float scaleHeight = newHeight * 1.0f / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // RGB_565 drops alpha and uses two bytes per pixel, and the matrix stretches the
            // source to exactly newWidth by newHeight. Running out of memory here returns null
            // instead of throwing.
            Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(image, matrix, null);

            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 获得文件图片
     */
    public static Bitmap getBitmapFromFile(String path) {
        Bitmap bm = null;
        try {
            // Returns null when the file is missing, when decoding fails or when memory runs out.
            if (new File(path).exists()) {
                bm = BitmapFactory.decodeFile(path);
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
        }

        return bm;
    }

    /**
     * 获取图片高度
     */
    public static int getBitmapHeight(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, so no pixels are allocated. If the file cannot
        // be decoded, outHeight is set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        return options.outHeight;
    }

    /**
     * 获取图片宽度
     */
    public static int getBitmapWidth(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses the same header-only decode as getBitmapHeight, but returns the width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        return options.outWidth;
    }
}
