// Stand-in for Alibaba OpenIM (not served by any registry): conversation list operation advice; defaults keep the plain list.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {
    public IMConversationListOperation(Pointcut pointcut) {
    }

    /** false：打开默认的聊天页面 */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /** null：用默认名称 */
    public String getConversationName(Fragment fragment, YWConversation conversation) {
        return null;
    }
}
