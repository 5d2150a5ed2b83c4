/*
 * Gives a fragment a fixed lifecycle skeleton: the final Android callbacks onCreateView, onResume,
 * onPause, onClick and onRunTask forward to overridable do*-style hooks, and the first four wrap
 * them in try/catch so failures are logged instead of thrown. The inflated root view is kept in
 * mContentView, which findViewById, findViewWithTag and setOnClickListener(int) search. Each
 * resume registers an InternalReceiver on the host activity for the system-message action plus any
 * actions added before, and each pause unregisters it, so broadcasts reach doReceiveBroadcastEvent
 * only between those two calls. Request helpers cast the host to BaseActivity to show a progress
 * dialog and then delegate to RequestKit.
 */
package com.syrarel.acommon.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.dto.RequestDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.enums.IntentAction;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.task.ThreadPoolManager;
import com.syrarel.acommon.task.ThreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基础类，实现{@link android.view.View.OnClickListener}与{@link ThreadPoolManager.ThreadTaskListener}接口
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ThreadPoolManager.ThreadTaskListener {

  /**
   * Built from the runtime class, so each subclass logs under its own simple name.
   */
  protected final String TAG = getClass().getSimpleName();
  /**
   * Created on first registration and reused for every later resume and pause; it is never set
   * back to null.
   */
  private InternalReceiver internalReceiver = null;
  /**
   * Stays null until addActionOfInternalReceiver is called; it is only read while registering, so
   * actions added after onResume take effect at the next resume.
   */
  private List<String> mActionsOfInternalReceiver;
  protected View mContentView;

  /**
   * Posts delayed hooks for sendHandlerMessage; onDestroy clears it.
   */
  private Handler mHandler = new Handler();

  public View getContentView() {
    return mContentView;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView()");
    try {
      ApplicationKit.addFragment(this);
      mContentView = inflater.inflate(getLayoutId(), null);
      doCreateEvent(mContentView);
    } catch (Exception e) {
      MessageKit.showToast(R.string.WAE001);
      Log.e(TAG, "初始化失败。", e);
    }
    return mContentView;
  }

  /**
   * 封装View#findViewById()方法
   *
   * @param id 要查找的资源ID。
   */
  public View findViewById(int id) {
    // Returns null before onCreateView has set the root view, or when inflation failed.
    return mContentView != null ? mContentView.findViewById(id) : null;
  }

  public View findViewWithTag(Object tag) {
    return mContentView != null ? mContentView.findViewWithTag(tag) : null;
  }

  @Override
  public final void onResume() {
    super.onResume();
    WALog.setTag(this.getClass().getSimpleName());
    Log.d(TAG, "onResume()");
    try {
      doResumeEvent();
    } catch (Exception e) {
      Log.e(TAG, "未知异常", e);
    } finally {
      registerInternalReceiver();
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    Log.d(TAG, "onPause()");
    try {
      doPauseEvent();
    } catch (Exception e) {
      Log.e(TAG, "未知异常", e);
    } finally {
      unregisterInternalReceiver();
    }
  }

  @Override
  public final void onClick(View view) {
    try {
      doClickEvent(view.getId());
    } catch (Exception e) {
      Log.e(TAG, "点击事件执行有异常", e);
    }
  }

  @Override
  public void onDestroy() {
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    doDestroyEvent();
  }

  /**
   * 获取当前Fragment的布局文件ID。
   *
   * @return 布局文件ID
   */
  public abstract int getLayoutId();

  /**
   * 执行相关的Fragment创建的事件
   *
   * @param contentView 当前Fragment根VIEW
   */
  protected void doCreateEvent(View contentView) {

  }

  /**
   * 执行相关的Fragment恢复时的事件
   */
  protected void doResumeEvent() {

  }

  /**
   * 执行相关的Fragment暂停时的事件
   */
  protected void doPauseEvent() {

  }

  /**
   * 执行相关的Fragment销毁时的事件
   */
  protected void doDestroyEvent() {
    ApplicationKit.removeFragment(this);
  }

  /**
   * 点击事件处理
   *
   * @param clickViewId 被点击的ID
   */
  protected void doClickEvent(int clickViewId) {

  }

  @Override
  public final void onRunTask(ThreadTask task) {
    doRunTask(task);
  }

  /**
   * 执行Task,当收到任务已经开始时会事件通知该方法，执行任务相关的工作。
   *
   * @param task 已经开始执行的任务
   */
  protected void doRunTask(ThreadTask task) {

  }

  /**
   * 新增异步任务处理事件
   *
   * @param task 要执行的异步任务
   */
  protected void addThreadTask(ThreadTask task) {
    // This fragment is set as the pool listener before the task is queued, so it is in place when
    // the pool reports the task.
    ThreadPoolManager.i().setThreadTaskListener(this);
    ThreadPoolManager.i().addTask(task);
  }

  /**
   * 注册内部广播接收器
   */
  protected final void registerInternalReceiver() {
    // The system-message action is included on every registration; priority 500 orders this
    // receiver among receivers of an ordered broadcast, which is what gives abortInternalBroadcast
    // something to stop.
    IntentFilter intentfilter = new IntentFilter(IntentAction.SYSTEM_MESSAGE);
    intentfilter.setPriority(500);
    if (mActionsOfInternalReceiver != null && mActionsOfInternalReceiver.size() > 0) {
      for (String action : mActionsOfInternalReceiver) {
        intentfilter.addAction(action);
      }
    }
    if (internalReceiver == null) {
      internalReceiver = new InternalReceiver();
    }
    // Needs an attached fragment, since getActivity() is dereferenced; onResume calls this while
    // attached.
    getActivity().registerReceiver(internalReceiver, intentfilter);
  }

  /**
   * Duplicates are kept, and each entry is passed to IntentFilter.addAction at the next
   * registration.
   */
  protected void addActionOfInternalReceiver(String... actions) {
    if (mActionsOfInternalReceiver == null) {
      mActionsOfInternalReceiver = new ArrayList<>();
    }
    for (String action : actions) {
      mActionsOfInternalReceiver.add(action);
    }
  }

  /**
   * 取消注册内部广播接收器
   */
  protected final void unregisterInternalReceiver() {
    // Relies on onResume and onPause keeping register and unregister calls alternating.
    if (internalReceiver != null) {
      getActivity().unregisterReceiver(internalReceiver);
    }
  }

  /**
   * 处理相关的内部消息。
   *
   * @param intent 内部广播
   */
  protected void doReceiveBroadcastEvent(Intent intent) {
    // The default only logs in debug builds; subclasses override it to act on the actions they
    // registered.
    if (BuildConfig.DEBUG) {
      WALog.d(TAG, "doReceiveBroadcastEvent() intent.getAction = " + intent.getAction());
    }

  }

  /**
   * 终止内部广播的继续传播。
   */
  public void abortInternalBroadcast() {
    // abortBroadcast is meaningful only while an ordered broadcast is being delivered to this
    // receiver, that is, from inside doReceiveBroadcastEvent.
    if (internalReceiver != null) {
      internalReceiver.abortBroadcast();
    }
  }

  /**
   * The host must be a BaseActivity or the cast throws; the progress dialog is shown before the
   * request goes out, and this method does not hide it.
   */
  public void sendRequest(String url, RequestDto requestDto, final BaseResponseListener responseListener) {
    ((BaseActivity) getActivity()).showProgressDialog();
    RequestKit.sendRequest(url, requestDto, responseListener);
  }

  /**
   * 对Get请求，发送相关请求信息，收到相应信息后事件通知responseListener方法。
   * @param url 请求URL地址
   * @param requestDto 请求DTO
   * @param responseListener 请求结果监听对象
   */
  public void sendGetRequest(String url, RequestDto requestDto, final BaseResponseListener responseListener) {
    ((BaseActivity) getActivity()).showProgressDialog();
    RequestKit.sendGetRequest(url, requestDto, responseListener);
  }

  protected void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener) {
    ((BaseActivity) getActivity()).showProgressDialog();
    RequestKit.sendRequest(url, requestDto, uploadFileRequestDto, responseListener);
  }

  /**
   * isCancelable only affects the progress dialog; the request sent is the same as in the
   * four-argument overload.
   */
  protected void sendRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener, boolean isCancelable) {
    ((BaseActivity) getActivity()).showProgressDialog(isCancelable);
    RequestKit.sendRequest(url, requestDto, uploadFileRequestDto, responseListener);
  }

  public void sendImageRequest(String url, RequestDto requestDto, UploadFileRequestDto uploadFileRequestDto, BaseResponseListener responseListener) {
    ((BaseActivity) getActivity()).showProgressDialog();
    RequestKit.sendImageRequest(url, requestDto, uploadFileRequestDto, responseListener);
  }

  protected void showMessageTip(String msg) {
    MessageKit.showToast(msg);
  }

  /**
   * 根据当前视图ID快速简单设置View#setOnClickListener()方法，监听点击事件。
   * @param viewId 要执行View的ID
   */
  protected void setOnClickListener(int viewId) {
    View view = findViewById(viewId);
    if (view != null) {
      view.setOnClickListener(this);
    }
  }

  /**
   * 根据当前视图ID快速简单设置View#setOnClickListener()方法，监听点击事件。
   *
   * @param view 要在其中查找的父View
   * @param viewId 要执行View的ID
   */
  protected void setOnClickListener(View view, int viewId) {
    // The parameter is reassigned, so the listener goes on the child found by viewId, not on the
    // parent passed in; a null parent throws.
    view = view.findViewById(viewId);
    if (view != null) {
      view.setOnClickListener(this);
    }
  }

  protected Context getApplicationContext() {
    // Goes through BaseApplication.i() instead of getActivity(), so it does not depend on the
    // fragment being attached.
    return BaseApplication.i().getApplicationContext();
  }

  /**
   * 获取上一个Activity传过来的参数，该方法只能取得参数，至于参数分析还需要子类自行处理。
   *
   * @return 参数对象，宿主不是BaseActivity时为null
   */
  protected <T> T getParameterDto() {
    Activity activity = getActivity();
    // T is inferred at the call site without a check, so a wrong target type fails there with a
    // ClassCastException.
    return activity instanceof BaseActivity ? ((BaseActivity) activity).getParameterDto() : null;
  }

  /**
   * 启动另外一个Activity界面
   *
   * @param activity 要启动的Activity界面。
   */
  public void gotoActivity(Activity activity) {
    // Only the class of the given activity instance is used, and the attached bundle is empty.
    Bundle bundle = new Bundle();
    Intent intent = new Intent(getActivity(), activity.getClass());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public void gotoActivity(Class zClass,Bundle bundle) {
    Intent intent = new Intent(getActivity(), zClass);
    if (null!=bundle) intent.putExtras(bundle);
    startActivity(intent);
  }
  public void gotoActivity(Class<? extends Activity> zClass,ParameterDto parameterDto) {
    Intent intent = new Intent(getActivity(), zClass);
    Bundle bundle = new Bundle();
    if (parameterDto != null) {
      // Stored under "parameter_dto"; with a null parameterDto an empty bundle is still attached.
      bundle.putSerializable("parameter_dto", parameterDto);
    }
    intent.putExtras(bundle);
    startActivity(intent);
   }

   protected void gotoActivityForResult(Class zClass,ParameterDto parameterDto) {
    Intent intent = new Intent(getActivity(), zClass);
    Bundle bundle = new Bundle();
    if (parameterDto != null) {
      bundle.putSerializable("parameter_dto", parameterDto);
      intent.putExtras(bundle);
    }
     startActivityForResult(intent,  bundle.getInt("pageId"));
   }
  protected void gotoActivityForResult(Class zClass, Bundle bundle) {
    Intent intent = new Intent(getActivity(), zClass);
    if (null!=bundle) intent.putExtras(bundle);
    // The request code is the bundle's "pageId" int: pageId 3 gives request code 3 in
    // onActivityResult, while a null bundle or one without the key gives 0.
    startActivityForResult(intent,  null != bundle ? bundle.getInt("pageId") : 0);
  }
  /**
   * 去登录
   */
  public abstract void gotoLogin();

  protected void hideSoftKeyBorad() {
    // Only sets the window's soft-input state so the keyboard is hidden when the window takes
    // focus; closeSoftKeyBorad hides a keyboard that is already showing.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  protected void closeSoftKeyBorad() {
    // peekDecorView returns null if the decor view has not been created yet, in which case nothing
    // is hidden.
    View view = getActivity().getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public void showKeyboard(final Context context, final EditText editText) {
    // Focus is requested first so that showKeyboard(context) finds this EditText as the current
    // focus.
    editText.requestFocus();
    showKeyboard(context);
  }

  public void showKeyboard(Context context) {
    // The context must be an Activity or the cast throws; SHOW_IMPLICIT asks for the keyboard
    // without forcing it, and nothing happens when no view has focus.
    Activity activity = (Activity) context;
    if (activity != null) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      View focus = activity.getCurrentFocus();
      if (focus != null) {
        imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }

  /**
   * 内部广播接收器
   */
  class InternalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (BuildConfig.DEBUG) {
        WALog.d(TAG, "InternalReceiver intent.getAction = " + intent.getAction());
      }

      // Intents without an action are dropped before they reach doReceiveBroadcastEvent.
      if (intent == null || TextUtils.isEmpty(intent.getAction())) {
        return;
      }

      doReceiveBroadcastEvent(intent);
    }

  }

  public int getBackToLayoutId() {
    return 0;
  }

  protected void doHandleMessageEvent(int what) {}

  protected void sendHandlerMessage(final int what) {
    // Runs doHandleMessageEvent(what) 500 ms later on mHandler; calls are not merged, so posting
    // the same what twice runs the hook twice unless onDestroy clears them first.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        doHandleMessageEvent(what);
      }
    }, 500);
  }
}
