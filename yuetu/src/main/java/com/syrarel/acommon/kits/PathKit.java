/*
 * Builds file paths under a Temp folder in the app directory. The folder is created on first use
 * and its absolute path is cached for later calls.
 */
package com.syrarel.acommon.kits;

import com.syrarel.acommon.core.BaseApplication;

import java.io.File;
import java.util.UUID;

public class PathKit {

    private static String tempFolder;

    private static String getTempFolder() {
        if (tempFolder == null) {
            File dirFile = new File(BaseApplication.i().getAppDir() + "/Temp");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            tempFolder = dirFile.getAbsolutePath();
        }

        return tempFolder;
    }

    public static String makeTempPath(String filename) {
        String path = getTempFolder() + "/" + filename;

        return path;
    }

    public static String makeTempImagePath(String fileName) {
        // The prefix is joined with no separator, so "a.jpg" becomes "imagea.jpg".
        return makeTempPath("image" + fileName);
    }

    public static String makeTempThumbPath(String fileName) {
        return makeTempPath("thumb" + fileName);
    }

    public static String makeRandomAudioFilePath() {
        // A random UUID without hyphens gives 32 hex characters, so the path ends in Temp/
        // followed by those characters and .amr.
        String fileName = UUID.randomUUID().toString()
                .replaceAll("-", "");
        return makeTempPath(fileName + ".amr");
    }
}
