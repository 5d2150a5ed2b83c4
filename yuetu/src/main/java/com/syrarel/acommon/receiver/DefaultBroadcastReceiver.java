package com.syrarel.acommon.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast Receiver
 */
public class DefaultBroadcastReceiver extends BaseBroadcastReceiver {

    /**
     * 覆盖父类方法, 用来处理其它事件, 不处理关闭事件.
     */
    @Override
    protected void doReceiveEvent(Context context, Intent intent) {
    }
}
