/*
 * Customizes the instant-messaging SDK's chat page through its IMChattingPageUI hook methods: a
 * custom title bar with an action menu, message bubble choice and, for tribe (group) chats, a
 * pager of appointments laid over the chat. onActivityCreated records the fragment, the
 * conversation and the tribe flags that later hooks read. For a P2P chat with a non-friend it may
 * show a blocking add-friend dialog; for a tribe it may post an invite notice and it always
 * requests the appointment list. The server reply goes to setAppointmentListView, which fills a
 * ViewPager and its dot indicators, and each selected page goes to setmAppointmentContentView,
 * which wires the state button and a fling gesture that collapses or expands the content.
 * mIsCollapsed, mIndicatorPos and the cached views are shared across these callbacks, and onResume
 * reloads the list when the host activity asks for it.
 */
package com.syrarel.yuetu.openim;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.requestdto.AddReqDto;
import com.syrarel.yuetu.requestdto.CancelToTopAppointmentReqDto;
import com.syrarel.yuetu.requestdto.GetAppointmentReqDto;
import com.syrarel.yuetu.requestdto.GetTribeAppointmentReqDto;
import com.syrarel.yuetu.requestdto.ReportCustomerReqDto;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetAppointmentRespDto;
import com.syrarel.yuetu.responsedto.GetTribeAppointmentListRespDto;
import com.syrarel.yuetu.ui.EngagementApplyActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.TribeManageMembersActivity;
import com.syrarel.yuetu.ui.TribeViewMembersActivity;
import com.syrarel.yuetu.ui.fragment.AddFriendDialog;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 如果使用基类提供的UI功能，不需要重写所有方法。你可以覆盖部分方法。
 *
 */
public class YuetuChattingPageUI extends IMChattingPageUI {

    private static final String TAG = YuetuChattingPageUI.class.getSimpleName();

    /**
     * Set by both onActivityCreated and getCustomTitleView, whichever runs; dialogs, network
     * callbacks and onResume later read them to reach the activity, string resources and the
     * message loader.
     */
    private Fragment mFragment = null;
    private YWConversation mConversation = null;

    /**
     * 是否群聊
     */
    private boolean mIsTribe = false;

    /**
     * 是否管理员
     */
    private boolean mIsManager = false;

    /**
     * 群ID
     */
    private long mTribeId = 0;

    /**
     * 群成员
     */
    private List<YWTribeMember> mMembers = new ArrayList<YWTribeMember>();

    /**
     * 自定义标题
     */
    private TextView mTitleTV = null;

    /**
     * 预约点赞储存视图
     */
    private View mAppointmentListView;

    /**
     * 预约点赞内容视图
     */
    private View mAppointListView;

    /**
     * 预约列表状态文本视图
     */
    private TextView mStateTV;

    /**
     * 预约列表内容视图
     */
    private View mAppointmentContentView;

    /**
     * 视图指示器数组
     */
    private ImageView mIndicatorViews[];

    /**
     * 指示器显示项
     */
    private int mIndicatorPos = 0;

    /**
     * 预约列表翻页监听器
     */
    private ViewPager.OnPageChangeListener viewPagerChangeListener = null;

    /**
     * 是缩起状态
     */
    private boolean mIsCollapsed;

    /**
     * Minimum vertical fling speed, in the pixels-per-second units that GestureDetector reports,
     * before onFling collapses or expands the appointment content.
     */
    public static final int MinY = 500;

    /**
     * The vertical speed must exceed the horizontal speed times this factor, so a mostly sideways
     * swipe that pages the ViewPager does not also collapse the list.
     */
    public static final double XYRate = 2.0;


    /**
     * 构造函数，进行aop的code weave
     * @param pointcut 切入点
     */
    public YuetuChattingPageUI(Pointcut pointcut) {
        // The pointcut goes straight to the SDK base class; this class keeps no reference to it.
        super(pointcut);
    }

