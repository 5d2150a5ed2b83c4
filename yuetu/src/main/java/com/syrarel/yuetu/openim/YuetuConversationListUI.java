/*
 * Customizes the IM conversation list so its fragment never shows its own title view:
 * needHideTitleView returns true for every fragment passed in.
 */
package com.syrarel.yuetu.openim;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;

/**
 * 会话列表的界面定制: 会话列表嵌在消息Tab页中, 不显示自己的标题栏
 */
public class YuetuConversationListUI extends IMConversationListUI {

    public YuetuConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }
}
