/*
 * Volley listener base that turns a JSONObject reply into the DTO type given as the subclass's
 * type argument, then routes it. When needValidToken is set, a reply with message number "WJE101"
 * logs the user out and sends the caller Fragment and/or Activity to login. Other replies go to
 * processSuccess or processFailure, chosen by isValidResp. Exceptions go to processException and
 * Volley errors to processError. Every path then calls onAfterResponse and hides the Activity's
 * progress dialog. The URL and request setters only feed debug-build logging.
 */
package com.syrarel.acommon.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.R;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.IResponseDto;
import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.log.WALog;
import com.syrarel.acommon.ui.BaseActivity;
import com.syrarel.acommon.ui.BaseFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 基于通用的ResponseDto类，解析JSONObject形式的应答内容。
 *
 */
public abstract class BaseJsonResponseListener<E extends IResponseDto> implements Response.Listener<JSONObject>
        , Response.ErrorListener {

    private static final String TAG = "BaseJsonResponseListen";

    /** 用于显示提示消息的上下文。 */
    protected Context context;

    /** 调用者Activity。 */
    protected BaseActivity baseActivity;
    /** 调用者Fragment。 */
    private BaseFragment baseFragment;

    /** 是否处理非法Token的应答。默认为true */
    private boolean needValidToken = true;

    /** 是否显示提示消息，默认不显示。 */
    private boolean showMessageFlg = false;

    /** 请求路径。仅用于调试。 */
    private String requestUrl = "";

    /** 请求参数Dto。仅用于调试。 */
    private JSONObject requestDto;

    /** 请求参数Dto。仅用于调试。 */
    private UploadFileRequestDto fileRequestDto;

    /**
     * 标准的Service基类，解析结果为通用的ResponseDto
     * @param context FragmentActivity or Fragment的ApplicationContext
     */
    public BaseJsonResponseListener(Context context) {
        // Defaults: the success toast is off and invalid-token handling is on.
        this(context, false);
    }

    /**
     * 标准的Service基类，解析结果为通用的ResponseDto
     * @param context FragmentActivity or Fragment的ApplicationContext
     * @param showMessage 是否显示返回的提示消息
     */
    public BaseJsonResponseListener(Context context, boolean showMessage) {
        this(context, showMessage, true);
    }

    /**
     * Both flags only steer onResponse: showMessage gates the toast in processSuccess, and
     * needValidToken gates the logout branch.
     */
    public BaseJsonResponseListener(Context context, boolean showMessage, boolean needValidToken) {
        this.showMessageFlg = showMessage;
        this.needValidToken = needValidToken;

        this.context = context;

        try {
            // Only a BaseActivity context is kept as baseActivity. Any other context, including
            // null, leaves it null, which skips hiding the progress dialog and the Activity login
            // redirect.
            if (context instanceof BaseActivity) {
                this.baseActivity = (BaseActivity) context;
            } else {
                this.baseActivity = null;
            }
        } catch (Exception cast) {
            // failed to cast to BaseActivity.
            this.baseActivity = null;
        }

    }

    /**
     * Fragment的构造方法。
     * 设置的Fragment用于非法Token时跳转到登录页面。
     *
     * @param baseFragment
     */
    public BaseJsonResponseListener(BaseFragment baseFragment) {
        // The Fragment's Activity becomes the context, and baseFragment is assigned after the
        // delegated call, since this(...) must come first. If getActivity() returns null, context
        // and baseActivity are null as well.
        this(baseFragment.getActivity());
        this.baseFragment = baseFragment;
    }

    /**
     * Fragment的构造方法。
     * 设置的Fragment用于非法Token时跳转到登录页面。
     *
     * @param baseFragment
     */
    public BaseJsonResponseListener(BaseFragment baseFragment, boolean showMessage) {
        this(baseFragment.getActivity(), showMessage);
        this.baseFragment = baseFragment;
    }

    /**
     * 仅用于调试。
     * @param requestUrl
     */
    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * 仅用于调试目的。
     * @param requestDto
     */
    public void setRequestDto(JSONObject requestDto) {
        this.requestDto = requestDto;
    }

    /**
     * 仅用于调试目的。
     * @param fileRequestDto
     */
    public void setFileRequestDto(UploadFileRequestDto fileRequestDto) {
        this.fileRequestDto = fileRequestDto;
    }

    /**
     * 请求成功时的处理方法。showMessageFlg为true时显示返回的提示消息。
     *
     * @param responseDto
     */
    protected void processSuccess(E responseDto) {
        // The toast uses context and the reply's getMsg() text.
        if (showMessageFlg) {
            Toast.makeText(context, responseDto.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败时的处理方法。
     *
     * @param responseDto
     */
    protected void processFailure(E responseDto) {
        // Unlike processSuccess, this ignores showMessageFlg and always toasts the reply's
        // message.
        Toast.makeText(context, responseDto.getMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(JSONObject jsonResp) {
        try {
            // Debug builds only: logs the callers, the URL, the request, any file parameters and
            // the raw reply.
            if (BuildConfig.DEBUG) {
                WALog.d("Activity = " + baseActivity);
                WALog.d("Fragment = " + baseFragment);
                WALog.d("请求路径：" + requestUrl);
                if (requestDto != null) {
                    WALog.d("请求参数：" + requestDto.toString());
                }
                if (fileRequestDto != null) {
                    WALog.d("文件参数：" + fileRequestDto.toMap());
                }
                WALog.d("返回数据：" + jsonResp.toString());
            }
            // 自动从泛型参数获取到需要反序列化的类型。
            ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
            // Needs the runtime class to extend this class directly with a concrete DTO argument,
            // as new BaseJsonResponseListener<SomeDto>(ctx) {} does. If the runtime class extends
            // an intermediate subclass, getGenericSuperclass is not a ParameterizedType and the
            // cast throws into processException.
            Type t = parameterizedType.getActualTypeArguments()[0];
            // 调用json转换工具类，将json转换成对象。
            E responseDto = GsonKit.fromJson(jsonResp.toString(), t);
            // The message-number check runs before isValidResp, so a matching reply never reaches
            // processSuccess or processFailure. With needValidToken false, the reply is routed
            // like any other.
            if ("WJE101".equals(responseDto.getMsgNo()) && this.needValidToken) {
                MessageKit.showToast(responseDto.getMsg());
                // Logout runs before the redirects, and both redirects run when both a Fragment
                // and an Activity are set.
                BaseApplication.i().logout();
                if (baseFragment != null) {
                    baseFragment.gotoLogin();
                }
                if (baseActivity != null) {
                    baseActivity.gotoLogin();
                }
            } else {
                if (responseDto.isValidResp()) {
                    this.processSuccess(responseDto);
                } else {
                    this.processFailure(responseDto);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            // Also reached when a processSuccess or processFailure override throws, not only when
            // parsing fails.
            this.processException(ex);
        } finally {
            // Runs on every outcome, including the logout branch and caught exceptions; the hook
            // runs before the dialog is hidden.
            this.onAfterResponse();
            hideProgressDialog();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        try {
            if (BuildConfig.DEBUG) {
                if (requestDto != null) {
                    WALog.d("请求参数：" + requestDto.toString());
                }
                if (fileRequestDto != null) {
                    WALog.d("文件参数：" + fileRequestDto.toMap());
                }
            }
            // Logged in every build, unlike the parameter dump above.
            WALog.e("请求失败：" + requestUrl, error);
            // Volley errors skip parsing, so processException is never called on this path.
            this.processError(error);
        } catch (Exception ex) {
            // An exception from a processError override is logged here rather than thrown back to
            // Volley.
            Log.e(TAG, "处理请求失败时发生异常：" + requestUrl, ex);
        } finally {
            this.onAfterResponse();
            hideProgressDialog();
        }
    }

    /** 隐藏进度条。进度条此时可能并未显示，所以做异常处理。 */
    private void hideProgressDialog() {
        // An exception here is only logged at debug level, so it never escapes the finally blocks
        // that call this method.
        try {
            if (baseActivity != null) {
                baseActivity.hideProgressDialog();
            }
        } catch (Exception ex) {
            Log.d(TAG, "隐藏进度条异常。", ex);
        }
    }

    /**
     * 请求出错时的处理方法。之后会自动隐藏进度对话框。
     *
     * @param error
     */
    protected void processError(Exception error) {
        // The default shows the string resource WAE002 through MessageKit, not through the context
        // field.
        MessageKit.showToast(R.string.WAE002);
    }

    /**
     * 在解析返回数据过程中抛出异常时的处理方法。<b>（请求失败时不会调用该方法）</b>
     *
     * @param error
     */
    protected void processException(Exception error) {
    }

    /**
     * 所有接口调用结束（成功或失败）后会调用的方法。
     */
    protected void onAfterResponse() {
    }

}
