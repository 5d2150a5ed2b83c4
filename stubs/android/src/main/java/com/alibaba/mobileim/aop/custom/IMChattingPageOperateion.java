// Stand-in for Alibaba OpenIM (not served by any registry): chatting page operation advice; defaults keep the plain page.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

public class IMChattingPageOperateion {
    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public boolean needHideHead(int type) {
        return false;
    }

    public ReplyBarItem getCustomPhotoReplyBarItem() {
        return null;
    }

    public ReplyBarItem getCustomAlbumReplyBarItem() {
        return null;
    }

    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
        return null;
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
    }

    /** null：用默认的消息视图 */
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public View getCustomGeoMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    /** 不在 0..getCustomViewTypeCount()-1 之内的类型用默认视图 */
    public int getCustomViewType(YWMessage message) {
        return -1;
    }

    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type, YWContactHeadLoadHelper headLoadHelper) {
        TextView view = new TextView(fragment.getActivity());
        view.setText(message.getContent());
        return view;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }
}
