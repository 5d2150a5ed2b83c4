/*
 * Shows album thumbnails. Files with a video extension get a system thumbnail built synchronously
 * on the calling thread; all other files go through ImageLoaderManger as local images. init only
 * forwards to ImageLoaderManger.init.
 */
package com.zaltaria.tourism.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.io.File;
import java.util.Locale;

/**
 * 相册缩略图加载。Glide不可用，用Universal Image Loader实现；视频文件取系统缩略图
 */
public class GlideImgManager {

    private static GlideImgManager instance;

    public static synchronized GlideImgManager getInstance() {
        if (instance == null) {
            instance = new GlideImgManager();
        }
        return instance;
    }

    public void init(Context context, String cacheDir) {
        ImageLoaderManger.getInstance().init(context, cacheDir);
    }

    public void glideLoader(Context context, File file, ImageView imageView) {
        // Lowercased so that "A.MP4" matches as well.
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".avi")) {
            // Cancels any pending loader task on a reused view, so a late image cannot overwrite
            // this thumbnail.
            ImageLoaderManger.getInstance().getLoader().cancelDisplayTask(imageView);
            // May return null, which clears the view.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            imageView.setImageBitmap(thumb);
        } else {
            ImageLoaderManger.getInstance().loadLocalImage(file.getAbsolutePath(), imageView);
        }
    }
}
