/*
 * Copies a file's bytes into an output stream that the caller owns.
 */
package com.syrarel.acommon.kits;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

/**
 * 文件的实用程序
 * 
 */
public class FileKit {
    
    private static final String TAG = "FileUtils";

    /**
     * 写入文件<br/>
     * 
     * @param file
     *            文件
     * @param outputStream
     *            输出流<br/>
     *            注意: 不需要关闭本输出流。
     * @return 成功/失败
     */
    public static boolean writeFile(File file, OutputStream outputStream) {

        boolean result = true;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            // Reads in 1024-byte chunks and writes only the count that was read, so the last short
            // chunk adds no extra bytes. Any exception is logged and returns false, and bytes
            // already written stay in the stream. Only the input stream is closed here.
            byte[] buffer = new byte[1024 * 1];
            while (true) {
                int length = bis.read(buffer);
                if (length == -1) {
                    break;
                }
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();

        } catch (Exception e) {
            result = false;
            Log.e(TAG, "文件写入失败。", e);
        } finally {
            IOKit.closeQuietly(bis);

        }

        return result;
    }
}
