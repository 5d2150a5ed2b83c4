package com.syrarel.acommon.enums;

import com.syrarel.acommon.core.BaseApplication;

/**
 * 应用程序中定义的Intent动作。
 *
 */
public interface IntentAction {
    /** 程序退出。*/
    String EXIT_APPLICATION = BaseApplication.i().makeAction("exit_application");

    /** 收到通知消息。*/
    String SYSTEM_MESSAGE = BaseApplication.i().makeAction("system_message");
}
