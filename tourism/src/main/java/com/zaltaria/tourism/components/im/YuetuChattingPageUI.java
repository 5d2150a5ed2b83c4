/*
 * Customizes the IM chatting screen with a title bar, a default avatar, location-message sending
 * and a per-conversation menu. onActivityCreated reads the conversation once and records three
 * things: whether it is a group chat, whether the current user owns the group, and the peer's user
 * id for one-to-one chats. getCustomTitleView records the group id while it builds the title. The
 * menu listener created there reads all of this state when tapped, so the menu's items and the
 * action behind each position depend on those earlier calls. Report requests go through two
 * long-lived managers, and a successful report shows a toast.
 */
package com.zaltaria.tourism.components.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.apis.user.CustomerReportManager;
import com.zaltaria.tourism.network.apis.user.ReportManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;

public class YuetuChattingPageUI extends IMChattingPageUI {
    public static final String PARAM_NAME = "YUETU_PARAM_NAME";

    /**
     * Set only in onActivityCreated. The menu uses it both to choose its item list and to decide
     * what a tapped position means, so the two must stay in step.
     */
    private boolean isTribe = false;//标记是否是群聊
    private boolean isManager = false;//标记群聊的群管理员

    private String userId;
    /**
     * Filled in getCustomTitleView for group chats and read later by the group report and the
     * member screen. It stays 0 if the title view was never built for a group conversation.
     */
    private long tribeId = 0;//群id

    /**
     * Group-chat reporter, reused across taps; each tap overwrites targetId and type before
     * loadData. A failure is silent, and a success shows the report-success toast.
     */
    private ReportManager reportManager = new ReportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager apiManager) {
            MessageUtil.showToast(YuetuApplication.getInstance().getString(R.string.report_success));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager apiManager) {
            //出错
        }
    });

    /**
     * One-to-one reporter; the menu sets the session id, cid and peer id on it before every
     * loadData.
     */
    private CustomerReportManager customerReportManager = new CustomerReportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager apiManager) {
            MessageUtil.showToast(YuetuApplication.getInstance().getString(R.string.report_success));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager apiManager) {
            //出错
        }
    });

    public YuetuChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
        super.onActivityCreated(savedInstanceState, fragment, conversation);
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            isTribe = true;
            // isManager becomes true only when the group master's id matches the current user. If
            // the group can't be resolved, isManager stays false and the owner sees the non-owner
            // menu.
            YWTribe tribe = OpenIMKit.getTribe(conversation);
            if (tribe != null)
                isManager = YuetuApplication.getInstance().user.isSelfCustomer(tribe.getTribeMaster().getUserId());
        }
        // For one-to-one chats the peer id is cached here for the report action; for other
        // conversation types it stays null.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            userId = OpenIMKit.getContactUserId(conversation);
        }
    }

    /**
     * Handles the result of the location picker that was launched with GEO_REQUEST; other request
     * codes are left to the superclass.
     */
    public void onActivityResult(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(fragment, conversation, requestCode, resultCode, data);

        if (requestCode == YuetuChattingPageOperateion.GEO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // Missing coordinate extras fall back to 0, so such a result still sends a message at
            // latitude 0, longitude 0.
            double latitude = data.getDoubleExtra("result_latitude", 0);
            double longitude = data.getDoubleExtra("result_longitude", 0);
            String address = data.getStringExtra("result_address");
            YWMessage message = YWMessageChannel.createGeoMessage(latitude, longitude, address);
            // The message goes out through the conversation's own sender with 60 and a null
            // callback, so send failures are not reported here.
            conversation.getMessageSender().sendMessage(message, 60, null);
        }
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.drawable.header_img;
    }

    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {
        RelativeLayout layout = new RelativeLayout(context);
        View view = inflater.inflate(R.layout.view_chat_title, layout, false);
        if (YWConversationType.P2P == conversation.getConversationType()) {
            // The launching intent may carry a display name in the PARAM_NAME extra. Otherwise the
            // name comes from the local friend record for the contact, and if no record is found
            // the title text is set to null.
            String name = fragment.getActivity().getIntent().getStringExtra(PARAM_NAME);
            if (name == null) {
                FriendTable friendTable = FriendTable.findByCustomerId(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId());
                if (friendTable != null) {
                    name = friendTable.getName();
                }
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(name);
        }
        if (YWConversationType.Tribe == conversation.getConversationType()) {
            //群聊
            YWTribeConversationBody yTribeConversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            ((TextView) view.findViewById(R.id.tv_title)).setText(yTribeConversationBody.getTribe().getTribeName());
            // The group id is saved here, not in onActivityCreated, for later use by the menu and
            // the member screen.
            tribeId = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId();
        }
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });
        // The item list is rebuilt from the current flags on every tap.
        view.findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items;
                final YuetuApplication realApp = YuetuApplication.getInstance();
                // 0: single chat, 1: group chat
                int operationType = 0;
                // operationType is 1 for group chats and 0 otherwise, and it is handed to
                // ChatOperationDialog.
                if (isTribe) {
                    operationType = 1;
                    // A group owner gets no report item, so the owner's list has two entries and
                    // position 2 never occurs. Other members get manage, clear history and report,
                    // in that order.
                    if (isManager) {
                        items = new String[]{
                                realApp.getString(R.string.manage_group),
                                realApp.getString(R.string.delete_chat_history)};

                    } else {
                        items = new String[]{
                                realApp.getString(R.string.manage_group),
                                realApp.getString(R.string.delete_chat_history),
                                realApp.getString(R.string.report)};
                    }
                } else {
                    // One-to-one chats offer clear history at 0 and report at 1.
                    items = new String[]{
                            realApp.getString(R.string.delete_chat_history),
                            realApp.getString(R.string.report)};
                }

                ChatOperationDialog chatOperationDialog = new ChatOperationDialog(operationType);
                chatOperationDialog.setDataSource(items)
                        .setChatOperationListener(new ChatOperationDialog.ChatOperationListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Positions must match the order of the item arrays above. In a
                                // group, 0 opens the members, 1 clears history and 2 reports; in a
                                // one-to-one chat, 0 clears and 1 reports.
                                if (isTribe) {
                                    switch (position) {
                                        case 0:
                                            openTribeMember(fragment.getActivity());
                                            break;
                                        case 1:
                                            conversation.getMessageLoader().deleteAllMessage();
                                            break;
                                        case 2:
                                            // The id is turned into text, e.g. tribeId 12345
                                            // becomes targetId "12345", and the type label marks
                                            // this as a group report.
                                            reportManager.targetId = tribeId + "";
                                            reportManager.type = "群聊";
                                            reportManager.loadData();
                                            break;
                                    }

                                } else {
                                    switch (position) {
                                        case 0:
                                            conversation.getMessageLoader().deleteAllMessage();
                                            break;
                                        case 1:
                                            // Session id and cid are read from the current user at
                                            // tap time. targetId is the peer id cached in
                                            // onActivityCreated.
                                            customerReportManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
                                            customerReportManager.cid = YuetuApplication.getInstance().user.getCid();
                                            customerReportManager.targetId = userId;
                                            customerReportManager.loadData();
                                            break;
                                    }
                                }
                            }
                        }).show(fragment.getActivity().getFragmentManager());


            }
        });

        return view;
    }

    /**
     * Passes tribeId under "tribe_id". The transition override comes after startActivity so that
     * it applies to this launch.
     */
    private void openTribeMember(Activity activity) {
        Intent intent = new Intent(activity, TribeMemberActivity.class);
        intent.putExtra("tribe_id", tribeId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.present_anim, R.anim.present_self_anim);
    }
}
