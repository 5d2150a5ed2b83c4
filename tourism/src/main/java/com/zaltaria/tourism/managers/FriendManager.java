/*
 * Runs friend requests for one screen. Each action fills its request object from the logged-in
 * user, shows a shared progress dialog and starts the request. All four requests report to one
 * callback, which hides the dialog and dispatches by which request object finished. A successful
 * accept triggers a friend refresh, and a successful delete removes the local friend record.
 */
package com.zaltaria.tourism.managers;

import android.content.Context;

import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.apis.friend.AcceptManager;
import com.zaltaria.tourism.network.apis.friend.DeleteManager;
import com.zaltaria.tourism.network.apis.friend.FriendAddManager;
import com.zaltaria.tourism.network.apis.user.InviteFriendManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

/**
 * 好友操作：加好友、接受好友请求、删除好友、短信邀请。请求期间显示进度框，结果回调给页面
 */
public class FriendManager {

    public interface FriendManagerListener {

        void onAddFriend(boolean success);

        void onAcceptFriend(boolean success);

        void onDeleteFriend(boolean success);
    }

    private Context context;
    private FriendManagerListener listener;
    private ProgressIndicator progressIndicator;
    /**
     * The id of the last friend deleted, read when the result comes back; a second delete before
     * the first one returns overwrites it.
     */
    private String deleteId;

    public FriendManager(Context context, FriendManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A user must be logged in, since every action reads its cid and session id from this object.
     */
    private LoginTable user() {
        return YuetuApplication.getInstance().user;
    }

    /**
     * The dialog is created on first use and then reused.
     */
    private void showProgress() {
        if (progressIndicator == null) {
            progressIndicator = new ProgressIndicator(context);
        }
        progressIndicator.show();
    }

    private void hideProgress() {
        if (progressIndicator != null) {
            progressIndicator.dismiss();
        }
    }

    /**
     * 加好友，附言"我是xxx"
     */
    public void addFriend(String loginId, String myName) {
        addManager.loginId = loginId;
        addManager.cid = user().getCid();
        addManager.sessionId = user().getSessionId();
        addManager.comment = "我是" + myName;
        showProgress();
        addManager.loadData();
    }

    public void accpetFriend(String cid) {
        acceptManager.cid = user().getCid();
        acceptManager.sessionId = user().getSessionId();
        // The cid argument is the id of the user who sent the request and goes out as fromId,
        // while the own cid fills cid.
        acceptManager.fromId = cid;
        showProgress();
        acceptManager.loadData();
    }

    /**
     * 删除好友，成功后同时删除本地好友表中的记录
     */
    public void deleteFriend(String name, String id) {
        deleteId = id;
        deleteManager.targetUserId = id;
        deleteManager.selfUserId = user().getCid();
        deleteManager.selfSessionId = user().getSessionId();
        showProgress();
        deleteManager.loadData();
    }

    /**
     * 短信邀请还没注册的联系人，loginId为手机号
     */
    public void inviteFriend(String loginId, String name) {
        inviteManager.phone = loginId;
        inviteManager.phoneName = name;
        inviteManager.nickName = user().getName();
        showProgress();
        inviteManager.loadData();
    }

    private ManagerCallResult callResult = new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            handleResult(manager, true);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            handleResult(manager, false);
        }
    };

    /**
     * Matching by identity works because each kind of request has one long-lived instance; an
     * invite result matches no branch, so it only hides the dialog.
     */
    private void handleResult(VVBaseAPIManager manager, boolean success) {
        hideProgress();
        if (manager == addManager) {
            listener.onAddFriend(success);
        } else if (manager == acceptManager) {
            if (success) {
                YuetuApplication.getInstance().pullFriend();
            }
            listener.onAcceptFriend(success);
        } else if (manager == deleteManager) {
            if (success) {
                FriendTable friend = FriendTable.findByCid(deleteId);
                if (friend != null) {
                    friend.delete();
                }
            }
            listener.onDeleteFriend(success);
        }
    }

    /**
     * These are declared after callResult because field initializers run in order; if they were
     * built earlier they would be given a null callback.
     */
    private FriendAddManager addManager = new FriendAddManager(callResult);
    private AcceptManager acceptManager = new AcceptManager(callResult);
    private DeleteManager deleteManager = new DeleteManager(callResult);
    private InviteFriendManager inviteManager = new InviteFriendManager(callResult);
}
