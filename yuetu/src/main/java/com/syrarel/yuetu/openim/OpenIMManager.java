/*
 * Wraps the IM SDK for the app as a shared manager. init binds the app's UI and notification
 * classes to the SDK and starts the agent. login switches the active account, rebuilds the
 * contact-profile cache and starts an asynchronous login. Once login succeeds, the manager
 * registers itself for conversation and unread events. Other methods open chat screens, create
 * groups and send share messages through the kit for the current account. The order of calls
 * matters: init sets the application that getAppKey and the default avatar need, and login sets
 * mUserId, which getYWIMKit uses to pick the kit.
 */
package com.syrarel.yuetu.openim;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationUpdateModel;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.ui.WxConversationFragment;
import com.umeng.openim.OpenIMAgent;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.dto.ShareToFriendDto;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.requestdto.GetInfoReqDto;
import com.syrarel.yuetu.responsedto.BatchLoginRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.responsedto.LoginRespDto;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements both SDK listener interfaces so that the login success callback can register this
 * same object for conversation-list updates and total unread changes.
 */
public class OpenIMManager implements IYWConversationListener, IYWConversationUnreadChangeListener {
    private final String TAG = "openim";
    /**
     * Set only by init; getAppKey and the placeholder avatar in the profile callback read it, so
     * init has to run before either.
     */
    private Application mApp;
    /**
     * Account id used to look up the kit; stays null until the first login assigns it.
     */
    private String mUserId;
    /** Retries of the login in progress after an error. */
    private int mLoginRetries;
    /**
     * Last kit handed out; getYWIMKit compares it with the SDK's current kit so the connection
     * listener is re-attached when the account changes.
     */
    private YWIMKit mIMKit = null;
    private static IWxCallback mCallback = null;
    /**
     * OpenIM 需要显示好友头像
     */
    private static Map<String, IYWContact> mOpenIMUserInfos = new HashMap<>();

    private static OpenIMManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static OpenIMManager getInstance() {
        if (instance == null) {
            instance = new OpenIMManager();
        }
        return instance;
    }

    public OpenIMManager() {
    }

