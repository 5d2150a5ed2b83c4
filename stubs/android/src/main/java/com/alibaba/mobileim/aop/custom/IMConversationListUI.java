// Stand-in for Alibaba OpenIM (not served by any registry): conversation list UI advice; defaults keep the plain list.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

public class IMConversationListUI {
    public IMConversationListUI(Pointcut pointcut) {
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    public int getCustomItemViewTypeCount() {
        return 0;
    }

    /** 不在 0..getCustomItemViewTypeCount()-1 之内的类型用默认视图 */
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    /** null：用默认视图 */
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType, YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }
}
