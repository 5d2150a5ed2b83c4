/*
 * Application subclass that sets up process-wide services at startup and exposes them afterwards.
 * onCreate records the static instance, installs the crash handler and initialises ActiveAndroid.
 * It then resolves storage directories and configures the downloader, Universal Image Loader and
 * ImageCacheManager in that order, because the later steps read those directories. A Volley
 * RequestQueue is built lazily on first use, optionally with a process-wide cookie store, and exit
 * tears the services down. The class also holds an in-memory login flag and a Hashtable of runtime
 * values that components share.
 */
package com.syrarel.acommon.core;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.dto.LoginUserDto;
import com.syrarel.acommon.http.download.Downloader;
import com.syrarel.acommon.kits.ActiveAndroidKit;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.log.CrashHandler;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.network.NetworkObservable;
import com.syrarel.acommon.volley.ImageCacheManager;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Hashtable;
import java.util.Map;

/**
 * @Explain : 用于扩展和Application相关的操作
 *
 */
public class BaseApplication extends Application {

    /**
     * getClass() yields the runtime subclass name; the same string is the default Volley request
     * tag.
     */
    private String TAG = getClass().getSimpleName();
    private static BaseApplication mInstance;

    /**
     * Built in initImageLoader and installed as the image loader's defaults; null until onCreate
     * has run.
     */
    public static DisplayImageOptions mNormalImageOptions;

    private static final int DISK_FILE_CACHE_SIZE = 20 * 1024 * 1024;

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes, passed to ImageCacheManager together with JPEG quality
     * 70.
     */
    private static final int DISK_IMAGE_CACHE_SIZE = 20 * 1024 * 1024;
    private static final Bitmap.CompressFormat DISK_IMAGE_CACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int DISK_IMAGE_CACHE_QUALITY = 70;

    /**
     * 是否使用Cookie请求服务器
     */
    protected boolean useRequestCookie = false;

    /**
     * Created only by getRequestQueue; exit and cancelPendingRequests skip it while it is still
     * null.
     */
    protected RequestQueue mRequestQueue;

    private String mAppDir;

    private String mPicturesDir;

    private String mMusicDir;

    private String mMoviesDir;

    private String mDownloadsDir;

    private NetworkObservable mNetworkObservable;

    /**
     * Holds (0, 0) unless a caller writes into it; getScreenSize returns this same mutable
     * instance.
     */
    private Point screenSize = new Point();

    /**
     * Hashtable synchronises each call and rejects null keys and values, which is why
     * setRuntimeConfig turns a null value into a removal.
     */
    private final Map<String, Object> runtimeConfig = new Hashtable<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code run during the steps below can reach the
        // application through getInstance or i(); both return null before onCreate.
        mInstance = this;
        initCrashHandler();

        // The boolean turns ActiveAndroid logging on in debug builds. Directories are resolved
        // before the downloader and image loader are set up because those read mDownloadsDir and
        // mPicturesDir; ImageCacheManager then receives the package name plus "-images" as its
        // folder name.
        ActiveAndroid.initialize(this, BuildConfig.DEBUG);
        // Debug 模式下，打印建表SQL
        if (BuildConfig.DEBUG) {
            ActiveAndroidKit.printCreateTableSql();
        }

        // 文件初始
        initAppDir();

        // 下载器初始
        Downloader.getInstance().init(mDownloadsDir);

        // 图像缓存初始
        initImageLoader();

