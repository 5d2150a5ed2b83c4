/*
 * Turns media store changes into a stream of screenshot paths. Each subscription registers a
 * ContentObserver on external images. On every change it queries the newest image and emits its
 * path when the path contains "screenshot" and the image was added within 10 seconds. Disposing
 * unregisters the observer; the stream never completes or fails by itself.
 */
package com.zaltaria.tourism.utils.screenshot;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.Locale;

/**
 * 监听系统相册新增图片，路径含"screenshot"且是刚刚生成的，即为截屏，发出图片路径
 */
public class RxScreenshotDetector {

    /**
     * Column order matters: latestScreenshot reads index 0 as the path and index 1 as the time
     * added.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    public static Observable<String> start(final Activity activity) {
        final ContentResolver resolver = activity.getContentResolver();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // With a null handler, onChange runs on a binder thread, so paths are emitted off
                // the main thread.
                final ContentObserver observer = new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        String path = latestScreenshot(resolver);
                        if (path != null) {
                            emitter.onNext(path);
                        }
                    }
                };
                // notifyForDescendants true also reports changes to single image rows under this
                // URI.
                resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        resolver.unregisterContentObserver(observer);
                    }
                });
            }
        });
    }

    private static String latestScreenshot(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                long dateAdded = cursor.getLong(1);
                // DATE_ADDED is in seconds, hence now / 1000; with added at 100, now 108 passes
                // while now 111 fails, and abs also accepts up to 10 s the other way.
                boolean recent = Math.abs(System.currentTimeMillis() / 1000 - dateAdded) <= 10;
                // Case-insensitive, so a "Screenshots" folder matches too.
                if (recent && path != null && path.toLowerCase(Locale.ENGLISH).contains("screenshot")) {
                    return path;
                }
            }
        } catch (Exception e) {
            // 没有读取权限时忽略
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