    /**
     * Binds five SDK pointcuts to app classes before starting the agent, so the chatting page,
     * conversation list and notifications use those classes once the SDK runs.
     */
    public void init(Application context) {
        mApp = context;

        //聊天页面的半屏和全屏事件
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, YuetuChattingPageOperateion.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, YuetuChattingPageUI.class);
        //会话列表页面的半屏和全屏事件
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, YuetuConversationListOperation.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, YuetuConversationListUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, YuetuIMNotification.class);

        // The agent is built from the same application that getAppKey later uses to read the app
        // key.
        OpenIMAgent im = OpenIMAgent.getInstance(context);
        im.init();
    }

    /**
     * Reads the app key from the agent for mApp, so it only works after init.
     */
    public String getAppKey() {
        return OpenIMAgent.getInstance(mApp).getMessageBCAppkey();
    }

    /**
     * 整个应用程序使用的同一个YWIMKit实例，可以接收并处理消息
     */
    public YWIMKit getYWIMKit() {
        // The kit is the one of the user that mUserId holds (the SDK keeps one kit a user), so
        // after login sets mUserId of another account, the kit handed out is that account's.
        if (mIMKit != YWAPI.getIMKitInstance(mUserId, getAppKey())) {
            // The SDK is asked a second time and the result is kept, so the identity check above
            // passes on the next call until mUserId changes.
            mIMKit = YWAPI.getIMKitInstance(mUserId, getAppKey());
            if (mIMKit != null) {
                YWIMCore imCore = mIMKit.getIMCore();
                // Removing before adding keeps one registration of the listener even when the SDK
                // hands back a core that already has it.
                imCore.removeConnectionListener(mYWConnectionListener);
                imCore.addConnectionListener(mYWConnectionListener);
            }
        }
        // When the SDK has no kit, null is returned and the listener step is skipped, so callers
        // that chain on the result need a kit to exist.
        return mIMKit;
    }

    public YWIMCore getIMCore() {
        // Goes through getYWIMKit so any account switch also re-attaches the connection listener.
        return getYWIMKit().getIMCore();
    }

    /**
     * Logs out the kit in use, switches mUserId, rebuilds the profile cache and callback for the
     * new account, and then starts an asynchronous login whose result arrives in the callback
     * below.
     */
    public void login(final String userId, final String password) {
        try {
            // A failed logout is logged and swallowed so the new login still goes ahead.
            logout();
        } catch (Exception e) {
            Log.d(TAG, "友盟OpenIM登出异常。", e);
        }
        // Must be assigned before initProfileCallback and getYWIMKit, so that both work on the new
        // account's kit and not on the previous one.
        mUserId = userId;
        initProfileCallback();

        IWxCallback iWxCallback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                Log.d(TAG, "登录成功：" + GsonKit.toJson(result));
                // Resetting on success gives a later failure a fresh set of three retries.
                mLoginRetries = 0;
                // Remove-then-add stops repeated successful logins from registering this manager
                // twice, which would deliver each event twice.
                getIMCore().getConversationService().removeConversationListener(OpenIMManager.this);
                getIMCore().getConversationService().addConversationListener(OpenIMManager.this);
                getIMCore().getConversationService().removeTotalUnreadChangeListener(OpenIMManager.this);
                getIMCore().getConversationService().addTotalUnreadChangeListener(OpenIMManager.this);

                // The customer-service conversation is added only for a logged-in user flagged as
                // customer service.
                if (LoginUserDao.isLogined() && LoginUserDao.getLoginUser().isCustomerService()) {
                    addWxserConversation();
                }
            }

            /*
             *errCode错误码
             *errMsg 错误信息
             */
            @Override
            public void onError(int errCode, String errMsg) {
                Log.d(TAG, "登录失败：" + errMsg);
                // Codes 1 and 2 end the attempt; any other error calls login again with the same
                // credentials, which reruns initProfileCallback and logout first, up to three
                // times in a row.
                if (errCode != 1 && errCode != 2 && mLoginRetries < 3) {
                    //重试
                    mLoginRetries++;
                    login(userId, password);
                } else {
                    // Example: a run of errors with code 5 retries with the counter at 1, 2 and 3;
                    // the fourth error sees 3, which is not below 3, so it stops and sets the
                    // counter back to 0 for the next login.
                    mLoginRetries = 0;
                }
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "登录中：" + progress);
            }
        };

        // Exceptions raised while starting the login are logged and not passed on to the caller.
        try {
            IYWLoginService loginService = getYWIMKit().getLoginService();
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
            loginService.login(loginParam, iWxCallback);
        } catch (Exception e) {
            Log.d(TAG, "友盟OpenIM登录异常。", e);
        }
    }

    /**
     * Asynchronously logs out the kit for the current mUserId; the outcome is only logged.
     */
    public void logout() {
        IWxCallback iWxCallback = new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                Log.d(TAG, "登出成功：" + GsonKit.toJson(result));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.d(TAG, "登出失败：" + errMsg);
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "登出中：" + progress);
            }
        };
        // Exceptions are logged only. For example, when getYWIMKit has no kit yet, the chained
        // call throws here and login continues anyway.
        try {
            IYWLoginService loginService = getYWIMKit().getLoginService();
            loginService.logout(iWxCallback);
        } catch (Exception ex) {
            Log.e(TAG, "logout 异常。", ex);
        }
    }

    /**
     * *获取单聊或者群聊会话列表变化
     */
    @Override
    public void onItemUpdated() {
        // For each one-to-one conversation whose contact is not in the local friend store, asks
        // the server for that user and stores the reply through FriendDao. Group conversations are
        // skipped, and nothing happens when the list is empty or no user is logged in.
        List<YWConversation> conversations = getIMCore().getConversationService().getConversationList();
        if (conversations != null && !conversations.isEmpty() && LoginUserDao.isLogined()) {
            for (YWConversation conversation : conversations) {
                if (conversation.getConversationType() == YWConversationType.P2P) {
                    YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                    IYWContact contact = conversationBody.getContact();
                    FriendModel friend = FriendDao.getByCustomerId(contact.getUserId());
                    // The check runs again on every list update, so a contact still missing from
                    // the store is requested again each time.
                    if (friend == null) {
                        //重新拉取数据
                        GetInfoReqDto reqDto = new GetInfoReqDto();
                        LoginUserDto user = LoginUserDao.getLoginUser();
                        // The request carries the logged-in user's id and session id along with
                        // the contact's id.
                        reqDto.setCid(String.valueOf(user.getUserId()));
                        reqDto.setSessionid(user.getSessionId());
                        reqDto.setCustomerid(contact.getUserId());

                        RequestKit.sendGetRequest(AppUrls.USER_GETINFO, reqDto, new BaseResponseListener<LoginRespDto>(YueTuApplication.getInstance().getApplicationContext()) {
                            @Override
                            protected void processSuccess(LoginRespDto responseDto) {
                                LoginData data = responseDto.getData();
                                // The server's friend flag is passed through, so unknown contacts
                                // can be stored as non-friends.
                                FriendDao.getInstance().updateUserInfo(data, data.isFriend());
                            }
                        });
                    }
                }
            }
        }
    }


    public void openDefaultConversationActivity(Activity activity) {
        // Uses the SDK's stock conversation list screen instead of the app's own chat activity.
        Intent intent = getYWIMKit().getConversationActivityIntent();
        activity.startActivity(intent);
    }

    public void openDefaultChattingActivity(Activity activity, String targetUserId) {
        Intent intent = getYWIMKit().getChattingActivityIntent(targetUserId, "");
        activity.startActivity(intent);
    }

    public Fragment getDefaultConversationFragment() {
        // The cast requires the SDK to return a WxConversationFragment; the UI object is created
        // with the fragment and not kept here.
        WxConversationFragment fragment = (WxConversationFragment) getYWIMKit().getConversationFragment();
        //使用拦截器
        new YuetuConversationListUI(fragment);
        return fragment;
    }

    /**
     * 强制表明为好友，用户不再做判断
     */
    public void openYuetuChattingActivity(Activity activity, String targetUserId) {
        openYuetuChattingActivity(activity, targetUserId, false);
    }

    /**
     * Opens the app's own chat activity for one user. The id is lower-cased, for example "AbC"
     * becomes "abc", which matches the lower-case keys of the profile cache. The extra keys are
     * plain strings and must match what the activity reads.
     */
    public void openYuetuChattingActivity(Activity activity, String targetUserId, boolean shouldCheckFriend) {
        Intent intent = new Intent(YWChannel.getApplication(), YuetuChattingActivity.class);
        intent.putExtra("extraUserId", targetUserId.toLowerCase());
        intent.putExtra("extraAppKey", "");
        intent.putExtra("shouldCheckFriend", shouldCheckFriend);
        intent.putExtra("conversationType", YWConversationType.P2P.getValue());
        intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
        activity.startActivity(intent);
    }

    public void createTribe(Activity activity, String tribeName, List<String> users) {
        createTribe(activity, tribeName, users, null);
    }

    /**
     * Uses the caller's callback when one is given; otherwise it uses a default that opens the new
     * group's chat with isCreating set to true.
     */
    public void createTribe(final Activity activity, String tribeName, List<String> users, IWxCallback cusCallback) {
        IYWTribeService tribeService = getYWIMKit().getTribeService();
        IWxCallback callback = null;
        if (cusCallback == null) {
            callback = new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    Log.d(TAG, "创建群的成功结果：" + GsonKit.toJson(objects));
                    // Only a YWTribe as the first result opens the chat; any other result is just
                    // logged.
                    if (objects[0] instanceof YWTribe) {
                        YWTribe tribe = (YWTribe) objects[0];
                        //直接打开与该群的聊天页面
                        openTribeChatActivity(activity, tribe.getTribeId(), true);
                    }
                }

                @Override
                public void onError(int code, String info) {
                    Log.e(TAG, "创建群的错误：code = " + code + ", info = " + info);
                }

                @Override
                public void onProgress(int progress) {
                    Log.d(TAG, "创建群的进度：" + progress);
                }
            };
        } else {
            callback = cusCallback;
        }

        YWTribeCreationParam creationParam = new YWTribeCreationParam();
        // 群类型：聊天群
        creationParam.setTribeType(YWTribeType.CHATTING_GROUP);

        // 群名称
        if (StringUtils.isEmpty(tribeName)) {
            // Example: no name and three users gives the name "群聊(3)". users must not be null,
            // because its size is read here and it is also passed as the member list.
            creationParam.setTribeName("群聊(" + users.size() + ")");
        } else {
            creationParam.setTribeName(tribeName);
        }
        // 群公告
        creationParam.setNotice("打开群聊");
        // 初始化群成员
        creationParam.setUsers(users);

        // 创建群的异步调用
        tribeService.createTribe(callback, creationParam);
    }

    /**
     * Opens the app's chat activity in group mode. It does not pass the user id or app-key extras
     * that the one-to-one variant sets.
     */
    public void openTribeChatActivity(Activity activity, long tribeId, boolean isCreating) {
        Intent intent = new Intent(YWChannel.getApplication(), YuetuChattingActivity.class);
        // 添加由于登录账号类型带来影响的Intent参数
        intent.putExtra(YWAccountType.class.getSimpleName(), YWAccountType.open.getValue());
        intent.putExtra("extraTribeId", tribeId);
        intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
        intent.putExtra("isCreating", isCreating);
        activity.startActivity(intent);
    }

    /**
     * Posts the work to the main looper so the SDK calls run on the UI thread whatever the
     * caller's thread is. It reuses the group conversation if one exists and creates it otherwise,
     * and it sends with no callback, so the result is not reported.
     */
    public void sendTribeMessage(final long tribeId, final String messageContent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int atFlag = 2;
                YWMessage message = YWMessageChannel.createTribeAtMessage(messageContent, null, atFlag);
                YWIMKit ywimKit = getYWIMKit();
                YWConversation conv = ywimKit.getIMCore().getConversationService().getTribeConversation(tribeId);
                if (conv == null) {
                    conv = ywimKit.getConversationService().getConversationCreater().createTribeConversation(tribeId);
                }
                long timeout = 60;//单位秒
                conv.getMessageSender().sendMessage(message, timeout, null);
            }
        });
    }

    /**
     * Sends a share in two steps: a short text chosen by product type, then, only after that
     * succeeds, a custom message with the share body, and finally opens the chat. This runs on the
     * main thread via the posted runnable.
     */
    public void sendShareMessage(final Activity activity, final ShareToFriendDto shareToFriendDto) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                YWConversation conv;

                // The conversation type picks the lookup: a one-to-one type uses the id as a user
                // id, any other type parses it as a group id. For example "1024" becomes 1024L,
                // and a non-numeric id throws inside the runnable.
                if (YWConversationType.P2P.getValue() == shareToFriendDto.getConversationType()) {
                    conv = getYWIMKit().getConversationService().getConversationByUserId(shareToFriendDto.getConversationId());
                    if (conv == null) {
                        conv = getYWIMKit().getConversationService().getConversationCreater().createConversationIfNotExist(shareToFriendDto.getConversationId());
                    }
                } else {
                    long tribeId = Long.valueOf(shareToFriendDto.getConversationId());
                    conv = getYWIMKit().getConversationService().getTribeConversation(tribeId);
                    if (conv == null) {
                        conv = getYWIMKit().getConversationService().getConversationCreater().createTribeConversation(tribeId);
                    }
                }
                if (conv != null) {
                    final YWConversation finalConv = conv;
                    YWMessage message = null;
                    // Only the product types "engagement" and "resource" choose a text, and they
                    // are compared ignoring case.
                    if ("engagement".equalsIgnoreCase(shareToFriendDto.getProductType())) {
                        message = YWMessageChannel.createTextMessage("分享约会");
                    } else if ("resource".equalsIgnoreCase(shareToFriendDto.getProductType())) {
                        message = YWMessageChannel.createTextMessage("分享资源共享");
                    }

                    long timeout = 60;//单位秒
                    // Chaining the second send inside the first one's success keeps the text
                    // before the share card. BaseWxCallback ignores errors, so a failed send
                    // silently ends the chain.
                    conv.getMessageSender().sendMessage(message, timeout, new BaseWxCallback() {
                        @Override
                        protected void doSuccessEvent(Object... objects) {
                            super.doSuccessEvent(objects);
                            if (YWConversationType.P2P.getValue() == shareToFriendDto.getConversationType()) {
                                // One-to-one chats wrap the share body with createCustomMessage,
                                // while groups use createTribeCustomMessage with the same body.
                                YWMessage customMessage = YWMessageChannel.createCustomMessage(new YuetuShareMessageBody(shareToFriendDto));
                                long timeout2 = 60;//单位秒
                                finalConv.getMessageSender().sendMessage(customMessage, timeout2, new BaseWxCallback() {
                                    @Override
                                    protected void doSuccessEvent(Object... objects) {
                                        super.doSuccessEvent(objects);
                                        // The chat opens only after the share card has been sent
                                        // successfully.
                                        openYuetuChattingActivity(activity, shareToFriendDto.getConversationId());
                                    }
                                });
                            } else {
                                YWMessage tribeCustomMessage = YWMessageChannel.createTribeCustomMessage(new YuetuShareMessageBody(shareToFriendDto));
                                finalConv.getMessageSender().sendMessage(tribeCustomMessage, 60, new BaseWxCallback() {
                                    @Override
                                    protected void doSuccessEvent(Object... objects) {
                                        super.doSuccessEvent(objects);
                                        openTribeChatActivity(activity, Long.valueOf(shareToFriendDto.getConversationId()), false);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Adds the customer-service entry to the conversation list. The identity string is both the
     * key that is looked up and the key that is created, so the two must stay equal.
     */
    public void addWxserConversation() {
        //添加悦途微客客服到会话列表
        YWCustomConversationUpdateModel mCustomConversation = new YWCustomConversationUpdateModel();
        mCustomConversation.setIdentity("conversation_wxser");
        mCustomConversation.setContent(YueTuApplication.i().getString(R.string.openim_wxser_title));
        // The timestamp is the current time, but it only takes effect when the entry is first
        // created.
        mCustomConversation.setLastestTime(new Date().getTime());
        YWIMKit imKit = getYWIMKit();
        IYWConversationService conversationService = imKit.getConversationService();
        YWConversation yuetuConversation = conversationService.getCustomConversationByConversationId("conversation_wxser");
        if (yuetuConversation != null) {
            yuetuConversation.getUnreadCount();
        }
        //只创建一次
        YWConversation conversation = conversationService.getCustomConversationByConversationId("conversation_wxser");
        // Creating only when absent keeps repeated logins from overwriting an existing entry's
        // time and content.
        if (conversation == null) {
            conversationService.updateOrCreateCustomConversation(mCustomConversation);
        }
    }

    @Override
    public void onUnreadChange() {
        // The broadcast carries no extras, so receivers have to query the unread count themselves.
        Intent i = new Intent("com.syrarel.yuetu.HAS_NEW_CHAT_MSG");
        YueTuApplication.i().sendBroadcast(i);
    }

    /**
     * Refills the cache from every local friend, then installs the profile callback on the shared
     * instance's kit. Lookups try, in order, the cache, then a cached placeholder plus the friend
     * store, then a server request whose reply replaces the placeholder.
     */
    public void initProfileCallback() {
        mOpenIMUserInfos.clear();
        List<FriendModel> allFriendList = FriendDao.getAllFriendList();
        for (FriendModel friendModel : allFriendList) {
            String customerId = friendModel.getCustomerId();
            OpenIMUserInfo userInfo = new OpenIMUserInfo(friendModel.getName(), AppUrls.buildFullUrl(friendModel.getHeadimg()), customerId, "");
            // Keys are lower-cased so that SDK lookups with any letter case find the same entry; a
            // friend with a null customer id would throw here.
            mOpenIMUserInfos.put(customerId.toLowerCase(), userInfo);
        }

        // The kit comes from getInstance, not from this object, so it matches the account that
        // login just set only when login ran on the shared instance.
        final IYWContactService contactManager = OpenIMManager.getInstance().getYWIMKit().getContactService();
        contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {
            @Override
            public IYWContact onFetchContactInfo(final String userId, final String appKey) {
                IYWContact userInfo = mOpenIMUserInfos.get(userId.toLowerCase());
                IYWContact tempUserInfo;
                if (userInfo != null) {
                    tempUserInfo = userInfo;
                } else {
                    // The placeholder, with an empty name and the bundled default avatar, is
                    // cached before any lookup, so repeated calls for this id while a request is
                    // pending return it instead of sending another request.
                    tempUserInfo = new OpenIMUserInfo("", StringUtils.getUriToResource(mApp, R.drawable.header_img), userId, appKey);
                    mOpenIMUserInfos.put(userId.toLowerCase(), tempUserInfo);
                    // A friend with a head image is returned for this call without a server
                    // request.
                    userInfo = getOpenIMUserInfo(userId, appKey);
                    if (userInfo != null) {
                        tempUserInfo = userInfo;
                    } else {
                        Map<String, String> customerIdsMap = new HashMap<String, String>();
                        customerIdsMap.put(userId, userId);

                        // The login user's request parameters go into the URL and the single-id
                        // map is sent as the JSON body.
                        String url = RequestKit.buildParameterToUri(AppUrls.CUSTOMER_GET_ALL_BY_CUSTOMER_ID, LoginUserDao.getLoginUser().getRequestParams());
                        JSONObject jsonObject = new JSONObject(customerIdsMap);
                        RequestKit.sendJsonRequest(url, jsonObject, new BaseJsonResponseListener<BatchLoginRespDto>(YueTuApplication.i().getApplicationContext()) {
                            @Override
                            protected void processSuccess(BatchLoginRespDto responseDto) {
                                super.processSuccess(responseDto);
                                // Takes the first record of the reply, swaps it in for the
                                // placeholder, and tells the SDK the profile changed so it asks
                                // this callback again and gets the new data.
                                LoginData loginData = responseDto.getData().get(0);
                                IYWContact contact = new OpenIMUserInfo(loginData.getName(), AppUrls.buildFullUrl(loginData.getHeadimg()), userId, appKey);
                                mOpenIMUserInfos.remove(userId.toLowerCase());
                                mOpenIMUserInfos.put(userId.toLowerCase(), contact);
                                contactManager.notifyContactProfileUpdate(contact.getUserId(), appKey);
                            }

                            @Override
                            protected void processError(Exception error) {
                                // On failure the placeholder is dropped, so the next lookup for
                                // this id tries the server again.
                                mOpenIMUserInfos.remove(userId.toLowerCase());
                            }
                        });
                    }
                }
                return tempUserInfo;
            }

            @Override
            public void updateContactInfo(Contact contact) {
            }

            /**
             * 自定义联系人头像点击事件
             */
            @Override
            public Intent onShowProfileActivity(String userId, String appKey) {
                return null;
            }

        });

    }

    /**
     * Adapter that forwards success to doSuccessEvent and ignores errors and progress; subclasses
     * override doSuccessEvent and call super.
     */
    private static abstract class BaseWxCallback implements IWxCallback {

        @Override
        public void onSuccess(Object... objects) {
            doSuccessEvent(objects);
        }

        protected void doSuccessEvent(Object... objects) {
        }

        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onProgress(int i) {

        }
    }

    /**
     * Builds a contact from the friend store only when the friend has a non-empty head image. A
     * friend without one yields null, which makes the caller fall back to the server.
     */
    private IYWContact getOpenIMUserInfo(String baiChuanId, String AppKey) {
        FriendModel f = FriendDao.getByCustomerId(baiChuanId);
        if (f != null && StringUtils.isNotEmpty(f.getHeadimg())) {
            return new OpenIMUserInfo(f.getName(), AppUrls.buildFullUrl(f.getHeadimg()), baiChuanId, AppKey);
        } else {
            //拉取服务器数据
            return null;
        }
    }

    /**
     * Contact value handed to the SDK. Only the four-argument constructor is used here; the other
     * two leave the user id and app key null.
     */
    private class OpenIMUserInfo implements IYWContact {
        private String mUserNick;
        private String mAvatarPath;
        private String mUserId;
        private String mAppKey;
        private int mLocalResId;

        public OpenIMUserInfo(String nickName, String avatarPath) {
            mUserNick = nickName;
            mAvatarPath = avatarPath;
        }

        public OpenIMUserInfo(String nickName, String avatarPath, String uid, String appKey) {
            mUserNick = nickName;
            mAvatarPath = avatarPath;
            mUserId = uid;
            mAppKey = appKey;
        }

        public OpenIMUserInfo(String nickName, int resId) {
            mUserNick = nickName;
            mLocalResId = resId;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // A non-zero resource id wins and is returned as text, for example 5 gives "5"; with
            // 0, the avatar path string is returned.
            return 0 != mLocalResId ? "" + mLocalResId : mAvatarPath;
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            return "OpenIMUserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }
    }

    /**
     * Logs connection changes. On login code -3 it also marks the auto-login state as
     * disconnected, shows a toast and opens the login screen.
     */
    private class YWConnectionListener implements IYWConnectionListener {

        @Override
        public void onReConnecting() {
            Log.d(TAG, "重新连接中。");
        }

        @Override
        public void onReConnected() {
            Log.d(TAG, "重新连接完成。");
        }

        @Override
        public void onDisconnect(int loginCode, String message) {
            Log.d(TAG, "连接断开。" + "[YWLoginCode=" + loginCode + ", message = " + message + "]");
            //提示用户被踢下线的信息
            if (loginCode == -3) {
                //更新当前的login状态
                LoginHelper.getInstance().setAutoLoginState(YWLoginState.disconnect);

                Toast.makeText(YueTuApplication.i(), "被踢下线", Toast.LENGTH_LONG).show();

                YWLog.i(TAG, "被踢下线");
                Intent intent = new Intent(YueTuApplication.i(), LoginActivity.class);
                // The new-task flag is required because the activity is started from the
                // application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YueTuApplication.i().startActivity(intent);
            }
        }
    }

    /**
     * One instance per manager, so the remove and add calls in getYWIMKit always refer to the same
     * listener object.
     */
    private YWConnectionListener mYWConnectionListener = new YWConnectionListener();
}