        // cache
        ImageCacheManager.getInstance().init(this, getPackageName() + "-images", DISK_IMAGE_CACHE_SIZE,
                DISK_IMAGE_CACHE_COMPRESS_FORMAT, DISK_IMAGE_CACHE_QUALITY, ImageCacheManager.CacheType.DISK);

    }

    /**
     * 初始化全局异常/错误捕获器
     */
    protected void initCrashHandler() {
        // Protected so subclasses can replace the crash handling; onCreate runs it before any
        // other setup.
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments; exit is public and can also be
        // called directly.
        exit();
    }

    public void exit() {
        Log.d(TAG, "Application destory");
        // The network observer is released and activities are finished before the Volley queue is
        // stopped; ApplicationKit.finishApplication runs last.
        if (mNetworkObservable != null) {
            mNetworkObservable.release();
        }

        ApplicationKit.finishAllActivities();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }

        ApplicationKit.finishApplication();
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public static BaseApplication i() {
        return mInstance;
    }

    /**
     * @return the {@link RequestQueue} for this BaseApplication.
     */
    public RequestQueue getRequestQueue() {
        // lazy initialize the request queue, the need for a context is the reason why
        // the BaseApplication can only be created when a context is available.
        if (mRequestQueue == null) {
            // Checked only when the queue is first built, so changing useRequestCookie afterwards
            // has no effect. The CookieManager becomes the JVM-wide default CookieHandler, which
            // java.net URL connections consult to store and resend cookies.
            if (useRequestCookie) {
                CookieManager manager = new CookieManager();
                // 设置cookie的存储方式
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                // 使用CookieHandler
                CookieHandler.setDefault(manager);
            }
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Adds the specified request to the global queue, using the default TAG specified for the
     * BaseApplication. When the tag is null, then the BaseApplication default tag will be applied.
     *
     * @param req The {@link Request} to be added to the queue
     * @param tag an override of the default-class TAG for grouping requests
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Each add is followed by start(); Volley's start() stops any running dispatcher threads
        // and launches new ones.
        getRequestQueue().add(req);
        getRequestQueue().start();
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to specify a TAG so that
     * the pending requests can be canceled.
     *
     * @param tag A TAG that was set in the request
     */
    public void cancelPendingRequests(Object tag) {
        // Volley matches tags by reference, so pass the same object given to addToRequestQueue, or
        // TAG for requests that were added with an empty tag.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    private void initAppDir() {
        // A null type gives the root of the app's external files directory, or the fallback chosen
        // below.
        mAppDir = getFilesDir(null);

        mPicturesDir = getFilesDir(Environment.DIRECTORY_PICTURES);
        mMusicDir = getFilesDir(Environment.DIRECTORY_MUSIC);
        mMoviesDir = getFilesDir(Environment.DIRECTORY_MOVIES);
        mDownloadsDir = getFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * The external files directory for the type is used when storage is mounted; otherwise
     * internal getFilesDir() is used, which ignores the type, so all four directories then point
     * to the same folder. A null result falls back to getCacheDir().
     */
    private String getFilesDir(String type) {
        File dir = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) { // 可写
            dir = getExternalFilesDir(type);
        } else {
            dir = getFilesDir();
        }
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (BuildConfig.DEBUG) {
            Log.d(TAG, (type == null ? "App" : type) + "目录 : " + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }

    private void initImageLoader() {
        // One fifth of the heap limit: a 256 MiB maximum gives 53,687,091 bytes. LruMemoryCache is
        // used on API 9 and above.
        final int memorySize = (int) (Runtime.getRuntime().maxMemory() / 5);
        final MemoryCache memoryCache;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(memorySize);
        } else {
            memoryCache = new LRULimitedMemoryCache(memorySize);
        }
        // 初始化网络观察器
        mNetworkObservable = new NetworkObservable(this);
        // 这个是默认的DisplayImageOptions
        mNormalImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                // 是否缓存在内存中
                .cacheInMemory(true)
                        // 是否缓存到本地
                .cacheOnDisk(true).resetViewBeforeLoading(false).build();

        // The LruDiskCache constructor can throw IOException; the exception is only logged and
        // ImageLoader is left uninitialised.
        try {
            // The disk cache lives in mPicturesDir with a limit of 50 × 1024 × 1024 = 52,428,800
            // bytes. LIFO loads the newest requests first, using 4 threads at priority
            // NORM_PRIORITY − 2 = 3.
            final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    // 默认显示选项
                    .defaultDisplayImageOptions(mNormalImageOptions)
                    // 拒绝缓存多个图像大小内存缓存
                    .denyCacheImageMultipleSizesInMemory()
                    // 设置最大磁盘缓存50mb
                    .diskCache(new LruDiskCache(new File(mPicturesDir), new Md5FileNameGenerator(), 50 * 1024 * 1024))
                    // 设置文件名生成器 - MD5 encrypts image uri and uses result as file name.
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(memoryCache)
                    .tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(Thread.NORM_PRIORITY - 2)
                    .threadPoolSize(4)
                    .writeDebugLogs().build();
            ImageLoader.getInstance().init(config);
        } catch (IOException e) {
            Log.d(TAG, "初始化图像载入器失败", e);
        }
    }

    public String getAppDir() {
        return mAppDir;
    }

    public String getPicturesDir() {
        return mPicturesDir;
    }

    public String getMusicDir() {
        return mMusicDir;
    }

    public String getMoviesDir() {
        return mMoviesDir;
    }

    public String getDownloadsDir() {
        return mDownloadsDir;
    }

    /**
     * 获得网络状态
     *
     * @return
     */
    public boolean isNetworkActive() {
        // Reports true while the observer does not yet exist.
        return mNetworkObservable != null ? mNetworkObservable.isNetworkActive() : true;
    }

    public void registerNetWorkObserver(NetworkObservable.NetworkObserver observer) {
        if (mNetworkObservable != null) {
            mNetworkObservable.registerObserver(observer);
        }
    }

    public void unregisterNetWorkObserver(NetworkObservable.NetworkObserver observer) {
        if (mNetworkObservable != null) {
            mNetworkObservable.unregisterObserver(observer);
        }
    }

    /**
     * Prefixes a class name with the package name, and className must not be null. With package
     * "a.b", both ".Foo" and "Foo" become "a.b.Foo", and "a.b.Foo" is returned unchanged.
     */
    public String makeAction(String className) {
        String packageName = getPackageName();
        if (BuildConfig.DEBUG) {
            WALog.d("packageName = " + packageName);
        }
        if (!className.startsWith(packageName + ".")) {
            if (className.startsWith(".")) {
                className = packageName.concat(className);
            } else {
                className = packageName.concat(".").concat(className);
            }
        }
        return className;
    }

    public Point getScreenSize() {
        return screenSize;
    }

    // ---------------------------------------------------------------------------------------------
    /**
     * 是否登录
     */
    private boolean login;

    /**
     * Held only in memory, so it reads false again after the process restarts.
     */
    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Clears the stored user through LoginUserDto, then drops the flag.
     */
    public void logout() {
        LoginUserDto.i().clear();
        setLogin(false);
    }

    /**
     * Returns an empty string if the package cannot be found; versionName itself may be null.
     */
    public String getApkVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // ============================================================
    // runtime config
    // ============================================================

    public <T> T getRuntimeConfigAndRemove(String key) {
        // An absent key yields null. The cast is unchecked, so a wrong T shows up as a
        // ClassCastException where the caller assigns the result. This method behaves the same as
        // removeRuntimeConfig.
        return runtimeConfig.containsKey(key) ? (T) runtimeConfig.remove(key) : null;
    }

    public <T> T getRuntimeConfig(String key) {
        return runtimeConfig.containsKey(key) ? (T) runtimeConfig.get(key) : null;
    }

    /**
     * A null key throws NullPointerException from the Hashtable.
     */
    public void setRuntimeConfig(String key, Object object) {
        if (object == null) {
            removeRuntimeConfig(key);
            return;
        }
        runtimeConfig.put(key, object);
    }

    public <T> T removeRuntimeConfig(String key) {
        return runtimeConfig.containsKey(key) ? (T) runtimeConfig.remove(key) : null;
    }
}
