/*
 * Holds static flags and a shared screen size; the getters widen its x and y to float, and both
 * read 0 until the point is set.
 */
package com.syrarel.yuetu;

import android.graphics.Point;

public class AppConfig {
    public static final String DEBUG_TAG = "yuetu";

    public static final boolean DEBUG_ENABLE = false;

    public static Point screenSize = new Point();

    public static float getScreenWith(){
        return screenSize.x;
    }

    public static float getScreenHeight(){
        return screenSize.y;
    }
}
