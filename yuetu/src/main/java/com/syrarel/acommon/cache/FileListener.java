package com.syrarel.acommon.cache;

import java.io.File;

/**
 * @Explain : 文件缓存管理监听
 *
 */
public interface FileListener {

    /**
     * 成功
     *
     * @param file
     */
    void onSuccess(File file);

    /**
     * 错误
     *
     * @param e
     */
    void onError(Exception e);
}
