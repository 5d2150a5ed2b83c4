// Stand-in for Alibaba OpenIM's wxlib (not served by any registry): process checks; the stand-in starts no TCMS service process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    public static void setApplication(Application application) {
    }

    public static boolean isMainProcess() {
        return true;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
