/*
 * Base receiver that ignores intents without an action, exits the application on the exit action,
 * and passes every other intent to doReceiveEvent for subclasses to handle; onReceive is final, so
 * this filtering always runs.
 */
package com.syrarel.acommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.enums.IntentAction;

/**
 * 通用广播事件<br>
 * <ul>
 * <li>Intent对象不为null并且Action不为空, 否则不接收</li>
 * <li>如果Action为自定义定义的EXIT_APPLICATION, 那么关闭程序</li>
 * <li>接收其它的Action传递给子类处理: {@linkplain #doReceiveEvent(Context, Intent)}</li>
 * </ul>
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * 上下文引用
     */
    protected Context mContext;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The context is stored before the checks, so it is set even for ignored intents.
        mContext = context;
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // 退出应用程序
        if (IntentAction.EXIT_APPLICATION.equals(intent.getAction())) {
            // The exit action is not forwarded to doReceiveEvent.
            BaseApplication.i().exit();
            // 继续处理事件
        } else {
            doReceiveEvent(context, intent);
        }
    }

    /**
     * 接收广播进行事件处理
     *
     * @param context
     * @param intent
     */
    protected void doReceiveEvent(Context context, Intent intent) {

    }
}
