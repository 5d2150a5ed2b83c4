/*
 * Decodes a raw resource into a bitmap and writes bitmaps to files, choosing PNG or JPEG from the
 * target name.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageKit {

    /**
     * 以省内存的方式读取本地资源图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha, which
        // halves memory for opaque images.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * 按扩展名保存为png或jpg
     */
    public static void saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return;
        }
        try {
            File file = new File(filePath);
            // Missing parent directories are created; a path with no parent throws a
            // NullPointerException here, which the catch only logs.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Only a lowercase ".png" ending selects PNG, so "a.PNG" or any other name is written
            // as JPEG.
            bitmap.compress(filePath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
