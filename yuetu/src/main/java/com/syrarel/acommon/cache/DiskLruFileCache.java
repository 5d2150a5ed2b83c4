/*
 * Wraps a Universal Image Loader LruDiskCache kept in a folder under the app's cache directory.
 * Entries are keyed by URL and stored under the URL's MD5 as file name. Both put methods go
 * through save, which writes the stream and always closes it. I/O failures are logged, not thrown.
 * size sums the folder's files directly instead of asking the cache.
 */
package com.syrarel.acommon.cache;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.syrarel.acommon.kits.IOKit;

/**
 * @Explain : 文件磁盘LRU缓存, 以URL为键(文件名为其MD5), 存放在应用缓存目录下的folderName中
 *
 */
public class DiskLruFileCache {

    private static final String TAG = DiskLruFileCache.class.getSimpleName();

    private LruDiskCache mDiskCache;

    private final File mCacheFolder;

    public DiskLruFileCache(Context context, String folderName, int maxSize) {
        mCacheFolder = new File(context.getCacheDir(), folderName);
        try {
            // maxSize is handed to LruDiskCache as its size limit. If construction throws, the
            // error is only logged and mDiskCache stays null.
            mDiskCache = new LruDiskCache(mCacheFolder, new Md5FileNameGenerator(), maxSize);
        } catch (IOException e) {
            Log.e(TAG, "缓存初始化失败", e);
        }
    }

    public File getFile(String url) {
        // Returns the cached file for url, or null when nothing is stored under it.
        return mDiskCache.get(url);
    }

    public void putFile(String url, byte[] data) {
        save(url, new ByteArrayInputStream(data));
    }

    public void putFile(String url, File file) {
        try {
            // The catch here covers opening the file; errors while saving are logged inside save.
            save(url, new FileInputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "缓存写入失败", e);
        }
    }

    private void save(String url, InputStream in) {
        try {
            mDiskCache.save(url, in, null);
        } catch (IOException e) {
            Log.e(TAG, "缓存写入失败", e);
        } finally {
            // The input stream is closed whether the save succeeded or failed.
            IOKit.closeQuietly(in);
        }
    }

    public boolean containsKey(String url) {
        return mDiskCache.get(url) != null;
    }

    public File getCacheFolder() {
        return mCacheFolder;
    }

    /**
     * 缓存目录中文件的总字节数
     */
    public long size() {
        long size = 0;
        // Counts only the files directly in the folder. A missing folder gives null here and a
        // size of 0.
        File[] files = mCacheFolder.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clearCache() {
        mDiskCache.clear();
    }
}
