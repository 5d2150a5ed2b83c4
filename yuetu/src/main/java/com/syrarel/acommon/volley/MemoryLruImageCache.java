/*
 * In-memory Volley image cache built on Android's LruCache and keyed by URL. Its limit is counted
 * in bytes because sizeOf reports each bitmap's pixel byte count.
 */
package com.syrarel.acommon.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 内存LRU图片缓存, cacheSize为字节数
 */
public class MemoryLruImageCache extends LruCache<String, Bitmap> implements ImageCache {

    public MemoryLruImageCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Row stride times height; for example, a 100×50 ARGB_8888 bitmap gives 400 × 50 = 20000
        // bytes charged against cacheSize.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
