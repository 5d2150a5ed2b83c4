package com.syrarel.acommon.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.kits.StringKit;

import java.io.File;

/**
 * Helper class that is used to provide references to initialized ImageLoader and image cache
 *
 */
public class ImageCacheManager implements ImageLoader.ImageCache {
    /**
     * Set only by init. Until then, getBitmap and putBitmap reach a null and rethrow it as
     * IllegalStateException.
     */
    private ImageLoader.ImageCache mImageCache;
    private static ImageCacheManager mInstance;
    private ImageLoader mImageLoader;
    /**
     * Non-null only after init with CacheType.DISK. containsKey, getCacheFolder, size and
     * clearCache use it without a check.
     */
    private DiskLruImageCache mDiskLruImageCache;
    private static final String TAG = "ImageCacheManager";

    public enum CacheType {
        DISK, MEMORY
    }

    /**
     * Creates a singleton instance
     *
     * @return singleton instance of the Cache manager
     */
    public static ImageCacheManager getInstance() {

        // Created on first call, but init must still run before any cache method is used.
        if (mInstance == null) {
            mInstance = new ImageCacheManager();
        }

        return mInstance;
    }

    /**
     * Initializer for the Manager
     *
     * @param context       The context
     * @param uniqueName    Name for the cache location (sub dir name)
     * @param cacheSize     Max size for the cache
     * @param compressFormat CompressFormat
     * @param quality       Image quality
     * @param cacheType     DISK or MEMORY cache
     */
    public void init(Context context, String uniqueName, int cacheSize,
                     Bitmap.CompressFormat compressFormat, int quality, ImageCacheManager.CacheType cacheType) {
        // A null cacheType makes this switch throw NullPointerException. Any other value besides
        // DISK falls back to a memory cache of cacheSize.
        switch (cacheType) {
            case DISK:
                mDiskLruImageCache = new DiskLruImageCache(context, uniqueName, cacheSize, compressFormat, quality);
                mImageCache = mDiskLruImageCache;
                break;
            case MEMORY:
                mImageCache = new MemoryLruImageCache(cacheSize);
                break;
            default:
                mImageCache = new MemoryLruImageCache(cacheSize);
        }
        // The Volley loader uses this manager as its cache, so its lookups also pass through
        // createKey.
        mImageLoader = new ImageLoader(BaseApplication.getInstance().getRequestQueue(), this);
    }

    // Implementaion of ImageCache interface
    @Override
    public Bitmap getBitmap(String url) {
        // Any NullPointerException raised here, including one from inside the cache, is logged and
        // rethrown as IllegalStateException.
        try {
            return mImageCache.getBitmap(createKey(url));
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);

            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // An empty url or null bitmap is ignored and nothing is stored.
        if (StringKit.isEmpty(url) || null == bitmap) {
            return;
        }
        try {
            mImageCache.putBitmap(createKey(url), bitmap);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);

            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    /**
     * 判断key是否存在
     */
    public boolean containsKey(String key) {
        // Throws NullPointerException unless init was called with CacheType.DISK.
        return mDiskLruImageCache.containsKey(createKey(key));
    }

    /**
     * Method to provide built in volley getImage functionality
     *
     * @param url      Download URL of image
     * @param listener ImageListener
     */
    public void getImage(String url, ImageLoader.ImageListener listener) {
        mImageLoader.get(url, listener);
    }


    /**
     * Get instance of the ImageLoader
     *
     * @return ImageLoader representing this manager
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Method to create valid key from the passed in URL
     *
     * @param url URL to be converted
     * @return key for the cache
     */
    private String createKey(String url) {
        // Keys are the URL unchanged. Reads, writes and containsKey all go through here, so they
        // always agree on the key.
        return url;
    }

    public File getCacheFolder() {
        return mDiskLruImageCache.getCacheFolder();
    }

    public long size() {
        return mDiskLruImageCache.size();
    }

    public void clearCache() {
        mDiskLruImageCache.clearCache();
    }

}
