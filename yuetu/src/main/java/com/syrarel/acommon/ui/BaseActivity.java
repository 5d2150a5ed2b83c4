/*
 * Base class for the app's activities: the Android lifecycle callbacks are final and forward to
 * overridable do…Event hooks, catching and logging most hook exceptions. onCreate inflates the
 * layout from getLayoutId() and runs doCreateEvent before setContentView, and findViewById looks
 * in the inflated root first so subclasses can look views up early. A Serializable parameter
 * travels between activities under the extras key "parameter_dto" and is carried across
 * instance-state saves. Request helpers pair with a counted progress dialog, and an internal
 * broadcast receiver is registered in onResume and unregistered in onPause.
 */
package com.syrarel.acommon.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.core.GlobalConsts;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.task.ThreadPoolManager;
import com.syrarel.acommon.task.ThreadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses must supply getLayoutId; the class is itself the click listener and the thread-task
 * listener it hands out, so clicks and task callbacks reach the subclass through doClickEvent and
 * doRunTask.
 */
public abstract class BaseActivity extends AppCompatActivity implements GlobalConsts, View.OnClickListener,
        ThreadPoolManager.ThreadTaskListener {

    /**
     * Built from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String    TAG                     = getClass().getSimpleName();

    protected Bundle          bundle;

    protected boolean         isLogin                 = false;

    /**
     * Read only when onCreate builds the ProgressDialog, so a subclass must set it in a field
     * initializer or in beforeCreateEvent for it to apply; 0 leaves the theme to the platform
     * default.
     */
    protected int             progressDialogTheme     = 0;

    /**
     * Time in milliseconds of the last click that was let through; starting at 0 makes the first
     * click always pass.
     */
    private long              lastClickTime           = 0L;

    /**
     * Milliseconds; a click must come strictly more than this long after the last accepted one.
     */
    public static final int   MIN_CLICK_DELAY_TIME    = 1000;

    /**
     * Number of showProgressDialog calls not yet matched by hideProgressDialog; the dialog is
     * dismissed when it drops to zero or below.
     */
    private volatile int      progressDialogCount     = 0;

    /**
     * Created in onCreate, so the show methods need onCreate to have got that far.
     */
    protected ProgressDialog  progressDialog;

    /**
     * Extra actions added to the receiver's filter each time it is registered; created lazily by
     * addActionOfInternalReceiver.
     */
    private List<String>      mActionsOfInternalReceiver;

    /** The activity's relative view node. */
    protected View            mActivityView;

    /**
     * Show the latest fragment object, if the given fragment is the same as the last fragment, discard the switching operation, this
     * field is used to record latest fragment
     */
    private Fragment          mLastFragment;

    /** Preserve the passed in parameter object when execute the onCreate() method */
    private Serializable      parameterDto;

    /**
     * Every lookup applies the static config to the resources with the current display metrics
     * before returning them.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Initializes the activity.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, the place for work that must precede it, such as setting
        // progressDialogTheme.
        beforeCreateEvent(savedInstanceState);
        super.onCreate(savedInstanceState);
        // 添加屏幕尺寸参数
        getWindowManager().getDefaultDisplay().getSize(BaseApplication.i().getScreenSize());
        // 添加运行日志参数
        try {
            // Points the WALog tag at the subclass name, the same value as TAG.
            WALog.setTag(getClass().getSimpleName());
            // 读取传入参数
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Written by gotoActivity(Class, ParameterDto) under the same key; stays null when
                // the extras lack it.
                parameterDto = getIntent().getExtras().getSerializable("parameter_dto");
            }
            if (BuildConfig.DEBUG) {
                // The JSON dump only happens in debug builds.
                Log.d(TAG, "parameterDto = " + GsonKit.toJson(parameterDto));
            }
            // 添加至Activity堆栈中
            ApplicationKit.addActivity(this);
            // 根据配置的屏幕索引，自动加载布局文件
            mActivityView = getLayoutInflater().inflate(getLayoutId(), null);
            // 调用初始化事件
            progressDialog = new ProgressDialog(this, progressDialogTheme);
            // Runs after inflation but before setContentView; because the findViewById override
            // searches mActivityView first, view lookups inside this hook already succeed.
            doCreateEvent(savedInstanceState);
            // 批注：设置布局文件写在调用初始化事件之后，确保在初始化事件中执行FindViewById方法时不抛出空指针异常。
            setContentView(mActivityView);
        } catch (Exception e) {
            // Any exception from inflation or the create hook ends here: it is logged and the
            // activity is handed to ApplicationKit.finish instead of being left half-built.
            Log.e(TAG, "初始化失败", e);
            ApplicationKit.finish(this);
        }
    }

    /**
     * Empty by default; see the note in onCreate about running before super.onCreate.
     */
    protected void beforeCreateEvent(Bundle savedInstanceState) {

    }

    /**
     * Null until onCreate has inflated the layout.
     */
    public View getActivityView() {
        return mActivityView;
    };

    /**
     * Override the method called by the System, you have to call the method getActivityView().findViewById(id) in the Fragment.
     */
    @Override
    public View findViewById(int id) {
        // Tries the inflated root first, then the window's normal lookup; returns null if neither
        // has the id.
        View view = null;
        if (mActivityView != null) {
            view = mActivityView.findViewById(id);
        }
        if (view == null) {
            view = super.findViewById(id);
        }
        return view;
    }

    /**
     * Do something after the onCreate() method, about the resource initialization, please set their release at the same time in the
     * onstop method
     */
    @Override
    protected final void onResume() {
        // Hook exceptions are logged and swallowed; registration sits in finally so it happens
        // even when the hook throws, and after the hook so actions it adds are in the filter.
        super.onResume();
        try {
            doResumeEvent();
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            // 需放在doResumeEvent之后执行
            registerInternalReceiver();
        }
    }

    @Override
    protected final void onPause() {
        // Unregistering in finally keeps the pairing with onResume's registration, so the receiver
        // is never left registered while paused.
        super.onPause();
        try {
            doPauseEvent();
        } catch (Exception e) {
            Log.e(TAG, "未知异常", e);
        } finally {
            unregisterInternalReceiver();
        }
    }

    /**
     * Do something when the activity stops.
     */
    @Override
    protected final void onStop() {
        // Exceptions from doStopEvent are logged and not rethrown.
        super.onStop();
        try {
            doStopEvent();
        } catch (Exception e) {
            Log.e(TAG, "运行时异常", e);
        }
    }

    /**
     * This method will be called before the activity exits.
     */
    @Override
    protected final void onDestroy() {
        // No catch here, so a doDestroyEvent exception propagates, but the finally block still
        // force-dismisses the dialog and drops the activity from ApplicationKit.
        super.onDestroy();
        try {
            doDestroyEvent();
        } finally {
            hideProgressDialog(true);
            ApplicationKit.removeActivity(this);
        }
    }

    /**
     * This method can be used to receive operation results of the sub-activities.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values are passed unchanged to the hook.
        doActivityResultEvent(requestCode, resultCode, data);
    }

    /**
     * Do something after the onCreate() method, about the sequence initialization, Background task startup, etc.
     */
    protected void doCreateEvent(Bundle savedInstanceState) {

    }

    /**
     * Do something after the onCreate() method, if there is thread waiting, it also requires an exception mechanism to deal with
     * netWorkError, and others anomalies
     */
    protected void doResumeEvent() {

    }

    /**
     * Do something when the activity pauses.
     */
    protected void doPauseEvent() {

    }

    /**
     * Do something when the activity stops.
     */
    protected void doStopEvent() {

    }

    /**
     * This method will be called before the activity exits.
     */
    protected void doDestroyEvent() {

    }

    /**
     * This method can be used to receive operation results of the sub-activities.
     */
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onRunTask(ThreadTask threadTask) {
        // Simply forwards to doRunTask, which subclasses override.
        doRunTask(threadTask);
    };

    /**
     * 线程任务执行方法
     * 
     * @param threadTask
     */
    protected void doRunTask(ThreadTask threadTask) {

    }

    /**
     * addThreadTask description: 增加一个线程任务。 </br>
     */
    protected void addThreadTask(ThreadTask threadTask) {
        // Registers this activity as the pool's listener before queuing, so the listener is set by
        // the time the task is added.
        ThreadPoolManager.i().setThreadTaskListener(this);
        ThreadPoolManager.i().addTask(threadTask);
    }

    /**
     * 单击事件方法, 防止多次点击
     * 
     * @param v
     */
    @Override
    public final void onClick(View v) {
        try {
            // Example: accepted at 5000 ms, a click at 5800 gives 800 and is dropped, one at 6001
            // gives 1001 and runs; exactly 1000 is still dropped, and dropped clicks do not move
            // lastClickTime.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // Only the view id reaches subclasses; an exception thrown here is caught and
                // logged below.
                doClickEvent(v.getId());
            }
        } catch (Exception e) {
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }

    public String getScreenId() {
        // The layout resource id rendered as a decimal string.
        return String.valueOf(getLayoutId());
    }

    /**
     * 提供子类设置点击事件的途径.
     */
    protected void setOnClickListener(int viewId) {
        // Goes through the overridden findViewById; ids that find no view are silently ignored,
        // and found views get the debounced onClick.
        View v = findViewById(viewId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 子类需要重写这个方法 Subclass need to override the method of the implementation methods.
     */
    protected void doClickEvent(int id) {

    }

    /**
     * Each request helper bumps the dialog count; nothing here lowers it, so every call needs a
     * matching hideProgressDialog once the response is handled.
     */
    public void sendRequest(String url, RequestDto requestDto, BaseResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendRequest(url, requestDto, responseListener);
    }

    public void sendGetRequest(String url, RequestDto requestDto, BaseResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendGetRequest(url, requestDto, responseListener);
    }

    public void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto fileRequestDto,
            BaseResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendRequest(url, requestDto, fileRequestDto, responseListener);
    }

    public void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto fileRequestDto,
            BaseResponseListener responseListener, boolean cancelable) {
        // Only this overload lets the caller choose cancelability; the others go through
        // showProgressDialog(), which passes true.
        showProgressDialog(cancelable);
        RequestKit.sendRequest(url, requestDto, fileRequestDto, responseListener);
    }

    /**
     * Same dialog pairing as the other helpers, but with a JSONObject body and a JSON listener.
     */
    public void sendJsonRequest(String url, JSONObject requestDto, BaseJsonResponseListener responseListener) {
        showProgressDialog();
        RequestKit.sendJsonRequest(url, requestDto, responseListener);
    }

    /**
     * 发送传输图片的请求
     */
    public void sendImageRequest(String url, RequestDto requestDto, UploadFileRequestDto fileRequestDto,
            BaseResponseListener responseListener) {
        // Same dialog pairing, delegating to RequestKit's image upload path.
        showProgressDialog();
        RequestKit.sendImageRequest(url, requestDto, fileRequestDto, responseListener);
    }

    /**
     * 提供一个统一的方法，实现登录逻辑。用于请求数据时权限控制及推送消息点击处理 "可能需要登录"的节点： 1、发送数据请求，后台返回错误差错码 2、点击推送消息触发登录请求
     */
    public void gotoLogin() {

    }

    /**
     * switchFragment description: switch the fragment object
     */
    public void switchFragment(int contentViewId, Fragment fragment) {

        // Switching to the fragment already shown does nothing; otherwise the previous one is
        // detached, the new one is put in the container with replace only if not added, and
        // re-attached if it was detached.
        if (mLastFragment != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (mLastFragment != null) {
                transaction.detach(mLastFragment);
            }

            if (!fragment.isAdded()) {
                transaction.replace(contentViewId, fragment);
            }

            if (fragment.isDetached()) {
                transaction.attach(fragment);
            }
            mLastFragment = fragment;
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, at the cost of the switch possibly not being restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showProgressDialog() {
        // Defaults to a cancelable dialog.
        showProgressDialog(true);
    }

    public void showProgressDialog(boolean cancelable) {
        // Fixed default message; callers wanting other text use the protected overload.
        showProgressDialog("载入中...", cancelable);
    }

    protected void showProgressDialog(String message, boolean cancelable) {

        // When already showing, only the count and message change, so the cancelable flag of the
        // first call stays in force; example: two requests give a count of 2, the first hide
        // leaves 1 and the dialog open, the second reaches 0 and dismisses.
        if (progressDialog.isShowing()) {
            progressDialogCount++;
            progressDialog.setMessage(message);
        } else {
            progressDialogCount++;
            // A touch outside never cancels; whether the back key does follows the cancelable
            // flag.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Non-forced: the dialog stays up while other show calls are outstanding.
        hideProgressDialog(false);
    }

    public void hideProgressDialog(boolean forced) {
        // Decrements first; reaching zero or below, or forced, dismisses and resets to 0, so a
        // surplus hide from 0 goes to -1, dismisses, and returns to 0.
        progressDialogCount--;
        if (BuildConfig.DEBUG) {
            Log.d("BaseActivity", "progressDialogCount = " + progressDialogCount);
        }
        if (progressDialogCount <= 0 || forced) {
            // Can be null when onCreate failed before creating the dialog, since onDestroy still
            // calls this with forced set.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialogCount = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the parameter under the same key onCreate reads, only when there is one to save.
        super.onSaveInstanceState(outState);
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "onSaveInstanceState() executed. outState = " + outState);
        }
        if (outState != null && parameterDto != null) {
            outState.putSerializable("parameter_dto", parameterDto);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "onRestoreInstanceState() executed. savedInstanceState = " + savedInstanceState);
        }
        if (savedInstanceState != null) {
            // Runs after onCreate, so it overwrites the value read from the intent; a bundle
            // without the key yields null here.
            parameterDto = savedInstanceState.getSerializable("parameter_dto");
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Intentional operations

    /**
     * Sets the parameter DTO object.
     */
    public void setParameterDto(java.io.Serializable parameterDto) {
        // Replaces the stored parameter; the new value is the one saved by onSaveInstanceState.
        this.parameterDto = parameterDto;
    }

    /**
     * Gets the parameter DTO object stored int the object.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParameterDto() {
        // Unchecked cast: a wrong T surfaces as a ClassCastException where the caller assigns the
        // result.
        return (T) parameterDto;
    }

    /**
     * Goto other activity class.
     */
    public void gotoActivity(Class<?> clazz) {
        // Starts the target with an empty extras bundle, so its parameterDto stays null.
        Bundle bundle = new Bundle();

        Intent i = new Intent(this, clazz);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Goto other activity class with params.
     */
    public void gotoActivity(Class<?> clazz, Bundle bundle) {
        Intent i = new Intent(this, clazz);
        // The caller's bundle becomes the extras as given; put a Serializable under
        // "parameter_dto" for the target's getParameterDto to see it.
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Goto other activity class with ParameterDto object.
     */
    public void gotoActivity(Class<?> clazz, ParameterDto parameterDto) {

        // The key matches what onCreate reads in the target; a null parameterDto sends an empty
        // bundle.
        Intent i = new Intent(this, clazz);
        Bundle bundle = new Bundle();
        if (parameterDto != null) {
            bundle.putSerializable("parameter_dto", parameterDto);
        }
        i.putExtras(bundle);
        startActivity(i);
    }

    protected void gotoSubFragment(Fragment fragment, int contentViewId) {
        // Leaves the fragment's existing arguments untouched.
        gotoSubFragment(fragment, contentViewId, null);
    }

    protected void gotoSubFragment(Fragment fragment, int contentViewId, Bundle params) {

        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();
        // Added to the back stack, so the back key reverses this replace.
        transaction.addToBackStack(null);
        if (params != null) {
            // Arguments are only replaced when params is non-null.
            fragment.setArguments(params);
        }
        transaction.replace(contentViewId, fragment);
        transaction.detach(fragment);
        transaction.attach(fragment);
        // Plain commit, unlike switchFragment; after the state has been saved it throws
        // IllegalStateException instead of dropping the change.
        transaction.commit();
    }

    /**
     * Close soft keyboard.
     */
    public void HideSoftKeyboard() {
        // Uses the focused view's window token; with no focused view, or one not attached to a
        // window, nothing happens.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View focusedView = getCurrentFocus();
            if (focusedView != null && focusedView.getWindowToken() != null) {

                IBinder windowToken = focusedView.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }

    /**
     * Close soft keyboard with the given view.
     */
    public void HideSoftKeyboard(View view) {

        // For cases where focus is unknown; the view must be attached to a window, otherwise its
        // token is null and nothing happens.
        if (view != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // base handler

    private Handler handler = new Handler() {
        // No custom handling, so the handler serves as a poster of delayed runnables on the thread
        // that created the activity.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };

    /**
     * get base handler.
     */
    public Handler getBaseHandle() {

        // The same handler instance each time, shared with DisplaySoftKeyboard.
        return handler;
    }

    /**
     * Open soft keyboard with 200ms delay.
     */
    public void DisplaySoftKeyboard() {

        // The focus check happens after the 200 ms delay, so it sees whichever view has focus
        // then; with no focused view, nothing is toggled.
        getBaseHandle().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    View focusedView = getCurrentFocus();
                    if (focusedView != null && focusedView.getWindowToken() != null) {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }

            }
        }, 200L);
    }

    // ---------------------------------------------------------------------------------------------

    /** mobile SD card can be read */
    boolean mExternalStorageAvailable = false;

    /** to determine whether SD card can be written by the phone */
    boolean mExternalStorageWritable  = false;

    /**
     * Example: MEDIA_MOUNTED_READ_ONLY sets available true and writable false, and the toast below
     * is shown.
     */
    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWritable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but
            // all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWritable = false;
        }
        // Passes the freshly computed flags on, so the handler always sees the current state.
        handleExternalStorageState(mExternalStorageAvailable, mExternalStorageWritable);
    }

    void handleExternalStorageState(boolean externalStorageAvailable, boolean externalStorageWritable) {

        // Shows the toast unless storage is both readable and writable, so read-only media also
        // triggers it.
        if (!externalStorageAvailable || !externalStorageWritable) {
            Toast.makeText(getApplicationContext(), "储存卡已拔出", Toast.LENGTH_LONG).show();
        }
    }

    protected final void registerInternalReceiver() {
        // The filter always includes IntentAction.SYSTEM_MESSAGE; priority 500 sets this
        // receiver's place when an ordered broadcast is delivered.
        IntentFilter intentfilter = new IntentFilter(IntentAction.SYSTEM_MESSAGE);
        intentfilter.setPriority(500);
        // Actions added after registration only join the filter at the next onResume.
        if (mActionsOfInternalReceiver != null && mActionsOfInternalReceiver.size() > 0) {
            for (String action : mActionsOfInternalReceiver) {
                intentfilter.addAction(action);
            }
        }

        // onPause nulls the field, so after a pause this creates a fresh receiver instance.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        registerReceiver(internalReceiver, intentfilter);
    }

    protected void addActionOfInternalReceiver(String... actions) {
        // Duplicates are not filtered out; call before onResume runs, for example in doCreateEvent
        // or doResumeEvent, for the actions to apply.
        if (mActionsOfInternalReceiver == null) {
            mActionsOfInternalReceiver = new ArrayList<String>();
        }
        for (String action : actions) {
            mActionsOfInternalReceiver.add(action);
        }
    }

    protected final void unregisterInternalReceiver() {
        if (internalReceiver != null) {
            // Nulling the field makes a second call a no-op and marks the receiver as not
            // registered.
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
        }
    }

    /**
     * Do something when receive the internal broadcast.
     */
    protected void doReceiveBroadcastEvent(Intent intent) {

    }

    /**
     * Abort the internal broadcast.
     */
    public void abortInternalBroadcast() {

        // Meant for use from doReceiveBroadcastEvent while an ordered broadcast is being
        // delivered; with no registered receiver it does nothing.
        if (internalReceiver != null) {
            internalReceiver.abortBroadcast();
        }
    }

    /**
     * Non-null only between registerInternalReceiver and unregisterInternalReceiver.
     */
    private InternalReceiver internalReceiver = null;

    /**
     * InternalReceiver
     * 
     */
    class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents that are null or have no action are dropped before reaching the hook.
            String action = intent != null ? intent.getAction() : null;
            if (action == null || TextUtils.isEmpty(action)) {
                return;
            }

            // Receivers registered without a handler are called on the main thread, so the hook
            // may touch views directly.
            doReceiveBroadcastEvent(intent);
        }

    }

    /**
     * Inflated in onCreate and also turned into the string from getScreenId; it must name a valid
     * layout resource.
     */
    public abstract int getLayoutId();

    // ---------------------------------------------------------------------------------------------
    // Private static variables

    /** configuration applied to the resources in getResources() */
    private static Configuration config = new Configuration();

}
