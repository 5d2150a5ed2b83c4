/*
 * Empty default hooks for StorageImageLoader results; a subclass overrides only the one that
 * matches the loader's mode.
 */
package com.zaltaria.tourism.components.ablum;

import java.util.ArrayList;
import java.util.Map;

public class LoaderCallBack {

    public void loadPlainComplete(ArrayList<GalleryInfo> data) {

    }

    public void loadCategoryComplete(Map<String, ArrayList<GalleryInfo>> data) {

    }
}
