/*
 * Persists Volley image-loader bitmaps on disk through Universal Image Loader's LruDiskCache, in a
 * folder under the app cache directory, with file names made from the MD5 of the key. The
 * constructor builds the LRU cache. If that fails, the field stays null and every later read,
 * write, lookup and clear becomes a miss or a no-op. size() still scans the folder directly.
 */
package com.syrarel.acommon.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘LRU图片缓存, 以URL为键(文件名为其MD5), 存放在应用缓存目录下的uniqueName中
 */
public class DiskLruImageCache implements ImageCache {

    private static final String TAG = "DiskLruImageCache";

    /**
     * Null when construction threw IOException, which is why every method that uses it checks for
     * null first.
     */
    private LruDiskCache mDiskCache;

    private final File mCacheFolder;

    public DiskLruImageCache(Context context, String uniqueName, int diskCacheSize,
                             Bitmap.CompressFormat compressFormat, int quality) {
        mCacheFolder = new File(context.getCacheDir(), uniqueName);
        try {
            // diskCacheSize is the LRU limit; the compress format and quality set below apply to
            // bitmaps written by save.
            mDiskCache = new LruDiskCache(mCacheFolder, new Md5FileNameGenerator(), diskCacheSize);
            mDiskCache.setCompressFormat(compressFormat);
            mDiskCache.setCompressQuality(quality);
        } catch (IOException e) {
            Log.e(TAG, "缓存初始化失败", e);
        }
    }

    @Override
    public Bitmap getBitmap(String key) {
        // A hit only yields a file, so each hit decodes the whole bitmap again; a decode failure
        // returns null, the same as a miss.
        File file = mDiskCache == null ? null : mDiskCache.get(key);
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    public void putBitmap(String key, Bitmap data) {
        try {
            if (mDiskCache != null) mDiskCache.save(key, data);
        } catch (IOException e) {
            Log.e(TAG, "缓存写入失败", e);
        }
    }

    public boolean containsKey(String key) {
        return mDiskCache != null && mDiskCache.get(key) != null;
    }

    public File getCacheFolder() {
        return mCacheFolder;
    }

    /**
     * 缓存目录中文件的总字节数
     */
    public long size() {
        long size = 0;
        // Sums only the entries directly in the folder; listFiles returns null when the folder
        // does not exist, which gives 0.
        File[] files = mCacheFolder.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clearCache() {
        if (mDiskCache != null) mDiskCache.clear();
    }
}
