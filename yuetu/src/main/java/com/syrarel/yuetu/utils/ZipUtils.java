/*
 * Writes the given files into one new zip file, copying each through an 8 KB buffer into an entry
 * named after the file.
 */
package com.syrarel.yuetu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩
 */
public class ZipUtils {

    /**
     * 把文件压缩成一个zip文件(条目名为文件名)
     */
    public static void zipFiles(List<String> filePaths, String zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            for (String path : filePaths) {
                File file = new File(path);
                // Only the file name is kept, so two paths ending in the same name make
                // putNextEntry throw a ZipException for a duplicate entry.
                zos.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            // Closing in finally releases the output even when a file cannot be read; the partly
            // written zip file stays on disk.
            zos.close();
        }
    }
}
