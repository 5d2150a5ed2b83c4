// Stand-in for Alibaba OpenIM (not served by any registry): the conversation list, built in code; the bound list advices customise it.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;

/** 最近登录用户的会话列表 */
public class WxConversationFragment extends Fragment implements Pointcut {
    private YWIMKit mKit;
    private IMConversationListUI mUI;
    private IMConversationListOperation mOperation;
    private List<YWConversation> mConversations = new ArrayList<>();
    private final YWContactHeadLoadHelper mHeadLoadHelper = new YWContactHeadLoadHelper();
    private final ConversationAdapter mAdapter = new ConversationAdapter();
    private final IYWConversationListener mListener = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        mKit = YWAPI.getCurrentIMKit();
        mUI = AdviceBinder.createAdvice(IMConversationListUI.class, this);
        mOperation = AdviceBinder.createAdvice(IMConversationListOperation.class, this);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!mUI.needHideTitleView(this)) {
            TextView title = new TextView(context);
            title.setText("消息");
            root.addView(title);
        }
        FrameLayout frame = new FrameLayout(context);
        ListView list = new ListView(context);
        frame.addView(list);
        View empty = mUI.getCustomEmptyViewInConversationUI(context);
        if (empty != null) {
            frame.addView(empty);
            list.setEmptyView(empty);
        }
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> open(mConversations.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> mOperation.onConversationItemLongClick(this, mConversations.get(position)));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUI.onActivityCreated(savedInstanceState, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mKit.getConversationService().addConversationListener(mListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        mKit.getConversationService().removeConversationListener(mListener);
    }

    private void refresh() {
        mConversations = mKit.getConversationService().getConversationList();
        mAdapter.notifyDataSetChanged();
    }

    /** 操作定制类不处理时，单聊和群聊打开默认聊天页面 */
    private void open(YWConversation conversation) {
        if (mOperation.onItemClick(this, conversation)) {
            return;
        }
        YWConversationBody body = conversation.getConversationBody();
        if (body instanceof YWP2PConversationBody) {
            IYWContact contact = ((YWP2PConversationBody) body).getContact();
            startActivity(mKit.getChattingActivityIntent(contact.getUserId(), contact.getAppKey()));
        } else if (body instanceof YWTribeConversationBody) {
            startActivity(mKit.getTribeChattingActivityIntent(((YWTribeConversationBody) body).getTribe().getTribeId()));
        }
    }

    /** 默认名称：单聊问资料回调（没有则为用户id），群聊为群名，自定义会话为identity */
    static String nameOf(YWConversation conversation) {
        YWConversationBody body = conversation.getConversationBody();
        if (body instanceof YWTribeConversationBody) {
            return ((YWTribeConversationBody) body).getTribe().getTribeName();
        }
        if (body instanceof YWCustomConversationBody) {
            return ((YWCustomConversationBody) body).getIdentity();
        }
        IYWContact contact = ((YWP2PConversationBody) body).getContact();
        IYWContact profile = YWAPI.getCurrentIMKit().getContactService().getContactProfileInfo(contact.getUserId(), contact.getAppKey());
        return profile != null && !TextUtils.isEmpty(profile.getShowName()) ? profile.getShowName() : contact.getUserId();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public YWConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return mUI.getCustomItemViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int count = mUI.getCustomItemViewTypeCount();
            int type = mUI.getCustomItemViewType(getItem(position));
            return type >= 0 && type < count ? type : count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YWConversation conversation = getItem(position);
            int type = getItemViewType(position);
            View view = type < mUI.getCustomItemViewTypeCount()
                    ? mUI.getCustomItemView(WxConversationFragment.this, conversation, convertView, type, mHeadLoadHelper, parent) : null;
            if (view == null) {
                String name = mOperation.getConversationName(WxConversationFragment.this, conversation);
                int unread = conversation.getUnreadCount();
                TextView text = new TextView(getActivity());
                text.setText((name != null ? name : nameOf(conversation)) + (unread > 0 ? " (" + unread + ")" : "")
                        + "\n" + (conversation.getLatestContent() == null ? "" : conversation.getLatestContent()));
                view = text;
            }
            return view;
        }
    }
}
