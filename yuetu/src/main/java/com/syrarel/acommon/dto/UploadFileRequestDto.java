/*
 * Collects files to upload, keyed by parameter name; addFile chains and toMap returns the live
 * map.
 */
package com.syrarel.acommon.dto;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.Map;

public class UploadFileRequestDto {
    private Map<String, File> fileMap = new IdentityHashMap<>();

    public UploadFileRequestDto addFile(String paramName, File file) {
        // new String gives each call its own key object, so the identity map keeps repeated
        // parameter names as separate entries.
        fileMap.put(new String(paramName), file);
        return this;
    }

    public Map<String, File> toMap() {
        return fileMap;
    }
}
