/*
 * Draws the activity's decor view into a bitmap, then crops off the top band that the window's
 * visible frame reports as the status bar.
 */
package com.zaltaria.tourism.utils.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 当前页面截图
 */
public class ScreenShotManager {

    /**
     * 截取页面，去掉状态栏
     */
    public Bitmap shotActivityNoBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // Before layout the view has no size, so null is returned instead of creating a zero-sized
        // bitmap, which would throw.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Clamped so at least one row remains: a top of 60 on a 1920-tall view keeps rows 60 to
        // 1919.
        int statusBarHeight = Math.max(0, Math.min(frame.top, height - 1));
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
    }
}
