/*
 * Queries MediaStore for external images, newest first, through a support LoaderManager, and
 * reports them either as one flat list or grouped by parent folder name. execute must be called
 * after construction; it takes the activity's loader manager and starts loader id 0.
 * onLoadFinished walks the cursor once, skips files whose names start with a dot and passes the
 * result to the LoaderCallBack. The loader is destroyed after the first delivery, and an empty
 * cursor delivers nothing.
 */
package com.zaltaria.tourism.components.ablum;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StorageImageLoader {
    private LoaderManager loaderManager;
    private FragmentActivity context;
    private LoaderCallBack loaderCallBack;
    private boolean isCategory;
    private LoaderManager.LoaderCallbacks<Cursor> loader = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: onLoadFinished reads the path at index 0 and the date added at
        // index 2.
        private String[] imageExifs = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // No selection filter; rows are sorted by DATE_ADDED, newest first.
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageExifs,
                    null, null, imageExifs[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // With no rows neither callback runs, so the receiver keeps whatever it already
            // showed.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (isCategory) {
                    // group images by the name of their parent folder
                    Map<String, ArrayList<GalleryInfo>> dataMap = new HashMap<>();
                    do {
                        String imagePath = cursor.getString(cursor.getColumnIndex(imageExifs[0]));
                        String imageDate = cursor.getString(cursor.getColumnIndex(imageExifs[2]));
                        File file = new File(imagePath);
                        // continue inside a do-while jumps to the moveToNext condition, so a
                        // hidden file is skipped and the loop still advances.
                        if (file.getName().startsWith(".")) continue;
                        // Only the folder's own name is the key, so /a/Camera/x.jpg and
                        // /b/Camera/y.jpg land in the same "Camera" group.
                        String key = file.getParentFile().getName();
                        if (dataMap.containsKey(key)) {
                            dataMap.get(key).add(new GalleryInfo(file.getAbsolutePath(), imageDate));
                        } else {
                            ArrayList<GalleryInfo> list = new ArrayList<>();
                            list.add(new GalleryInfo(file.getAbsolutePath(), imageDate));
                            dataMap.put(key, list);
                        }
                    } while (cursor.moveToNext());
                    if (loaderCallBack != null) {
                        loaderCallBack.loadCategoryComplete(dataMap);
                    }
                } else {
                    ArrayList<GalleryInfo> dataList = new ArrayList<>();
                    do {
                        String imagePath = cursor.getString(cursor.getColumnIndex(imageExifs[0]));
                        String imageDate = cursor.getString(cursor.getColumnIndex(imageExifs[2]));
                        File file = new File(imagePath);
                        if (!file.getName().startsWith(".")) {
                            dataList.add(new GalleryInfo(file.getAbsolutePath(), imageDate));
                        }
                        // Logs every row, including the hidden files skipped above.
                        Log.i("StorageImageLoader", "onLoadFinished: 图片名称:" +
                                cursor.getString(cursor.getColumnIndex(imageExifs[0])) +
                                ",图片创建时间:" + cursor.getString(cursor.getColumnIndex(imageExifs[2])));
                    } while (cursor.moveToNext());
                    if (loaderCallBack != null) {
                        loaderCallBack.loadPlainComplete(dataList);
                    }
                }
            }
            // Destroying loader 0 also stops further deliveries when the media content changes.
            loaderManager.destroyLoader(0);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * A FragmentActivity is required because execute uses its support loader manager.
     */
    public StorageImageLoader(FragmentActivity context, boolean isCategory,
                              LoaderCallBack loaderCallBack) {
        this.context = context;
        this.isCategory = isCategory;
        setLoaderCallBack(loaderCallBack);
    }

    public void execute() {
        loaderManager = context.getSupportLoaderManager();
        // loaderManager is assigned before initLoader because onLoadFinished uses it to destroy
        // the loader.
        loaderManager.initLoader(0, null, loader);
    }

    public void setLoaderCallBack(LoaderCallBack loaderCallBack) {
        this.loaderCallBack = loaderCallBack;
    }
}
