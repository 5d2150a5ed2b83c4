// Stand-in for the Tencent QQ open SDK (not served by any registry).
package com.tencent.open.utils;

import android.content.Context;

public final class SystemUtils {
    private SystemUtils() {
    }

    /** 本机没有手机QQ。 */
    public static boolean checkMobileQQ(Context context) {
        return false;
    }
}
