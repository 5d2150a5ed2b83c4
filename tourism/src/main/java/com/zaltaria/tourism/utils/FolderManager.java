/*
 * Keeps one shared set of three cache subdirectories (image, video, crop_video) under the app's
 * external cache, or the internal cache when that is unavailable, and offers file deletion,
 * recursive clearing and size totals. initDirs must run before the getters, which return null
 * until then. Each stored path ends with a separator, so ImageHelper and VideoHelper build file
 * paths by appending a name to a getter.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用目录：图片缓存、录像、视频裁剪
 */
public class FolderManager {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still build
     * only one instance.
     */
    private static FolderManager instance;

    private String ossImageCacheDir;
    private String videoCacheDir;
    private String cropVideoDir;

    public static synchronized FolderManager getInstance() {
        if (instance == null) {
            instance = new FolderManager();
        }
        return instance;
    }

    public void initDirs(Context context) {
        // Falls back to the internal cache when getExternalCacheDir returns null, for example when
        // external storage is not mounted.
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        ossImageCacheDir = makeDir(root, "image");
        videoCacheDir = makeDir(root, "video");
        cropVideoDir = makeDir(root, "crop_video");
    }

    private String makeDir(File root, String name) {
        File dir = new File(root, name);
        // An existing directory is kept as it is, and the path is returned whatever mkdirs
        // reports.
        dir.mkdirs();
        // The trailing separator lets callers write dir + name, e.g. ".../image/" + "photo_1.jpg".
        return dir.getAbsolutePath() + File.separator;
    }

    public String getOSSImageCacheDir() {
        return ossImageCacheDir;
    }

    public String getVideoCacheDir() {
        return videoCacheDir;
    }

    public String getCropVideoDir() {
        return cropVideoDir;
    }

    public void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 清空目录内容，保留目录本身
     */
    public void clearFolder(String path) {
        // A null path, a missing path or a plain file all leave files null here, so nothing is
        // deleted.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are emptied first because File.delete removes a directory
                    // only when it is empty.
                    clearFolder(file.getAbsolutePath());
                }
                file.delete();
            }
        }
    }

    /**
     * 目录大小（字节）
     */
    public long getCacheSize(String path) {
        long size = 0;
        File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses into subdirectories, e.g. a 10-byte file plus a folder holding a 5-byte
                // file totals 15; directory entries themselves add nothing.
                size += file.isDirectory() ? getCacheSize(file.getAbsolutePath()) : file.length();
            }
        }
        return size;
    }
}
