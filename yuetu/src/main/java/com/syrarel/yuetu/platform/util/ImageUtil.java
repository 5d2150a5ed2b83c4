/*
 * Shrinks a bitmap until its JPEG encoding fits a byte limit, and also converts bitmaps to JPEG
 * bytes and decodes them from files. zoomOut first scales the source so its longer side equals a
 * requested bound. It then redraws the source through zoom, 10 pixels narrower each time, and
 * measures every attempt with bitmapToBytes until the encoded size fits. zoom returns null when
 * memory runs out, and zoomOut passes that null on to its caller. getBitmapFromFile decodes a path
 * only if the file exists.
 */
package com.syrarel.yuetu.platform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil
{

    /**
     * 默认微信头像/图片大小为32k
     */
    public static final int WEIXIN_MAX_IMAGE_LENGTH = 32 * 1024;

    /**
     * 默认微博图片大小为32k
     */
    public static final int WEIBO_MAX_IMAGE_LENGTH = 32 * 1024;

    /**
     * 图片默认最大大小
     */
    public static final int DEFAULT_MAX_IMAGE_LENGTH = 32 * 1024;

    /**
     * 默认像素
     */
    public static final int DEFAULT_MAX_SIZE = 150;

    /**
     * Log tag used when closing the byte stream or decoding a file fails.
     */
    private static final String TAG = "ImageUtil";

    /**
     * 缩放图片，利于上传服务器
     *
     * @param src
     *            -原图
     * @param maxSize
     *            -大小 字节
     * @param maxWidthHeight
     *            -最大宽或高
     * @return
     */
    public static Bitmap zoomOut(Bitmap src, int maxSize, int maxWidthHeight)
    {
        // Returns null for a null source or one with no pixels; otherwise the result is a new
        // bitmap the caller owns, and src is not recycled by this method.
        Bitmap target = null;
        if (src == null)
        {
            return target;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0)
        {
            return target;
        }
        int targetWidth = srcWidth;
        int targetHeight = srcHeight;
        // Height over width, computed once from the source so every attempt keeps its aspect
        // ratio; a 400x300 source gives 0.75.
        float rFactor = (srcHeight * 1.0f / srcWidth);
        // A non-positive maxWidthHeight keeps the source size as the first attempt. Otherwise the
        // longer side becomes the bound: 400x300 with 150 gives 150x112, 300x400 gives
        // (int)(150/1.333)=112 by 150, and a square goes to the else branch and becomes 150x150.
        if (maxWidthHeight > 0)
        {
            if (srcWidth > srcHeight)
            {
                targetWidth = maxWidthHeight;
                targetHeight = (int) (targetWidth * rFactor);
            }
            else
            {
                targetHeight = maxWidthHeight;
                targetWidth = (int) (targetHeight / rFactor);
            }
        }
        target = zoom(src, targetWidth, targetHeight);
        if (target == null)
        {
            return null;
        }
        // Each attempt is encoded as JPEG at quality 90 and its byte count compared with maxSize.
        byte[] preByte = null;
        preByte = bitmapToBytes(target, false);
        while (preByte.length > maxSize)
        {
            // The rejected attempt is recycled before a smaller one is drawn, so one intermediate
            // bitmap is held at a time. Width drops by 10 and height is recomputed from rFactor,
            // scaling the original src each time rather than the previous attempt; 150x112 becomes
            // 140x105, then 130x97.
            target.recycle();
            targetWidth -= 10;
            targetHeight = (int) (targetWidth * rFactor);
            target = zoom(src, targetWidth, targetHeight);
            if (target == null)
            {
                // If a smaller attempt runs out of memory the call returns null, and the previous
                // attempt has already been recycled.
                return null;
            }
            preByte = bitmapToBytes(target, false);
        }
        return target;
    }

    /**
     * 缩放图片，图片大小默认为32k
     *
     * @param src
     * @return
     */
    public static Bitmap zoomOut(Bitmap src)
    {
        // Uses a 32 KB limit and a 150-pixel bound on the longer side.
        return zoomOut(src, DEFAULT_MAX_IMAGE_LENGTH, DEFAULT_MAX_SIZE);
    }

    /**
     * 缩放图片，大小由客户指定
     *
     * @param src
     * @param maxSize
     *            -字节
     * @return
     */
    public static Bitmap zoomOut(Bitmap src, int maxSize)
    {
        // The -1 bound skips the first resize, so shrinking starts from the source's full size.
        return zoomOut(src, maxSize, -1);
    }

    /**
     * Bitmap转换为byte数组
     *
     * @param bitmap
     *            -位图
     * @return
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle)
    {
        // 将Bitmap压缩成JPEG编码，质量为90
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        // Recycling happens only after compress, because the pixels must be valid while encoding;
        // zoomOut passes false since it keeps using the bitmap.
        if (recycle)
        {
            bitmap.recycle();
        }
        byte[] data = bos.toByteArray();
        // A failed close is only logged; the bytes already copied out are still returned.
        try
        {
            bos.close();
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
        return data;
    }

    /**
     * 缩放图片
     *
     * @param bitmap
     *            -原始图
     * @param w
     *            -指定宽度
     * @param h
     *            -指定高度
     * @return 目标图
     */
    public static Bitmap zoom(Bitmap bitmap, int w, int h)
    {
        // Returns null for a null source without allocating anything.
        if (null == bitmap)
        {
            return null;
        }
        Bitmap target_bitmap = null;
        try
        {
            // The two factors map the source onto exactly w by h, so the aspect ratio holds only
            // if the caller picks matching sizes; 400x300 to 150x112 gives 0.375 and about 0.3733.
            float rfactorW = w * 1.0F;
            float rfactorH = h * 1.0F;
            float scaleWidth = rfactorW / bitmap.getWidth();
            float scaleHeight = rfactorH / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The new bitmap uses RGB_565, 16 bits per pixel with no alpha channel.
            target_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(target_bitmap);
            canvas.drawBitmap(bitmap, matrix, null);
            return target_bitmap;
        }
        catch (OutOfMemoryError e)
        {
            // An out-of-memory error during allocation or drawing becomes a null result, which
            // zoomOut treats as failure.
            return null;
        }
    }

    /**
     * bitmap文件读取
     *
     * @param file
     *            -文件名
     * @return -bitmap
     */
    public static Bitmap getBitmapFromFile(String file)
    {
        // Returns null when the path does not exist, when decodeFile cannot decode it, or when
        // decoding runs out of memory; only the memory error is logged.
        Bitmap bitmap = null;
        try
        {
            File imageFile = new File(file);
            if (imageFile.exists())
            {
                bitmap = BitmapFactory.decodeFile(file);
            }
        }
        catch (OutOfMemoryError e)
        {
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }
}
