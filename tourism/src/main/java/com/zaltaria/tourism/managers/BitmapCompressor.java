/*
 * Shrinks images off the main thread. Each path is decoded at a power-of-two sample size, scaled
 * so its long side is at most 1280 pixels, turned upright from its EXIF orientation when it came
 * from the camera, and written as a JPEG at quality 80 into the image cache directory. On the main
 * thread the callback receives the paths of the files written, in input order; any image that
 * fails to decode or save is left out. The original files are not touched.
 */
package com.zaltaria.tourism.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.zaltaria.tourism.utils.FolderManager;
import com.zaltaria.tourism.utils.LogUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：长边不超过1280，JPEG质量80，存到图片缓存目录。拍照的图片按EXIF方向转正，原图由调用方删除
 */
public class BitmapCompressor {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    public interface CompressCallBack {

        void complete(List<String> paths);
    }

    private static BitmapCompressor instance;

    public static synchronized BitmapCompressor getInstance() {
        if (instance == null) {
            instance = new BitmapCompressor();
        }
        return instance;
    }

    /**
     * Each call starts its own AsyncTask. The callback must not be null, and the list it gets may
     * be shorter than the input or empty.
     */
    public void compressImage(final List<String> paths, final boolean fromCamera, final CompressCallBack callBack) {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... voids) {
                List<String> result = new ArrayList<>();
                for (String path : paths) {
                    String output = compress(path, fromCamera);
                    if (output != null) {
                        result.add(output);
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                callBack.complete(result);
            }
        }.execute();
    }

    private String compress(String path, boolean fromCamera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first decode only reads the image size, so choosing the sample size uses no pixel
        // memory.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for a long side of 5000, 5000/2 = 2500 is at least 1280, so the sample becomes
        // 2; 5000/4 = 1250 is below 1280, so the loop stops and the image decodes at 2500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIZE) {
            // Example: a 2500x1875 bitmap gets scale 0.512 and becomes 1280x960.
            float scale = (float) MAX_SIZE / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }
        if (fromCamera) {
            // Rotation runs after scaling, so it works on the smaller bitmap; the orientation is
            // still read from the original file.
            bitmap = rotate(path, bitmap);
        }
        // System.nanoTime gives each output file its own name, so one batch does not overwrite its
        // own results.
        String output = FolderManager.getInstance().getOSSImageCacheDir() + "compress_" + System.nanoTime() + ".jpg";
        try {
            FileOutputStream out = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
            return output;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        }
    }

    /**
     * Only the 90, 180 and 270 degree orientations rotate the bitmap; any other value, including
     * mirrored ones, and any error reading EXIF return the bitmap unchanged.
     */
    private Bitmap rotate(String path, Bitmap bitmap) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degree = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degree = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degree = 270; break;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