    /**
     * Fragment#onActivityCreated执行后执行该方法
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
        // The base runs first. Storing the fragment and the conversation afterwards lets later
        // dialog clicks and network replies reach the activity.
        super.onActivityCreated(savedInstanceState, fragment, conversation);
        mFragment = fragment;
        mConversation = conversation;

        //单聊
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody  conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            // The peer's user ID is looked up in the local friend store; null means the peer is
            // not known locally.
            final FriendModel friend = FriendDao.getByCustomerId(conversationBody.getContact().getUserId());

            // The prompt appears only when the peer is not a confirmed friend and the launching
            // intent set shouldCheckFriend. The extra defaults to false, so a plain launch shows
            // nothing.
            if (friend == null || !friend.isFriend()) {
                boolean shouldCheckFriend = fragment.getActivity().getIntent().getBooleanExtra("shouldCheckFriend", false);

                if (shouldCheckFriend) {
                    final AddFriendDialog dialog = new AddFriendDialog();
                    // Whatever button is pressed, the chat activity finishes afterwards, so this
                    // prompt never leaves a non-friend chat open.
                    dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogIf, int which) {

                            switch (which) {
                                case R.id.btn_confirm: {

                                    // A request goes out only when the peer exists locally, since
                                    // its login ID comes from the FriendModel; for an unknown
                                    // peer, confirming just closes the chat. The greeting text is
                                    // read back from the dialog's own arguments under
                                    // param_result.
                                    if (friend != null) {
                                        sendAddFriendReq(mFragment.getContext(), friend.getLoginID(), dialog.getArguments().getString("param_result"));
                                    }

                                }
                                break;
                            }

                            mFragment.getActivity().finish();
                        }
                    });

                    Bundle paramBundle = new Bundle();
                    // The dialog type "1" and the hint travel as fragment arguments; the hint is a
                    // localized prefix followed by the current user's name.
                    paramBundle.putString("param_input_dailog_type", "1");
                    paramBundle.putString("param_input_dailog_hint", fragment.getString(R.string.add_friend_hint2) + " "
                            + LoginUserDao.getLoginUser().getName());

                    dialog.setArguments(paramBundle);
                    // Not cancelable, so the user must pick a button, and each button ends in
                    // finishing the activity.
                    dialog.setCancelable(false);
                    dialog.show(fragment.getActivity().getFragmentManager(), "");
                }
            }


        } else if (conversation.getConversationType() == YWConversationType.Tribe) {
            //群聊

            YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            YWTribe tribe = conversationBody.getTribe();

            mIsTribe = true;
            // Any role other than a plain member counts as manager. This switches the menu dialog
            // and the appointment state button to their manager variants.
            mIsManager = (tribe.getTribeRole() != YWTribeRole.TRIBE_MEMBER);
            mTribeId = tribe.getTribeId();

            // isCreating marks a freshly created tribe, and only then are the members fetched from
            // the server to post an invite notice. Errors and progress from that fetch are
            // ignored.
            boolean isCreating = fragment.getActivity().getIntent().getBooleanExtra("isCreating", false);

            if (isCreating) {
                // 从服务器获得完整的群成员列表
                IYWTribeService tribeService = OpenIMManager.getInstance().getIMCore().getTribeService();
                tribeService.getMembersFromServer(new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // The first callback argument is cast to the member list.
                        onSuccessGetMembers((List<YWTribeMember>)objects[0]);
                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                }, mTribeId);
            }

            // The appointment list is requested for every tribe chat, new or not, once mTribeId is
            // known.
            loadTribeAppointmentList();
        }
    }

    /**
     * 成功获得群成员列表后，生成邀请成员进群的通知消息
     * @param members
     */
    private void onSuccessGetMembers(List<YWTribeMember> members) {

        // The callback can arrive after the user has left, so it stops when the list is null or
        // the activity is gone or finishing.
        if (members == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {

            return;
        }

        // mMembers is replaced rather than appended to, so a second fetch does not duplicate
        // entries.
        this.mMembers.clear();
        this.mMembers.addAll(members);

        List<String> nameList = new ArrayList<>();

        String customerID = LoginUserDao.getLoginUser().getCustomerID();

        // One name is collected per member other than the current user. A member missing from the
        // friend store, or stored without a name, gets the 未知用户 placeholder. With members A, B and
        // the current user, the text becomes 你邀请了A、B加入了群聊.
        for (YWTribeMember member: mMembers) {
            String userId = member.getUserId();

            if (userId.equals(customerID)) {
                continue;
            }

            FriendModel friendModel = FriendDao.getByCustomerId(userId);

            if (friendModel != null && friendModel.getName() != null) {
                nameList.add(friendModel.getName());
            }
            else {
                nameList.add("未知用户");
            }
        }

        StringBuilder sb = new StringBuilder();

        // The names are copied into an array because StringUtils.join takes an array and a
        // separator.
        String[] names = new String[nameList.size()];
        names = nameList.toArray(names);

        sb.append("你邀请了").append(StringUtils.join(names, "、")).append("加入了群聊");

        // The notice is built as a local system message and flagged local, so it is shown in this
        // chat only.
        final YWMessage message = YWMessageChannel.createLocalSystemMessage(sb.toString());
        message.setIsLocal(true);

        // Posted to the main looper so the delete and the send run on the main thread, whatever
        // thread delivered the member list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // 邀请通知前，先删除之前的消息
                mConversation.getMessageLoader().deleteAllMessage();
                // The send passes a null callback, so its outcome is not observed.
                mConversation.getMessageSender().sendMessage(message, 60, null);
            }
        });
    }

    /**
     * 加载群聊天的预约点赞列表
     */
    private void loadTribeAppointmentList() {
        // The request carries the session, the numeric user ID and mTribeId. It depends on
        // onActivityCreated having set the tribe ID first; before that, tid would be 0.
        GetTribeAppointmentReqDto reqDto = new GetTribeAppointmentReqDto();
        reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
        reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
        reqDto.setTid(mTribeId);

        RequestKit.sendGetRequest(AppUrls.APPOINTMENT_TRIBE_GET, reqDto, new BaseResponseListener<GetTribeAppointmentListRespDto>(mFragment.getActivity()) {
            @Override
            protected void processSuccess(GetTribeAppointmentListRespDto responseDto) {
                // Only processSuccess is overridden; a successful reply replaces the whole overlay
                // content.
                setAppointmentListView(responseDto);
            }
        });
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean self) {

        // Subtypes 66 and 17 get -1 instead of a drawable ID. Other messages sent by the current
        // user use the qipao bubble, and the rest fall back to the SDK default.
        int msgType = message.getSubType();

        if (msgType == 66 || msgType == 17) {
            return -1;
        }

        return self ? R.drawable.qipao : super.getMsgBackgroundResId(conversation, message, self);
    }

    /**
     * 自定义标题布局
     * @return
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {
        // The fields are set here too, so they are filled whichever of the two hooks the SDK calls
        // first.
        mFragment = fragment;
        mConversation = conversation;

        // A throwaway RelativeLayout is passed only so the layout params resolve; false keeps the
        // view unattached, and the SDK receives the returned view.
        View view = inflater.inflate(R.layout.custom_chatting_title,	new RelativeLayout(context), false);
        // In a P2P chat customerId becomes the peer's ID and tribeId stays 0. In a tribe chat
        // customerId stays null and tribeId is set. The report action relies on this split.
        String title = null;
        String customerId = null;
        long tribeId = 0;

        if (conversation.getConversationType() == YWConversationType.P2P)
        {
            YWP2PConversationBody  conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            customerId = conversationBody.getContact().getUserId();
            FriendModel friend = FriendDao.getByCustomerId(customerId);

            // An unknown peer gets an empty title; a known peer gets its stored name.
            if(friend == null){
                title = "";
            }else{
                FriendModel friendModel = FriendDao.getByCustomerId(customerId);
                title = friendModel != null?friendModel.getName():"";
            }


        }else if (conversation.getConversationType() == YWConversationType.Tribe)
        {

            YWTribeConversationBody conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            title = conversationBody.getTribe().getTribeName();

            tribeId = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeId();
        }

        // Kept in a field so onResume can re-read the tribe name into it.
        mTitleTV = (TextView) view.findViewById(R.id.tv_title);
        mTitleTV.setText(title);
        view.findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fragment.getActivity().finish();
            }
        });

        final String customerIdFinal = customerId;
        final long finalTribeId = tribeId;

        // The menu dialog is rebuilt on each tap with the current mIsTribe and mIsManager, so it
        // reflects flags set after this title view was created.
        view.findViewById(R.id.tv_menu).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final ChattingUIMenuDialog dialog = new ChattingUIMenuDialog(mIsTribe, mIsManager);

                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case R.id.tv_delete:
                                // 清空聊天记录
                                conversation.getMessageLoader().deleteAllMessage();

                                break;
                            case R.id.tv_report:

                                // A P2P chat reports the peer's user ID, and a tribe chat reports
                                // the tribe ID as a string. When neither applies, the tap does
                                // nothing.
                                if (customerIdFinal != null) {
                                    showReportMenu(fragment, customerIdFinal);
                                }
                                else if (finalTribeId > 0) {
                                    showReportMenu(fragment, "" + finalTribeId);
                                }

                                break;
                            case R.id.tv_view_members:

                                // These three actions pass finalTribeId, which is 0 when the chat
                                // is P2P.
                                viewMembers(fragment, finalTribeId);
                                break;
                            case R.id.tv_manager:

                                manageTribe(fragment, finalTribeId);
                                break;
                            case R.id.tv_create_appointment:
                                createAppointment(fragment, finalTribeId);
                                break;
                        }
                    }
                });

                dialog.show(fragment.getActivity().getFragmentManager(), "");
            }
        });
        return view;
    }

    /**
     * 该Activity被onResume时调用该方法
     * 加载群聊相关的预约点赞
     *
     * @param fragment
     * @param conversation
     */
    @Override
    public void onResume(Fragment fragment, YWConversation conversation) {
        // Tribe chats re-read the tribe name into the title. Appointments reload only when the
        // overlay has been built and the host is a YuetuChattingActivity whose need-load flag is
        // set; the flag is cleared before loading so the next resume does not reload again.
        super.onResume(fragment, conversation);

        if(conversation.getConversationType() == YWConversationType.Tribe)
        {
            if (mTitleTV != null) {

                YWTribeConversationBody  conversationBody = (YWTribeConversationBody) conversation.getConversationBody();
                String title = conversationBody.getTribe().getTribeName();
                mTitleTV.setText(title);
            }

            if (mAppointmentListView != null) {

                FragmentActivity activity = mFragment.getActivity();

                if (activity instanceof YuetuChattingActivity) {

                    YuetuChattingActivity yuetuChattingActivity = (YuetuChattingActivity)activity;

                    if (yuetuChattingActivity.isNeedLoadAppoinment()) {

                        yuetuChattingActivity.setNeedLoadAppoinment(false);
                        loadTribeAppointmentList();
                    }
                }
            }
        }
    }

    /**
     * 查看群成员窗口
     * @param fragment
     * @param tribeId 群ID
     */
    private void viewMembers(final Fragment fragment, long tribeId) {
        // Each screen launcher puts the tribe ID under param_key_tribe_id and starts for a result.
        // The activity started from the fragment's host receives the reply, and its distinct
        // request code tells the replies apart.
        Intent intent = new Intent(fragment.getActivity(),
                TribeViewMembersActivity.class);

        intent.putExtra("param_key_tribe_id", tribeId);

        fragment.getActivity().startActivityForResult(intent, AppConst.REQ_VIEW_TRIBE_MEMBERS);
    }

    /**
     * 管理群窗口
     * @param fragment
     * @param tribeId 群ID
     */
    private void manageTribe(final Fragment fragment, long tribeId) {
        Intent intent = new Intent(fragment.getActivity(),
                TribeManageMembersActivity.class);

        intent.putExtra("param_key_tribe_id", tribeId);

        fragment.getActivity().startActivityForResult(intent, AppConst.REQ_MANAGER_TRIBE_MEMBERS);
    }

    /**
     * 创建预约窗口
     * @param fragment
     * @param tribeId 群ID
     */
    private void createAppointment(final Fragment fragment, long tribeId) {

        Intent intent = new Intent(fragment.getActivity(),
                LaunchEngagementActivity.class);

        intent.putExtra("param_key_tribe_id", tribeId);

        fragment.getActivity().startActivityForResult(intent, AppConst.REQ_CREATE_APPOINTMENT);
    }



    /**
     * 发送好友请求
     *
     * @param context the 上下文
     */
    private void sendAddFriendReq(final Context context, String loginID, String comment) {
        // The current user's ID and session go with the target login ID and the typed comment. The
        // URL is built from the same DTO that is also handed to sendRequest.
        AddReqDto reqDto = new AddReqDto();

        LoginUserDto user = LoginUserDao.getLoginUser();
        reqDto.setCid(user.getUserId());
        reqDto.setSessionid(user.getSessionId());
        reqDto.setLoginid(loginID);
        reqDto.setComment(comment);

        String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_ADD, reqDto);

        RequestKit.sendRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(context) {
            @Override
            protected void processSuccess(BaseRespDto resultDto) {

                // The success and failure toasts both read their strings through mFragment.
                MessageKit.showToast(mFragment.getString(R.string.msg_apply_friend_success));
            }

            @Override
            protected void processFailure(BaseRespDto resultDto) {

                MessageKit.showToast(mFragment.getString(R.string.msg_apply_friend_failure));
            }
        });
    }

    /**
     * 显示举报列表
     * @param fragment Fragment
     * @param customerId 客户ID
     */
    private void showReportMenu(final Fragment fragment, final String customerId) {
        // The five report rows map in order to types 0 through 4; any other button ID does
        // nothing.
        ChattingUIReportMenuDialog dialog = new ChattingUIReportMenuDialog();

        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case R.id.tv_report_0: {

                        reportUser(customerId, 0);
                    }
                    break;
                    case R.id.tv_report_1: {
                        reportUser(customerId, 1);
                    }
                    break;
                    case R.id.tv_report_2: {
                        reportUser(customerId, 2);
                    }
                    break;
                    case R.id.tv_report_3: {
                        reportUser(customerId, 3);
                    }
                    break;
                    case R.id.tv_report_4: {
                        reportUser(customerId, 4);
                    }
                    break;
                }
            }
        });

        dialog.show(fragment.getActivity().getFragmentManager(), "");
    }

    /**
     * 举报功能
     * 向后台发送举报信息
     *
     * @param customerId 当前客户ID
     * @param type       被举报的类型
     */
    private void reportUser(String customerId, int type) {
        ReportCustomerReqDto reqDto = new ReportCustomerReqDto();

        // The target ID may be a user ID or a tribe ID, as the menu passes it. Only success is
        // acknowledged with a toast.
        reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
        reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
        reqDto.setTargetId(customerId);
        reqDto.setType(type);

        String url = RequestKit.buildParameterToUri(AppUrls.REPORT_CUSTOMER, reqDto);

        RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<BaseRespDto>(mFragment.getContext()) {
            @Override
            protected void processSuccess(BaseRespDto resultDto) {

                MessageKit.showToast(mFragment.getString(R.string.msg_report_success));
            }
        });
    }

    /**
     * 是否使用自定义View(true：显示该自定义View；false：显示聊天消息列表)
     */
    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {

        // The result depends on mIsTribe, which stays false until onActivityCreated sees a tribe
        // conversation.
        return mIsTribe;
    }

    @Override
    public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
        View view = null;

        if (mIsTribe) {
            // 群聊

            if (mAppointmentListView == null) {
                // Inflated once and then reused, so each reload updates this same view along with
                // the cached mStateTV and mAppointmentContentView.
                mAppointmentListView = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_tribe_appointment_list, null);

                // 设置OnLongClickListener，屏蔽聊天消息列表长按所有点击事件。保证 mAppointmentListView OnTouchEvent方法可用
                mAppointmentListView.setLongClickable(true);

                mStateTV = (TextView)mAppointmentListView.findViewById(R.id.tv_appointment_state);

                mAppointmentContentView = mAppointmentListView.findViewById(R.id.ll_appointment_list_content);
            }

            view = mAppointmentListView;
        }

        return view;
    }

    /**
     * 显示预约点赞内容
     * @param tribeAppointmentRespDto GetTribeAppointmentListRespDto
     */
    private void setAppointmentListView(GetTribeAppointmentListRespDto tribeAppointmentRespDto) {

        // 隐藏此Popup
        mAppointmentListView.setVisibility(View.GONE);

        // The list is hidden first, so it stays hidden when the response is null or empty, or
        // arrives after the user has left the chat.
        if (tribeAppointmentRespDto == null || mFragment.getActivity() == null) {

            return;
        }

        final List<GetTribeAppointmentListRespDto.GetTribeAppointmentListData> appointmentList = tribeAppointmentRespDto.getData();

        // A non-empty list rebuilds every page, every dot and the state button from scratch.
        if (appointmentList != null && appointmentList.size() > 0) {

            // This is the bordered container whose background setmAppointmentContentView recolors
            // green, orange or pink.
            mAppointListView = mAppointmentListView.findViewById(R.id.ll_appointment_list);

            LinearLayout indicatorView = (LinearLayout) mAppointmentListView.findViewById(R.id.ll_appointment_indicator);
            indicatorView.setClickable(false);

            // 预约文本中间向左滑动显示下一条，向右滑动显示上一条
            ViewPager appointmentListVP = (ViewPager) mAppointmentListView.findViewById(R.id.vg_appointment_list);
            // Old pages are cleared out of the pager before the new adapter is set.
            appointmentListVP.removeAllViews();

            // The dots are the layout's own children, so their count caps the number of pages that
            // can be shown.
            mIndicatorViews = new ImageView[indicatorView.getChildCount()];

            for (int j = 0; j < mIndicatorViews.length; j++) {
                mIndicatorViews[j] = (ImageView) indicatorView.getChildAt(j);
            }

            final ArrayList<View> viewList = new ArrayList<View>();

            // If the layout holds five dots and seven appointments arrive, five pages are built
            // and all five dots show. With three appointments, three pages are built and the loop
            // further down hides dots 3 and 4.
            int size = Math.min(mIndicatorViews.length, appointmentList.size());

            // The new adapter starts at page 0, so the indicator starts there too.
            mIndicatorPos = 0;

            for (int i = 0; i < size; i++) {

                final GetTribeAppointmentListRespDto.GetTribeAppointmentListData tribeAppointment = appointmentList.get(i);

                // Each page is a fresh view inflated without a parent; the adapter attaches it
                // later.
                final View appointmentView = mFragment.getActivity().getLayoutInflater().inflate(R.layout.view_chating_appointment_info, null);

                // 标题
                TextView titleTV = (TextView)appointmentView.findViewById(R.id.tv_appointment_title);
                titleTV.setText(tribeAppointment.getTitle());

                // 时间
                TextView timeTV = (TextView)appointmentView.findViewById(R.id.tv_time);
                timeTV.setText(tribeAppointment.getDateTime());

                // 地址
                TextView locationTV = (TextView)appointmentView.findViewById(R.id.tv_location);
                locationTV.setText(tribeAppointment.getAddress());

                // 头像
                List<String> pictures = tribeAppointment.getPictures();

                ImageView headIV = (ImageView)appointmentView.findViewById(R.id.iv_head_img);

                // 有图片时显示第一张
                if (pictures.size() > 0) {
                    CommonKit.showImage(headIV, OSSUtil.getImageUrl(pictures.get(0)));
                }
                // 无图片时显示默认图片
                else {
                    headIV.setImageResource(R.drawable.img_loading);
                }

                // The ID is captured per page, so each page's click opens its own appointment
                // detail.
                final int engagementId = tribeAppointment.getId();

                // 打开预约详细
                appointmentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CommonKit.openEngagementDetail(mFragment.getActivity(), engagementId);
                    }
                });
                viewList.add(appointmentView);

                // mIndicatorPos holds the selected page and is reset to 0 on each reload.
                if (i == mIndicatorPos) {
                    mIndicatorViews[i].setImageResource(R.drawable.page_indicator_focused);
                }
                else {
                    mIndicatorViews[i].setImageResource(R.drawable.page_indicator_unfocused);
                }
                mIndicatorViews[i].setVisibility(View.VISIBLE);
            }

            // Dots with no matching page are removed from the layout with GONE.
            for (int i = size; i < mIndicatorViews.length; i++) {

                mIndicatorViews[i].setVisibility(View.GONE);
            }

            // Pages come straight from viewList. instantiateItem attaches the prebuilt view and
            // returns it as the page key, isViewFromObject matches that key by identity, and
            // destroyItem detaches it. The views are never re-created.
            PagerAdapter pagerAdapter = new PagerAdapter() {

                @Override
                public boolean isViewFromObject(View view, Object object) {

                    return view == object;
                }

                @Override
                public int getCount() {

                    return viewList.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {

                    container.removeView(viewList.get(position));
                }

                @Override
                public int getItemPosition(Object object) {
                    // The inherited default returns POSITION_UNCHANGED, so existing pages are
                    // never treated as moved or removed.
                    return super.getItemPosition(object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {

                    container.addView(viewList.get(position));
                    return viewList.get(position);
                }
            };

            appointmentListVP.setAdapter(pagerAdapter);

            // 移除旧的ChangeListenr，否则旧的listener还会干扰新链表
            if (viewPagerChangeListener != null) {

                appointmentListVP.removeOnPageChangeListener(viewPagerChangeListener);
            }

            this.viewPagerChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                    // NOP
                }

                @Override
                public void onPageSelected(int position) {
                    // The shared index is updated first, and the state button below is then
                    // rebuilt for the newly selected appointment.
                    mIndicatorPos = position;
                    // position is always below viewList.size(), which never exceeds the dot count.
                    // Both this index and appointmentList.get stay in range.
                    mIndicatorViews[position].setImageResource(R.drawable.page_indicator_focused);

                    // Every dot except the selected one is set to the unfocused image.
                    for (int i = 0; i < mIndicatorViews.length; i++) {
                        if (position != i) {
                            mIndicatorViews[i].setImageResource(R.drawable.page_indicator_unfocused);
                        }
                    }

                    // 设置预约列表内容内容
                    setmAppointmentContentView(appointmentList.get(mIndicatorPos));
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                    // NOP
                }
            };

            appointmentListVP.addOnPageChangeListener(viewPagerChangeListener);

            // Page 0 is configured before the overlay is shown, so the state button is already
            // correct when it appears.
            setmAppointmentContentView(appointmentList.get(0));

            // The overlay is made visible only at the end, after the pager, dots and state button
            // are all set.
            mAppointmentListView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 取消群预约置顶
     */
    private void cancelToTopAppointment(int aid) {

        // On success the whole list is reloaded, so the pager follows the server's new set of
        // pinned appointments.
        CancelToTopAppointmentReqDto reqDto = new CancelToTopAppointmentReqDto();
        reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
        reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
        reqDto.setAid(aid);

        RequestKit.sendGetRequest(AppUrls.APPOINTMENT_CANCEL_TOTOP, reqDto, new BaseResponseListener<BaseRespDto>(mFragment.getActivity()) {
            @Override
            protected void processSuccess(BaseRespDto responseDto) {

                loadTribeAppointmentList();
            }
        });
    }

    /**
     * 加入预约
     * @param engagementId 预约点赞ID
     */
    private void joinEngagement(int engagementId) {

        GetAppointmentReqDto reqDto = new GetAppointmentReqDto();

        // Session and user ID are added only when someone is logged in; the appointment ID is
        // always set.
        if (LoginUserDao.isLogined()) {

            reqDto.setSessionId(LoginUserDao.getLoginUser().getSessionId());
            reqDto.setCid(LoginUserDao.getLoginUser().getUserId());
        }

        reqDto.setId(engagementId);

        RequestKit.sendGetRequest(AppUrls.APPOINTMENT_GET, reqDto, new BaseResponseListener<GetAppointmentRespDto>(mFragment.getActivity()) {
            @Override
            protected void processSuccess(GetAppointmentRespDto responseDto) {

                AppointmentInfoData data = responseDto.getData();


                // The creator is saved to the friend store before the apply screen opens with the
                // full appointment under parameter_dto.
                FriendDao.getInstance().updateUserInfo(data.getCreater());

                Intent joinEngagement = new Intent(mFragment.getActivity(), EngagementApplyActivity.class);
                joinEngagement.putExtra("parameter_dto", data);
                mFragment.getActivity().startActivityForResult(joinEngagement, AppConst.REQ_TRIBE_JONE_ENGAGEMENT);
            }
        });
    }

    /**
     * 设置预约列表内容
     * @param appointmentListData  预约数据
     */
    private void setmAppointmentContentView(final GetTribeAppointmentListRespDto.GetTribeAppointmentListData appointmentListData) {
        // stateResId is the button label: joined or not joined for members, cancel-to-top for
        // managers. The expand tap and the downward fling both restore it.
        int stateResId = 0;

        if (mIsManager == false) {
            List<GetTribeAppointmentListRespDto.GetTribeAppointmentListData.Members> members = appointmentListData.getMembers();

            boolean isJoined = false;

            // Joined means the user's numeric ID appears in the appointment's member list; a null
            // list counts as not joined.
            int userId = LoginUserDao.getLoginUser().getUserId();

            for (int i = 0; members != null && i < members.size(); i++) {
                if (members.get(i).getMemberId() == userId) {
                    isJoined = true;
                    break;
                }
            }

            // Joined is shown in green and not joined in orange; the state label and the border
            // change together.
            if (isJoined) {
                stateResId = R.string.tribe_joined;
                mStateTV.setBackgroundResource(R.drawable.appointment_state_green);
                mAppointListView.setBackgroundResource(R.drawable.appointment_border_green);
            }
            else {
                stateResId = R.string.tribe_not_joined;
                mStateTV.setBackgroundResource(R.drawable.appointment_state_orange);
                mAppointListView.setBackgroundResource(R.drawable.appointment_border_orange);
            }

            mStateTV.setText(stateResId);

            final int finalStateResId = stateResId;
            final boolean finalIsJoined = isJoined;

            // While collapsed, a tap only expands the content. While expanded, a tap joins if the
            // user has not joined yet, and does nothing once joined.
            mStateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mIsCollapsed) {
                        mIsCollapsed = false;
                        mAppointmentContentView.setVisibility(View.VISIBLE);
                        mStateTV.setText(finalStateResId);
                    }
                    else if (finalIsJoined == false) {

                        // 加入预约
                        joinEngagement(appointmentListData.getId());
                    }
                }
            });
        }
        else {
            // 管理员显示“取消置顶”

            stateResId = R.string.tribe_cancel_to_top;

            mStateTV.setText(stateResId);
            mStateTV.setBackgroundResource(R.drawable.appointment_state_pink);
            mAppointListView.setBackgroundResource(R.drawable.appointment_border_pink);

            // 缩起状态下点击先展开，展开状态下点击取消置顶
            mStateTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mIsCollapsed) {

                        mIsCollapsed = false;
                        mAppointmentContentView.setVisibility(View.VISIBLE);
                        mStateTV.setText(R.string.tribe_cancel_to_top);
                    }
                    else {
                        // 取消置顶
                        cancelToTopAppointment(appointmentListData.getId());
                    }
                }
            });
        }

        // Captured so the downward fling restores the same label for members and managers alike.
        final int finalStateResId = stateResId;

        // 实例化派发器
        final GestureDetector updownGasture = new GestureDetector(mFragment.getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // With velocityX 300 and velocityY -800, 800 exceeds 300×2=600 and also 500, so
                // the fling collapses the content. With velocityY -550, 550 is below 600, so it is
                // ignored.
                if (Math.abs(velocityY) > Math.abs(velocityX) * XYRate && Math.abs(velocityY) > MinY) { // 垂直速度大于水平速度的两倍且足够快时，才支持上下滑动手势

                    // Negative velocityY means the finger moved up the screen: the content is
                    // hidden and the button label switches to the expand prompt.
                    if (velocityY < 0) { // 手势向上划

                        mIsCollapsed = true;
                        mAppointmentContentView.setVisibility(View.GONE);
                        mStateTV.setText(R.string.tribe_expand_list);
                    }
                    else if (velocityY > 0) { // 手势向下划

                        // A downward fling shows the content again and restores the label saved
                        // for this appointment.
                        mIsCollapsed = false;
                        mAppointmentContentView.setVisibility(View.VISIBLE);
                        mStateTV.setText(finalStateResId);
                    }
                }

                // The fling is never reported as consumed.
                return false;
            }
        });


        // Setting a new listener replaces the previous one, so only the detector from the latest
        // page selection receives events.
        mAppointmentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The event goes to the detector first, and the listener then returns false.
                updownGasture.onTouchEvent(event);
                // 不拦截事件传递
                return false;
            }
        });
    }


}
