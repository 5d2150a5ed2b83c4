/*
 * Sets up process-wide services at start-up and exposes a few shared flags and paths through
 * fields. onCreate runs a fixed sequence: icon fonts, then a temporary directory stored in
 * YUETU_TEMP_PATH. Next come content observers on the app's own chat_thread and system_message
 * URIs, each answering a change with the ordered broadcast "com.wist.yuetu.unreadmessage". Then it
 * initializes the image loader, the "yuetu" private preferences, OpenIMManager, a 30-second
 * polling timer and BadgeInfoManager. The static fields hold their defaults until onCreate has
 * run, and startPollService and stopPollService create and tear down the single static timer.
 */
package com.syrarel.yuetu;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.yuetu.openim.OpenIMManager;
import com.syrarel.yuetu.receiver.TimerMgrReceiver;
import com.syrarel.yuetu.service.PollMessageCount;
import com.syrarel.yuetu.utils.badge.BadgeInfoManager;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 约途应用程序对象。
 * 1、磁盘缓存目录"/Android/data/包名/cache"<br>
 * 2、文件目录"/Android/data/包名/files/Pictures"，缓存图片的目录<br>
 */
public class YueTuApplication extends BaseApplication implements
        AppConst {

    /**
     * Null until onCreate assigns the "yuetu" private preferences file; being static, it can be
     * read by code that holds no Context.
     */
    public static SharedPreferences privateSharedPreferences;

    public static Map<String, Long> timerMap;

    /**
     * Empty until onCreate picks the external or internal cache directory; once set it ends in
     * "/", so file names can be appended directly.
     */
    public static String YUETU_TEMP_PATH = "";
    public static boolean POLL_MSG_WORK = false;

    /**
     * Null means no poll timer is running. startPollService creates one only while it is null, so
     * a repeated call does not start a second timer, and stopPollService resets it.
     */
    private static Timer pollMsgTimer = null;

    public static String YUETU_TEL = "";
    private ContentResolver mContentResolver;
    private boolean friendSyncLock = false;
    private boolean mIsJustLogin = false;
    private int mFragmentId;
    private String mPicturesDir;
    /**
     * 用来监听本地数据库聊天消息变化的数据观察器
     */
    private ContentObserver mChatMsgObserver = new ContentObserver(new Handler()) {
        /**
         * @see android.database.ContentObserver#onChange(boolean)
         */
        @Override
        public void onChange(boolean selfChange) {
            // The one-argument callback forwards to the two-argument one with a null uri, so
            // whichever the framework calls, exactly one broadcast goes out per change.
            this.onChange(selfChange, null);
        }

        /**
         * @see android.database.ContentObserver#onChange(boolean, android.net.Uri)
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {

            // 收到消息通知
            Intent intent = new Intent("com.wist.yuetu.unreadmessage");
            Bundle args = new Bundle();
            // Attaching an empty Bundle gives the intent a non-null extras set, so receivers
            // calling getExtras() get an empty bundle rather than null.
            intent.putExtras(args);

            // An ordered broadcast reaches receivers one at a time in priority order, and any of
            // them may abort it before lower-priority receivers see it.
            sendOrderedBroadcast(intent, null);

        }
    };
    /**
     * 用来监听本地数据库好友关系变化的数据观察器
     */
    private ContentObserver mFriendObserver = new ContentObserver(new Handler()) {
        /**
         * @see android.database.ContentObserver#onChange(boolean)
         */
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        /**
         * @see android.database.ContentObserver#onChange(boolean, android.net.Uri)
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {

            // 收到消息通知
            Intent intent = new Intent("com.wist.yuetu.unreadmessage");
            Bundle args = new Bundle();
            intent.putExtras(args);

            sendOrderedBroadcast(intent, null);

        }
    };
    /**
     * 用来监听本地数据库系统消息变化的数据观察器
     */
    private ContentObserver mRemindMsgObserver = new ContentObserver(new Handler()) {
        /**
         * @see android.database.ContentObserver#onChange(boolean)
         */
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        /**
         * @see android.database.ContentObserver#onChange(boolean, android.net.Uri)
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);

            // 收到消息通知
            Intent intent = new Intent("com.wist.yuetu.unreadmessage");
            Bundle args = new Bundle();
            intent.putExtras(args);

            sendOrderedBroadcast(intent, null);

        }
    };

    /**
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so the inherited flag already holds true while the base
        // class's onCreate runs.
        useRequestCookie = true;
        super.onCreate();

        // 加载图标字体
        Iconify.with(new FontAwesomeModule())
                .with(new MaterialCommunityModule())
                .with(new EntypoModule());

        // 临时文件目录
        String state = Environment.getExternalStorageState();
        // The external cache is used only when storage is mounted and the directory exists and is
        // writable; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(state) && (getExternalCacheDir() != null)
                && (getExternalCacheDir().exists())
                && (getExternalCacheDir().canWrite())) {
            YUETU_TEMP_PATH = getExternalCacheDir().getPath() + "/";
        } else {
            YUETU_TEMP_PATH = getCacheDir().getPath() + "/";
        }

        // 临时目录
        File tmpDir = new File(YUETU_TEMP_PATH);
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }

        Log.d("yuetu.app", "应用程序已经启动。");

        String chatURI = "content://" + getPackageName() + "/chat_thread";
        // The true argument also reports changes on descendant URIs such as .../chat_thread/<id>,
        // not only on the exact thread URI.
        getContentResolver().registerContentObserver(Uri.parse(chatURI), true, mChatMsgObserver);

        // 注册系统消息观察者
        chatURI = "content://" + getPackageName() + "/system_message";
        getContentResolver().registerContentObserver(Uri.parse(chatURI), true, mRemindMsgObserver);

        initImageLoaderYueTu();

        privateSharedPreferences = getSharedPreferences("yuetu", Context.MODE_PRIVATE);

        OpenIMManager.getInstance().init(this);

        startPollService(this);

        // 启动角标信息管理
        BadgeInfoManager.getInstance(this).startWork();

    }

    public boolean isFriendSyncLock() {
        return friendSyncLock;
    }

    public void setFriendSyncLock(boolean friendSyncLock) {
        this.friendSyncLock = friendSyncLock;
    }

    private void initImageLoaderYueTu() {

        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);

        // Loading, empty-URI and failure states all show the same placeholder. RGB_565 stores 2
        // bytes per pixel instead of 4, and IN_SAMPLE_POWER_OF_2 decodes large images at 1/2, 1/4
        // and so on of their size.
        mNormalImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading)
                .showImageOnFail(R.drawable.img_loading)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        // Building the LruDiskCache can throw IOException, capped at 100 * 1024 * 1024 =
        // 104,857,600 bytes. If it throws, ImageLoader is left uninitialized and the failure is
        // only logged.
        try {
            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration
                    .Builder(this)
                    .defaultDisplayImageOptions(mNormalImageOptions)
                    .denyCacheImageMultipleSizesInMemory() // 不在内存中缓存同一图像的多种尺寸
                    .diskCache(new LruDiskCache(new File(getPicturesDir()),
                            new Md5FileNameGenerator(), 100 * 1024 * 1024)) // 磁盘缓存最大100M
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 磁盘缓存文件命名规则
                    .memoryCache(new WeakMemoryCache()) // 弱引用内存缓存
                    .tasksProcessingOrder(QueueProcessingType.LIFO) // 后进先出
                    .threadPriority(Thread.NORM_PRIORITY - 2) // 设置线程的优先级
                    .threadPoolSize(5);
            ImageLoader.getInstance().init(configBuilder.build());
        } catch (IOException e) {
            Log.d("yuetu.app", "初始化图像载入器失败", e);
        }

    }

    /**
     * Overloads Context.getFilesDir() with a type argument. It returns the absolute path of the
     * app-specific external directory for that type, creating it if missing. A null type gives the
     * root of that area, logged as "App" when the acommon library is a debug build.
     */
    private String getFilesDir(String type) {
        File file = getExternalFilesDir(type);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (com.syrarel.acommon.BuildConfig.DEBUG) {
            Log.d("yuetu.app", (type == null ? "App" : type) + "目录 : " + file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        // 注销消息观察者
        getContentResolver().unregisterContentObserver(mChatMsgObserver);
        getContentResolver().unregisterContentObserver(mFriendObserver);
        getContentResolver().unregisterContentObserver(mRemindMsgObserver);

        // Closes the ActiveAndroid database. Android calls onTerminate only in emulated process
        // environments, so on devices this cleanup is not reached.
        ActiveAndroid.dispose();
        stopPollService();
        super.onTerminate();
        Log.d("yuetu.app", "应用程序已经终止。");
    }

    /**
     * Caching the resolver means the observers are registered in onCreate and unregistered in
     * onTerminate through the same instance.
     */
    @Override
    public ContentResolver getContentResolver() {

        if (mContentResolver == null) {
            mContentResolver = super.getContentResolver();
        }

        return mContentResolver;

    }

    public boolean IsJustLogin() {
        return mIsJustLogin;
    }

    public void setJustLogin(boolean isJustLogin) {
         mIsJustLogin = isJustLogin;
    }

    public int getFragmentId() {
        return mFragmentId;
    }

    public void setFragmentId(int fragmentId) {
        mFragmentId = fragmentId;
    }

    /**
     * 安装MultiDex。<br>
     *
     * @see android.app.Application#attachBaseContext(android.content.Context)
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because MultiDex needs the base context. It runs
        // before onCreate, so classes in secondary dex files can already be loaded there.
        MultiDex.install(this);
    }

    public static void startPollService(Context ctt) {

        if (pollMsgTimer == null) {
            TimerTask task = new TimerTask() {
                public void run() {
                    // Runs on the timer's own thread; the explicit component sends the POLL_MSG
                    // action to TimerMgrReceiver on every tick.
                    Intent intent = new Intent(YueTuApplication.i().getApplicationContext(), TimerMgrReceiver.class);
                    intent.setAction("com.syrarel.yuetu.POLL_MSG");
                    YueTuApplication.i().sendBroadcast(intent);
                }
            };
            // Timer(true) runs on a daemon thread. schedule is fixed-delay: the first run is at
            // 30,000 ms, and each later run is set 30,000 ms after the previous one actually
            // started, so missed ticks are not caught up.
            pollMsgTimer = new Timer(true);
            pollMsgTimer.schedule(task, 30 * 1000, 30 * 1000); // 延时30秒，之后每30秒执行一次
        }
    }

    public static void stopPollService() {
        POLL_MSG_WORK = false;
        if (pollMsgTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let
            // startPollService build a new one.
            pollMsgTimer.cancel();
            pollMsgTimer = null;
        }
    }

    public static void runOncePollService(Context ctt) {
        Intent i = new Intent();
        i.setClass(ctt, PollMessageCount.class);

        // Starts the PollMessageCount service directly for a single poll, without touching the
        // periodic timer.
        ctt.startService(i);
    }
}
