package com.zaltaria.tourism.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片加载（Universal Image Loader），网络图片先补全地址
 */
public class ImageLoaderManger {

    /**
     * Created lazily by the synchronized getInstance; the constructor is private.
     */
    private static ImageLoaderManger instance;

    /**
     * EXACTLY scales the decoded image to the target view's size; used for most loads and as the
     * loader default.
     */
    private DisplayImageOptions options;
    /**
     * NONE decodes without scaling; used only by loadImageOriginal.
     */
    private DisplayImageOptions originalOptions;

    public static synchronized ImageLoaderManger getInstance() {
        if (instance == null) {
            instance = new ImageLoaderManger();
        }
        return instance;
    }

    private ImageLoaderManger() {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        originalOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    public void init(Context context, String cacheDir) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options);
        if (cacheDir != null) {
            // UnlimitedDiskCache never evicts by size; without a cacheDir the library's default
            // disk cache applies.
            builder.diskCache(new UnlimitedDiskCache(new File(cacheDir)));
        }
        // Once the loader is initialised, later calls do nothing, so a second init with another
        // cacheDir has no effect.
        if (!getLoader().isInited()) {
            getLoader().init(builder.build());
        }
    }

    public ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }

    public void loadImage(String url, ImageView imageView) {
        getLoader().displayImage(ImageURLHelper.reformeUrl(url), imageView, options);
    }

    /**
     * 原图，不按控件大小缩放
     */
    public void loadImageOriginal(String url, ImageView imageView) {
        getLoader().displayImage(ImageURLHelper.reformeUrl(url), imageView, originalOptions);
    }

    public void loadLocalImage(String path, ImageView imageView) {
        getLoader().displayImage(path == null ? null : "file://" + path, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        // Uses the same scaled options, plus a listener for the loader's start, failure and
        // completion callbacks.
        getLoader().displayImage(ImageURLHelper.reformeUrl(url), imageView, options, listener);
    }
}
