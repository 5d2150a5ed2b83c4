/*
 * On API 23 and later, paints the status bar white and asks for dark icons. Earlier platforms are
 * left unchanged, because LIGHT_STATUS_BAR needs API 23.
 */
package com.zaltaria.tourism.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏：白底黑字（6.0以上）
 */
public class StatusBarUtil {

    public static void setStatusBarLightModel(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.WHITE);
            // Setting these flags replaces any system UI flags already on the decor view.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
