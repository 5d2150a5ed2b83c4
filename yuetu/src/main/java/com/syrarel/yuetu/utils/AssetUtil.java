/*
 * Reads a whole asset file into one UTF-8 string, logging a read error and returning an empty
 * string instead of throwing.
 */
package com.syrarel.yuetu.utils;

import android.content.Context;

import com.syrarel.acommon.kits.IOKit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets文件的读取
 */
public class AssetUtil {

    /**
     * 读取assets中的文本文件(UTF-8), 读取失败时返回空串
     */
    public static String loadTextFromFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All bytes are gathered first and decoded once at the end, so a multi-byte character
            // split across two 4096-byte reads still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.error(e);
            // An empty asset also yields "", so callers cannot tell a failed read from an empty
            // file.
            return "";
        } finally {
            IOKit.closeQuietly(in);
        }
    }
}
