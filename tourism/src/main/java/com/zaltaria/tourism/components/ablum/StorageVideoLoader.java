/*
 * Queries the device's media store for video files through a support LoaderManager and hands the
 * results to a LoaderCallBack as a list of GalleryInfo. The caller builds it with a
 * FragmentActivity and a callback, then calls execute, which starts loader id 1. onCreateLoader
 * builds a CursorLoader over external video content, and onLoadFinished walks the cursor, drops
 * hidden files, reports the list and destroys the loader. A static helper, independent of the
 * loader, extracts a single frame from a video path as a thumbnail.
 */
package com.zaltaria.tourism.components.ablum;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StorageVideoLoader {
    private FragmentActivity context;
    private LoaderManager loaderManager;
    private LoaderCallBack loaderCallBack;

    public StorageVideoLoader(FragmentActivity context, LoaderCallBack loaderCallBack) {
        this.context = context;
        setLoaderCallBack(loaderCallBack);
    }

    public void execute() {
        loaderManager = context.getSupportLoaderManager();
        // Loader id 1 must match the id destroyed in onLoadFinished; initLoader reuses a loader
        // with this id if one is still alive instead of creating a new one.
        loaderManager.initLoader(1, null, loader);
    }

    /*************************************************************************************** 加载回调 **********************************************/
    private LoaderManager.LoaderCallbacks<Cursor> loader = new LoaderManager.LoaderCallbacks<Cursor>() {
        //加载扫描的视频文件的列
        private String[] projections = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Null selection, selection args and sort order, so every video row on external
            // storage is returned in the provider's default order.
            return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // An empty cursor produces no callback at all, so loadPlainComplete is never called
            // when no videos exist; the loader is still destroyed below.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ArrayList<GalleryInfo> infos = new ArrayList<>();
                Log.i("CursorLoader", "projections:" + Arrays.toString(cursor.getColumnNames()));
                do {
                    // Each column is looked up by the name in the projections array at the given
                    // index, so reordering that array changes which column each local variable
                    // receives.
                    String path = cursor.getString(cursor.getColumnIndex(projections[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projections[2]));
                    String size = cursor.getString(cursor.getColumnIndex(projections[3]));
                    String time = cursor.getString(cursor.getColumnIndex(projections[4]));
                    File file = new File(path);
                    // Files whose name starts with a dot, such as ".clip.mp4", are left out of the
                    // result, though the row is still logged below.
                    if (!file.getName().startsWith(".")) {
                        infos.add(new GalleryInfo(file.getAbsolutePath(), name, size, time));
                    }
                    Log.i("StorageVideoLoader", "onLoadFinished: 视频名称:" + cursor.getString(cursor.getColumnIndex(projections[0])) + ",视频创建时间:" + cursor.getString(cursor.getColumnIndex(projections[4])));
                } while (cursor.moveToNext());
                if (loaderCallBack != null) loaderCallBack.loadPlainComplete(infos);
            }
            // Destroying loader 1 after each delivery means a later execute call creates a fresh
            // CursorLoader and queries again rather than receiving the previous cursor.
            loaderManager.destroyLoader(1);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };


    /*************************************************************************************** 扫描回调 **********************************************/

    public void setLoaderCallBack(LoaderCallBack loaderCallBack) {
        this.loaderCallBack = loaderCallBack;
    }

    /**
     * setDataSource throws on an unreadable path and the exception reaches the caller;
     * getFrameAtTime with no argument may return null. The retriever is released in the finally
     * block on every path, and a failure there is only logged, so it cannot replace the returned
     * bitmap or the original exception.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                Log.w("StorageVideoLoader", "getVideoThumb: release failed", e);
            }
        }
    }
}
