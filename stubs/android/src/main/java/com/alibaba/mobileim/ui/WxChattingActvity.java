// Stand-in for Alibaba OpenIM (not served by any registry): the chatting screen, built in code; the bound chatting advices customise it.
package com.alibaba.mobileim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 由 YWIMKit.getChattingActivityIntent / getTribeChattingActivityIntent 打开；extra：conversationType
 * （YWConversationType.getValue()）、extraUserId 或 extraTribeId。会话属于最近登录的用户。
 */
public class WxChattingActvity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    /** 结果交给聊天页面的UI定制类 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof ChattingFragment) {
            ChattingFragment chatting = (ChattingFragment) fragment;
            chatting.mUI.onActivityResult(chatting, chatting.mConversation, requestCode, resultCode, data);
        }
    }

    /** 标题、定制视图、消息列表、回复栏、输入框 */
    public static class ChattingFragment extends Fragment implements Pointcut {
        private IYWConversationService mService;
        private String mUserId;
        private YWConversation mConversation;
        private IMChattingPageUI mUI;
        private IMChattingPageOperateion mOperation;
        private LinearLayout mRoot;
        private final YWContactHeadLoadHelper mHeadLoadHelper = new YWContactHeadLoadHelper();
        private final MessageAdapter mAdapter = new MessageAdapter();
        private final IYWConversationListener mListener = () -> mAdapter.notifyDataSetChanged();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mRoot = new LinearLayout(getActivity());
            mRoot.setOrientation(LinearLayout.VERTICAL);
            return mRoot;
        }

        /** 先调UI定制类的onActivityCreated，再按它的回答搭界面 */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Intent intent = getActivity().getIntent();
            YWIMKit kit = YWAPI.getCurrentIMKit();
            mUserId = kit.getIMCore().getLoginUserId();
            mService = kit.getConversationService();
            mConversation = intent.getIntExtra("conversationType", YWConversationType.P2P.getValue()) == YWConversationType.Tribe.getValue()
                    ? mService.createTribeConversation(intent.getLongExtra("extraTribeId", 0))
                    : mService.createConversationIfNotExist(intent.getStringExtra("extraUserId"));
            mUI = AdviceBinder.createAdvice(IMChattingPageUI.class, this);
            mOperation = AdviceBinder.createAdvice(IMChattingPageOperateion.class, this);
            mUI.onActivityCreated(savedInstanceState, this, mConversation);
            // 应用给聊天界面设了透明状态栏时，界面从状态栏下面开始
            if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                int bar = getResources().getIdentifier("status_bar_height", "dimen", "android");
                mRoot.setPadding(0, bar > 0 ? getResources().getDimensionPixelSize(bar) : 0, 0, 0);
            }

            View title = mUI.getCustomTitleView(this, getActivity(), LayoutInflater.from(getActivity()), mConversation);
            if (title == null) {
                TextView text = new TextView(getActivity());
                text.setText(WxConversationFragment.nameOf(mConversation));
                title = text;
            }
            mRoot.addView(title);
            if (mUI.isUseChattingCustomViewAdvice(this, intent)) {
                View custom = mUI.getChattingFragmentCustomViewAdvice(this, intent);
                if (custom != null) {
                    mRoot.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            ListView list = new ListView(getActivity());
            list.setAdapter(mAdapter);
            list.setOnItemClickListener((parent, view, position, id) -> onMessageClick(mConversation.getMessages().get(position)));
            mRoot.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout bar = new LinearLayout(getActivity());
            List<ReplyBarItem> items = new ArrayList<>();
            items.add(mOperation.getCustomPhotoReplyBarItem());
            items.add(mOperation.getCustomAlbumReplyBarItem());
            List<ReplyBarItem> more = mOperation.getReplybarItems(this, mConversation);
            if (more != null) {
                items.addAll(more);
            }
            for (ReplyBarItem item : items) {
                if (item != null) {
                    Button button = new Button(getActivity());
                    button.setText(item.getItemLabel());
                    button.setCompoundDrawablesWithIntrinsicBounds(0, item.getItemImageRes(), 0, 0);
                    button.setOnClickListener(v -> mOperation.onReplyBarItemClick(this, item, mConversation));
                    bar.addView(button);
                }
            }
            mRoot.addView(bar);

            LinearLayout input = new LinearLayout(getActivity());
            EditText edit = new EditText(getActivity());
            input.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(getActivity());
            send.setText("发送");
            send.setOnClickListener(v -> {
                String text = edit.getText().toString();
                if (text.trim().length() > 0) {
                    mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 60, null);
                    edit.setText("");
                }
            });
            input.addView(send);
            mRoot.addView(input);
        }

        @Override
        public void onResume() {
            super.onResume();
            mService.markReaded(mConversation);
            mService.addConversationListener(mListener);
            mUI.onResume(this, mConversation);
        }

        @Override
        public void onPause() {
            super.onPause();
            mService.removeConversationListener(mListener);
        }

        /** 操作定制类不处理时，文本里的网址交给onUrlClick */
        private void onMessageClick(YWMessage message) {
            if (!mOperation.onMessageClick(this, message) && message.getSubType() == 0 && message.getContent() != null) {
                Matcher matcher = Patterns.WEB_URL.matcher(message.getContent());
                if (matcher.find()) {
                    mOperation.onUrlClick(this, message, matcher.group(), mConversation);
                }
            }
        }

        /** 定制类型的消息用getCustomView，位置和自定义消息先问操作定制类，其余为文字 */
        private class MessageAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return mConversation.getMessages().size();
            }

            @Override
            public YWMessage getItem(int position) {
                return mConversation.getMessages().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return mOperation.getCustomViewTypeCount() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                int count = mOperation.getCustomViewTypeCount();
                int type = mOperation.getCustomViewType(getItem(position));
                return type >= 0 && type < count ? type : count;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                YWMessage message = getItem(position);
                int type = getItemViewType(position);
                View view = null;
                if (type < mOperation.getCustomViewTypeCount()) {
                    view = mOperation.getCustomView(ChattingFragment.this, message, convertView, type, mHeadLoadHelper);
                } else if (message.getSubType() == 8) {
                    view = mOperation.getCustomGeoMessageView(ChattingFragment.this, message);
                } else if (message.getSubType() == 66 || message.getSubType() == 17) {
                    view = mOperation.getCustomMessageView(ChattingFragment.this, message);
                }
                if (view == null) {
                    TextView text = new TextView(getActivity());
                    text.setText(message.getContent());
                    int background = mUI.getMsgBackgroundResId(mConversation, message, mUserId != null && mUserId.equalsIgnoreCase(message.getAuthorUserId()));
                    if (background > 0) {
                        text.setBackgroundResource(background);
                    }
                    view = text;
                }
                return view;
            }
        }
    }
}
