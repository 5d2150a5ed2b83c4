/*
 * Closes any Closeable while ignoring null and swallowing any exception from close.
 */
package com.syrarel.acommon.kits;

import java.io.Closeable;

/**
 * IO的实用程序
 */
public class IOKit {

    /**
     * 关闭流, 忽略异常, 可为null
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // 忽略
            }
        }
    }
}
