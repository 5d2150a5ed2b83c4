/*
 * Decodes, shrinks and writes images as JPEG. compress first decodes with a power-of-two sample
 * size that keeps the longest side at or above the limit. It then scales the image down exactly,
 * so the longest side equals the limit, and saves it at the given quality. resizeBitmap does the
 * same by width without saving. The upload variant turns any failure into false, while the
 * thumbnail variant throws.
 */
package com.syrarel.acommon.kits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的实用程序
 */
public class ImageKit {

    private static final String TAG = "ImageKit";

    /** 上传图片的最大边长 */
    private static final int UPLOAD_MAX_SIDE = 1280;

    /** 缩略图的最大边长 */
    private static final int THUMBNAIL_MAX_SIDE = 200;

    /**
     * 压缩待上传的图片(最大边长1280, JPEG)
     *
     * @return 成功/失败
     */
    public static boolean compressImageForUpload(String srcPath, String destPath) {
        try {
            compress(srcPath, destPath, UPLOAD_MAX_SIDE, 80);
            // Any exception, including a missing or unreadable source, becomes false after
            // logging.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "图片压缩失败: " + srcPath, e);
            return false;
        }
    }

    /**
     * 生成缩略图(最大边长200, JPEG)
     */
    public static void compressThumbnail(String srcPath, String destPath) throws IOException {
        compress(srcPath, destPath, THUMBNAIL_MAX_SIDE, 70);
    }

    private static void compress(String srcPath, String destPath, int maxSide, int quality) throws IOException {
        Bitmap bmp = decodeScaled(srcPath, maxSide, false);
        if (bmp == null) {
            throw new IOException("无法读取图片: " + srcPath);
        }
        // Example: a 4000x3000 file decodes at sample 2 as 2000x1500, and scale = 1280/2000 = 0.64
        // gives 1280x960. A 1000x800 image gets scale 1 and is kept as it is.
        float scale = Math.min(1f, (float) maxSide / Math.max(bmp.getWidth(), bmp.getHeight()));
        if (scale < 1f) {
            bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
        }
        save(bmp, destPath, quality);
    }

    /**
     * 按边长(最大边或宽度)先做采样解码, 节省内存
     */
    private static Bitmap decodeScaled(String path, int side, boolean byWidth) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass reads the size without allocating pixels. For an unreadable file
        // outWidth stays -1, so sample stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        int length = byWidth ? opts.outWidth : Math.max(opts.outWidth, opts.outHeight);
        // Doubles the sample while the sampled side stays at least side. For 2000 against 1280,
        // 2000/2 = 1000 < 1280, so the sample stays 1.
        while (length / (sample * 2) >= side) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * 以省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and no alpha, half of the default ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            IOKit.closeQuietly(is);
        }
    }

    /**
     * 读取图片并缩放到指定宽度(不放大), 保持宽高比
     */
    public static Bitmap resizeBitmap(String path, int width) {
        Bitmap bmp = decodeScaled(path, width, true);
        if (bmp != null && bmp.getWidth() > width) {
            // Height follows integer math: 1000x750 to width 600 gives 750*600/1000 = 450.
            // Narrower images are returned unscaled.
            bmp = Bitmap.createScaledBitmap(bmp, width, bmp.getHeight() * width / bmp.getWidth(), true);
        }
        return bmp;
    }

    /**
     * 保存为JPG文件
     */
    public static void saveBitmapToJPG(Bitmap bitmap, String path) throws IOException {
        save(bitmap, path, 90);
    }

    private static void save(Bitmap bitmap, String path, int quality) throws IOException {
        // Creates or overwrites the file at path. The stream is closed even if compress or flush
        // throws.
        FileOutputStream fos = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            IOKit.closeQuietly(fos);
        }
    }
}
