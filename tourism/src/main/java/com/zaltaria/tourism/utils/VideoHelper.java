/*
 * Takes the frame at time zero of a local video with MediaMetadataRetriever and stores it as a
 * JPEG in FolderManager's video cache directory.
 */
package com.zaltaria.tourism.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class VideoHelper {

    /**
     * 取视频第一帧存为jpg（在视频缓存目录），返回图片路径，失败返回null
     */
    public static String getFristImgPath(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime(0);
            if (bitmap == null) {
                return null;
            }
            // Named after the video file, so clip.mp4 becomes clip.mp4.jpg and a later call for
            // the same video overwrites it.
            String path = FolderManager.getInstance().getVideoCacheDir() + new File(videoPath).getName() + ".jpg";
            // saveBitmap logs its own failures, so the path is returned even when no file was
            // written.
            ImageKit.saveBitmap(bitmap, path);
            return path;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            return null;
        } finally {
            try {
                // release runs on every path, including the early null return.
                retriever.release();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
}
