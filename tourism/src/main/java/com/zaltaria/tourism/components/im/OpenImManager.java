/*
 * Keeps one process-wide handle on the OpenIM SDK and wraps the calls the app makes on it: setup,
 * login, chat screens, group (tribe) management and sending custom messages. init runs at app
 * start, only in the main process, and binds UI and operation customisations. login stores the
 * user id and builds the YWIMKit, and getImKit, initAll, the tribe methods and the send methods
 * all go through that kit. initAll registers the conversation listeners and fills the users map,
 * which answers the SDK's profile lookups by lower-cased user id. Ids missing from the map are
 * fetched with one shared UserGetManager, whose success callback caches the result and tells the
 * SDK that the profile changed.
 */
package com.zaltaria.tourism.components.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.wxlib.util.SysUtil;
import com.tencent.bugly.crashreport.BuglyLog;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageURLHelper;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.YuetuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenImManager {

    /**
     * This app key is handed to YWAPI.init, to each kit, to the chatting intents and to every
     * contact this class creates, so all of them belong to the same app.
     */
    private static final String APP_KEY = "YOUR_OPENIM_APP_KEY";

    /**
     * The single instance, created lazily by getInstance.
     */
    private static OpenImManager openImManager;
    private YWIMKit imKit;
    /**
     * The id of the signed-in user as passed to login. initYWIMKit reads it to build the kit.
     */
    public String userId;
    /**
     * A profile cache keyed by lower-cased user id. initProfiles rebuilds it,
     * crossContactProfileCallback reads it, and the userGetManager success callback adds fetched
     * entries to it.
     */
    private Map<String, UserInfo> users = new HashMap<>();

    private OpenImManager() {
    }

    /**
     * The second null check inside the lock means that two threads which both saw null will still
     * build only one instance.
     */
    public static OpenImManager getInstance() {
        if (openImManager == null) {
            synchronized (OpenImManager.class) {
                if (openImManager == null) {
                    openImManager = new OpenImManager();
                }
            }
        }
        return openImManager;
    }

    /**
     * Setup is skipped in the SDK's TCMS service process and in every non-main process, so SDK
     * init and advice binding run only in the main process. If YWAPI.init throws, the error is
     * logged to Bugly and the binding still goes ahead.
     */
    public void init(Application application) {
        if (existTCMSService(application) || !SysUtil.isMainProcess()) {
            return;
        }
        try {
            YWAPI.init(application, APP_KEY);
        } catch (Exception e) {
            BuglyLog.e("openImManager", e.toString());
        }
        // Binds the app's conversation-list and chatting-page customisations.
        AdviceBinder.bindAdvice(
                PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
                YuetuConversationListOperation.class);
        AdviceBinder
                .bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT,
                        YuetuConversationListUI.class);
        AdviceBinder
                .bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT,
                        YuetuChattingPageUI.class);
        AdviceBinder.bindAdvice(
                PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT,
                YuetuChattingPageOperateion.class);
    }

    /**
     * The application is registered with SysUtil before the check that asks whether this process
     * is the SDK's TCMS service process.
     */
    private boolean existTCMSService(Application application) {
        SysUtil.setApplication(application);
        return SysUtil.isTCMSServiceProcess(application
                .getApplicationContext());
    }

    public YWIMKit getImKit() {
        return imKit;
    }

    /**
     * Builds the kit for the current userId. The connection listener is removed before it is
     * added, so repeated logins never register it twice. SDK notifications are turned off, and
     * avatar taps are routed to contactHeadClickCallback. If YWAPI returns null, imKit stays null.
     */
    private void initYWIMKit() {
        imKit = YWAPI.getIMKitInstance(userId, APP_KEY);
        if (imKit != null) {
            imKit.getIMCore().removeConnectionListener(connectionListener);
            imKit.getIMCore().addConnectionListener(connectionListener);
            imKit.setEnableNotification(false);
            imKit.getContactService().setContactHeadClickCallback(
                    contactHeadClickCallback);
            LogUtil.d("YWIMKit初始化成功");
        }
    }

    /**
     * This works only after login has built the kit.
     */
    public YWIMCore getImCore() {
        return getImKit().getIMCore();
    }

    /**
     * The id is stored as given but sent to the SDK lower-cased, which matches the lower-case ids
     * used for contacts and cache keys elsewhere in this class. Each call rebuilds the kit for the
     * new id before logging in, and the outcome arrives through callback.
     */
    public void login(String userId, String password, IWxCallback callback) {
        this.userId = userId;
        initYWIMKit();
        getImKit().getLoginService().login(
                YWLoginParam.createLoginParam(userId.toLowerCase(), password),
                callback);
    }

    public void logout(IWxCallback callback) {
        getImKit().getLoginService().logout(callback);
    }

    /**
     * Calling remove before add keeps each listener registered once, however often this runs after
     * login. It then reloads the profile cache from local data and starts fetching tribe details.
     */
    public void initAll() {
        getImCore().getConversationService().removeConversationListener(
                conversationListener);
        getImCore().getConversationService().addConversationListener(
                conversationListener);
        getImCore()
                .getConversationService()
                .removeTotalUnreadChangeListener(conversationUnreadChangeListener);
        getImCore()
                .getConversationService()
                .addTotalUnreadChangeListener(conversationUnreadChangeListener);
        initProfiles();
        initTribeInfos();
    }

    /**
     * The connection listener only logs disconnects, reconnect attempts and reconnects; it does
     * not change any state.
     */
    private IYWConnectionListener connectionListener = new IYWConnectionListener() {

        @Override
        public void onDisconnect(int code, String info) {
            LogUtil.d("im服务器连接已断开");
        }

        @Override
        public void onReConnecting() {
            LogUtil.d("im服务器正在重连");

        }

        @Override
        public void onReConnected() {
            LogUtil.d("im服务器连接成功");
        }

    };

    /**
     * This listener is registered by initAll but does nothing when a conversation item updates.
     */
    private IYWConversationListener conversationListener = new IYWConversationListener() {

        @Override
        public void onItemUpdated() {
        }
    };

    /**
     * On each change in the total unread count, the kit's count is stored in MessageCountManager
     * and the "chat_unread_change" broadcast is sent, so listening screens can refresh.
     */
    private IYWConversationUnreadChangeListener conversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {

        @Override
        public void onUnreadChange() {
            MessageCountManager.getInstance().setChatCount(
                    getImKit().getUnreadCount());
            YuetuApplication.getInstance().sendBroadcast(
                    new Intent("chat_unread_change"));
        }

    };

    /**
     * Answers the SDK's requests for a contact's name and avatar from the users cache.
     */
    private IYWCrossContactProfileCallback crossContactProfileCallback = new IYWCrossContactProfileCallback() {

        @Override
        public IYWContact onFetchContactInfo(String uid, String appKey) {
            // uid is lower-cased so it matches the cache keys. A hit is stamped with the requested
            // uid and appKey, because the entries built by initProfiles and by the fetch callback
            // carry neither.
            UserInfo userInfo = users.get(uid.toLowerCase());
            if (userInfo != null) {
                userInfo.mAppKey = appKey;
                userInfo.mUserId = uid;
            } else {
                // A single shared UserGetManager is reused, so each miss overwrites customerId and
                // appkey before loading. Its answer is cached under the id that the answer holds.
                userGetManager.customerId = uid;
                userGetManager.appkey = appKey;
                userGetManager.loadData();
                // Until the fetch returns, the SDK gets an empty name and the bundled default
                // avatar. This placeholder is not cached, so a second request for the same uid
                // starts another load.
                userInfo = new UserInfo("", YuetuUtil.getUriToResource(
                        YuetuApplication.getInstance(), R.drawable.header_img),
                        uid, appKey);
            }

            return userInfo;
        }

        @Override
        public void updateContactInfo(Contact contact) {

        }

        // Opens the app's own profile screen for uid, but only when a user is signed in. It
        // returns no Intent for the SDK to start.
        @Override
        public Intent onShowProfileActivity(String uid, String appKey) {
            if (YuetuApplication.getInstance().user != null) {
                PersonMomentActivity2.push(
                        YuetuApplication.getInstance().rootActivity, null, uid,
                        null);
            }
            return null;
        }
    };

    /**
     * Avatar taps in chat go to the same profile screen as profile requests, and only when a user
     * is signed in. Neither method hands an Intent back to the SDK.
     */
    private IYWContactHeadClickCallback contactHeadClickCallback = new IYWContactHeadClickCallback() {
        @Override
        public Intent onShowProfileActivity(String userId, String appKey) {
            if (YuetuApplication.getInstance().user != null) {
                PersonMomentActivity2.push(
                        YuetuApplication.getInstance().rootActivity, null,
                        userId, null);
            }
            return null;
        }

        @Override
        public Intent onDisposeProfileHeadClick(Context context, String userId,
                                                String appKey) {
            return null;
        }
    };

    /**
     * One fetcher is shared by every cache miss. On success, the fetched friend record is saved
     * locally and cached under its lower-cased customer id with a reformatted avatar URL. The SDK
     * is then told that this contact's profile changed, using the appkey that the miss stored.
     * Failures are ignored, so the placeholder stays in use.
     */
    private UserGetManager userGetManager = new UserGetManager(
            new ManagerCallResult() {

                @Override
                public void managerCallSuccess(VVBaseAPIManager manager) {
                    userGetManager.friendTable.save();
                    String customerId = userGetManager.friendTable.getCustomerid();
                    if (users.containsKey(customerId)) {
                        users.remove(customerId);
                    }
                    users.put(customerId.toLowerCase(),
                            new UserInfo(userGetManager.friendTable.getName(),
                                    ImageURLHelper.reformeUrl(userGetManager.friendTable.getProfile())));
                    getImKit().getContactService()
                            .notifyContactProfileUpdate(
                                    customerId,
                                    userGetManager.appkey);
                }

                @Override
                public void managerCallFailure(VVBaseAPIManager manager) {

                }
            });

    /**
     * name is added under the "YUETU_PARAM_NAME" extra only when it is not null. The intent is
     * then pushed through the given activity.
     */
    public void openChattingActivity(BaseActivity baseActivity, String userId,
                                     String name) {
        Intent intent = getImKit().getChattingActivityIntent(userId, APP_KEY);
        if (name != null) {
            intent.putExtra("YUETU_PARAM_NAME", name);
        }
        baseActivity.push(intent);
    }

    public void openTribeChattingActivity(BaseActivity baseActivity,
                                          long tribeId) {
        baseActivity.push(getImKit().getTribeChattingActivityIntent(tribeId));
    }

    /**
     * Creates a chatting-group tribe named name whose members are the friends' customer ids,
     * lower-cased to match login ids. The SDK reports the result through callback.
     */
    public void createTribe(String name, List<FriendTable> friendTables,
                            IWxCallback callback) {
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName(name);
        param.setTribeType(YWTribeType.CHATTING_GROUP);
        List<String> users = new ArrayList<String>();
        for (FriendTable friendTable : friendTables) {
            users.add(friendTable.getCustomerid().toLowerCase());
        }
        param.setUsers(users);
        getImKit().getTribeService().createTribe(callback, param);
    }

    /**
     * Each friend becomes a contact under this app's key, and all of them are invited in one SDK
     * call.
     */
    public void inviteMember(long tribeId, List<FriendTable> friendTables,
                             IWxCallback callback) {
        List<IYWContact> contacts = new ArrayList<IYWContact>();
        for (FriendTable friendTable : friendTables) {
            IYWContact member = YWContactFactory.createAPPContact(friendTable
                    .getCustomerid().toLowerCase(), APP_KEY);
            contacts.add(member);
        }
        getImKit().getTribeService().inviteMembers(tribeId, contacts, callback);
    }

    /**
     * One SDK call is made per friend and callback is passed to each, so it can fire once per
     * friend. An empty list makes no call and never invokes it.
     */
    public void expelMember(long tribeId, List<FriendTable> friendTables,
                            IWxCallback callback) {
        for (FriendTable friendTable : friendTables) {
            getImKit().getTribeService().expelMember(
                    tribeId,
                    YWContactFactory.createAPPContact(friendTable
                            .getCustomerid().toLowerCase(), APP_KEY), callback);
        }
    }

    /**
     * Reuses the one-to-one conversation with userId, or creates it, and sends messageBody as a
     * custom message. On success it opens that chat when an activity is given, so a null activity
     * sends without opening a screen. Any error shows the share-failed toast.
     */
    public void sendP2PMessage(final BaseActivity baseActivity,
                               YuetuMessageBody messageBody, final String userId,
                               final String userName) {
        YWConversation conversation = getImCore()
                .getConversationService().getConversationCreater()
                .createConversationIfNotExist(userId);

        YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
        conversation.getMessageSender().sendMessage(message, 60, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                if (baseActivity != null) {
                    openChattingActivity(baseActivity, userId, userName);
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                MessageUtil.showToast(YuetuApplication.getInstance().getString(
                        R.string.share_fail));
            }
        });
    }

    /**
     * Works like sendP2PMessage but for the tribe conversation: on success it opens the tribe chat
     * if an activity is given, and on error it shows the share-failed toast.
     */
    public void sendTribeMessage(final BaseActivity baseActivity,
                                 YuetuMessageBody messageBody, final long tribeId) {
        YWConversation conversation = getImCore().getConversationService()
                .getConversationCreater().createTribeConversation(tribeId);
        YWMessage message = YWMessageChannel
                .createTribeCustomMessage(messageBody);
        conversation.getMessageSender().sendMessage(message, 60,
                new IWxCallback() {
                    @Override
                    public void onSuccess(Object... arg0) {
                        if (baseActivity != null) {
                            openTribeChattingActivity(baseActivity, tribeId);
                        }
                    }

                    @Override
                    public void onProgress(int arg0) {

                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        MessageUtil.showToast(YuetuApplication.getInstance()
                                .getString(R.string.share_fail));

                    }
                });
    }

    /**
     * Rebuilds the cache from every locally stored friend, skipping records with no customer id.
     * The signed-in user is added last, so their entry replaces a friend record with the same id.
     * Finally the profile callback is registered so the SDK's lookups reach this cache.
     */
    private void initProfiles() {
        List<FriendTable> friendTables = YuetuUtil
                .iteratorToList(FriendTable.class, FriendTable
                        .findAll(FriendTable.class));
        users.clear();
        for (FriendTable friend : friendTables) {
            if (friend.getCustomerid()!=null){
                users.put(friend.getCustomerid().toLowerCase(), new UserInfo(friend.getName(),
                        ImageURLHelper.reformeUrl(friend.getProfile())));
            }
        }
        if (YuetuApplication.getInstance().user != null) {
            LoginTable user = YuetuApplication.getInstance().user;
            users.put(YuetuApplication.getInstance().user.getCustomerid().toLowerCase(),
                    new UserInfo(user.getName(), ImageURLHelper
                            .reformeUrl(user.getProfile())));
        }
        getImKit().getContactService().setCrossContactProfileCallback(
                crossContactProfileCallback);
    }

    /**
     * Fetches the tribe list and then requests each tribe by id. The callbacks for each tribe are
     * empty, and errors at both steps are ignored, so nothing here uses the fetched data.
     */
    private void initTribeInfos() {
        getImCore().getTribeService().getAllTribesFromServer(new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                // The code relies on the SDK putting the tribe list in the first result slot.
                List<YWTribe> tribes = (List<YWTribe>) result[0];
                for (YWTribe tribe : tribes) {
                    getImCore().getTribeService().getTribeFromServer(
                            new IWxCallback() {

                                @Override
                                public void onError(int arg0, String arg1) {
                                }

                                @Override
                                public void onProgress(int arg0) {
                                }

                                @Override
                                public void onSuccess(Object... arg0) {
                                }
                            }, tribe.getTribeId());
                }
            }

            @Override
            public void onError(int arg0, String arg1) {

            }

            @Override
            public void onProgress(int arg0) {

            }
        });

    }

    /**
     * A contact record handed to the SDK. Entries built with the two-argument constructor have no
     * user id or app key until onFetchContactInfo fills them in.
     */
    private static class UserInfo implements IYWContact {
        public int mLocalResId = 0;
        public String mUserNick;
        public String mAvatarPath;
        public String mUserId;
        public String mAppKey;

        public UserInfo(String userNick, String avatarPath) {
            mUserNick = userNick;
            mAvatarPath = avatarPath;
        }

        public UserInfo(String userNick, String avatarPath, String uid,
                        String appKey) {
            mUserNick = userNick;
            mAvatarPath = avatarPath;
            mUserId = uid;
            mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        /**
         * A nonzero mLocalResId takes precedence over the path and is returned as decimal text, so
         * 5 gives "5". With 0, the stored avatar path is returned.
         */
        @Override
        public String getAvatarPath() {
            if (mLocalResId != 0) {
                return "" + mLocalResId;
            } else {
                return mAvatarPath;
            }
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
            return "UserInfo{" + "mUserNick='" + mUserNick + '\''
                    + ", mAvatarPath='" + mAvatarPath + '\'' + ", mUserId='"
                    + mUserId + '\'' + ", mAppKey='" + mAppKey + '\''
                    + ", mLocalResId=" + mLocalResId + '}';
        }
    }

}
