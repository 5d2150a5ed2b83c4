/*
 * Installs itself as the default handler for uncaught exceptions. Each crash is logged, and its
 * stack trace is written to a time-stamped file under files/crash. The exception is then passed to
 * the handler that was installed before init. init must run before a crash, because
 * uncaughtException reads the context it stores.
 */
package com.syrarel.acommon.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常/错误捕获器: 把未捕获的异常写入日志和应用目录下的crash文件, 再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler mInstance;

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init does not replace mDefaultHandler with this handler itself, which would
        // make it call itself.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "未捕获的异常 (" + thread.getName() + ")", ex);
        PrintWriter writer = null;
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
            // Names are to the second, so two crashes within the same second write to the same
            // file, and the later one replaces the earlier.
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + name + ".log")));
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // Failing to write the file is only logged, so the exception still reaches the
            // previous handler below.
            Log.e(TAG, "写入崩溃日志失败", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        // Handing on to the earlier handler keeps the platform's normal crash handling. Without
        // one, the thread only ends.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
