/*
 * Lazily created singleton that holds the downloads directory set by init and creates that
 * directory.
 */
package com.syrarel.acommon.http.download;

import java.io.File;

/**
 * 下载器: 保存下载目录
 */
public class Downloader {

    private static Downloader mInstance;

    private File mDownloadsDir;

    /**
     * synchronized, so two threads calling first cannot create two instances.
     */
    public static synchronized Downloader getInstance() {
        if (mInstance == null) {
            mInstance = new Downloader();
        }
        return mInstance;
    }

    /**
     * 初始化下载目录(不存在则创建)
     */
    public void init(String downloadsDir) {
        mDownloadsDir = new File(downloadsDir);
        // The mkdirs result is not checked, and an existing directory is left as it is.
        mDownloadsDir.mkdirs();
    }
}
