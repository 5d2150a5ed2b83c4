/*
 * Serves URL-addressed files from a disk cache, downloading and storing them when they are
 * missing. A single lazily created instance wraps a DiskLruFileCache, and init must build that
 * cache before any other call. getFile reports its result through a FileListener, synchronously on
 * the calling thread. putFile, containsKey and the remaining methods delegate straight to the
 * cache.
 */
package com.syrarel.acommon.cache;

import android.content.Context;
import android.util.Log;

import com.syrarel.acommon.kits.IOKit;
import com.syrarel.acommon.kits.StringKit;

import java.io.BufferedInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * @Explain : 文件缓存管理
 *
 */
public class FileCacheManager {

    private static final String TAG = FileCacheManager.class.getSimpleName();

    private static FileCacheManager mInstance = null;

    private DiskLruFileCache mDiskLruFileCache;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static FileCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileCacheManager();
        }
        return mInstance;
    }

    /**
     * Must run before getFile or putFile; calling it again replaces the cache with a new one built
     * from these arguments.
     */
    public void init(Context context, String diskCacheFolderName, int maxMemoryCacheSize) {
        mDiskLruFileCache = new DiskLruFileCache(context, diskCacheFolderName, maxMemoryCacheSize);
    }

    public void getFile(String url, FileListener mFileListener) {
        Log.d(TAG, "GET URL = " + url);
        try {
            // A cache hit skips the network entirely and calls onSuccess at once.
            File file = mDiskLruFileCache.getFile(url);
            if (file != null) {
                if (mFileListener != null) {
                    mFileListener.onSuccess(file);
                }
            } else {
                BufferedInputStream inputStream = null;
                try {
                    Log.d(TAG, "REQUEST URL = " + url);
                    URL imageUri = new URL(url);
                    URLConnection connection = imageUri.openConnection();

                    inputStream = new BufferedInputStream(connection.getInputStream());
                    // 5000 is only the starting capacity; the buffer grows as bytes are appended
                    // one read at a time, so the whole response sits in memory before it is
                    // written to the cache.
                    ByteArrayBuffer baf = new ByteArrayBuffer(5000);
                    int current = 0;
                    while ((current = inputStream.read()) != -1) {
                        baf.append((byte) current);
                    }
                    mDiskLruFileCache.putFile(url, baf.toByteArray());
                } catch (Exception e) {
                    if (mFileListener != null) {
                        mFileListener.onError(e);
                    }
                    // The finally block still closes the stream before this return takes effect,
                    // and no further callback follows the onError above.
                    return;
                } finally {
                    IOKit.closeQuietly(inputStream);
                }
                // The file is read back from the cache rather than built here, so the listener
                // receives the cached copy; a null lookup after the write is reported through
                // onError.
                file = mDiskLruFileCache.getFile(url);
                if (file != null) {
                    if (mFileListener != null) {
                        mFileListener.onSuccess(file);
                    }
                } else if (mFileListener != null) {
                    mFileListener.onError(new Exception("错误缓存。"));
                }
            }
        } catch (NullPointerException e) {
            // A null cache field, meaning init was never called, surfaces as a
            // NullPointerException and is rethrown as IllegalStateException.
            Log.e(TAG, e.getMessage(), e);
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    public void putFile(String url, File file) {
        // An empty URL or a null file is ignored without storing anything.
        if (!StringKit.isEmpty(url) && file != null) {
            try {
                mDiskLruFileCache.putFile(url, file);
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage(), e);
                throw new IllegalStateException("Disk Cache Not initialized");
            }
        }
    }

    /**
     * These delegates have no null check of their own, so calling them before init throws
     * NullPointerException directly.
     */
    public boolean containsKey(String url) {
        return mDiskLruFileCache.containsKey(url);
    }

    private String createKey(String url) {
        return StringKit.md5(url);
    }

    public File getCacheFolder() {
        return mDiskLruFileCache.getCacheFolder();
    }

    public long size() {
        return mDiskLruFileCache.size();
    }

    public void clearCache() {
        mDiskLruFileCache.clearCache();
    }

}
