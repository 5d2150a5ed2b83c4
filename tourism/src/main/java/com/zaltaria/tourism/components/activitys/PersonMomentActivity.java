/*
 * Shows another user's profile header and moments, looked up by user id or customer id taken from
 * the launching intent. On load, UserGetManager fetches the user. Its success callback builds a
 * User, fills the header, sets the action button text, puts a MomentsRecommendFragment in place
 * and adds a delete-friend menu for friends. The header button opens a chat for a friend or sends
 * a friend request otherwise, through FriendManager. Adding or deleting a friend sets resCode to
 * -1, which is returned when the screen closes.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.gxz.library.StickyNavLayout;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.fragments.MomentsRecommendFragment;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.UserInfoView;
import com.zaltaria.tourism.managers.FriendManager;
import com.zaltaria.tourism.models.User;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonMomentActivity extends BackNavigationActivity {
    /**
     * Intent extra keys. push sets exactly one of them, preferring the user id.
     */
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_CUSTOMER_ID = "customer_id";

    private FrameLayout frameLayout;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private UserInfoView userInfoView;


    private List<String> indicatorTitles = new ArrayList<>();

    /**
     * 0 unless a friend was added or deleted, then -1, passed to pop on leaving.
     */
    private int resCode=0;


    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        frameLayout = (FrameLayout) findViewById(R.id.id_stickynavlayout_fraglayout);
        userInfoView = (UserInfoView) findViewById(R.id.id_stickynavlayout_topview);
        userInfoView.setAction(viewAction);

        // The logged-in user's cid and session identify the caller. The intent gives the target,
        // and either uid or customerId may be null.
        userGetManager.cid = YuetuApplication.getInstance().user.getCid();
        userGetManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        userGetManager.customerId = getIntent().getStringExtra(PARAM_CUSTOMER_ID);
        userGetManager.uid = getIntent().getStringExtra(PARAM_USER_ID);
        userGetManager.loadData();

        // The indicator stays up until userGetManager reports success or failure, as both
        // callbacks dismiss it.
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
    }


    private FriendManager friendManager = new FriendManager(this, new FriendManager.FriendManagerListener() {
        @Override
        public void onAddFriend(boolean success) {
            if (success) {
                resCode=-1;
            }
        }

        @Override
        public void onAcceptFriend(boolean success) {

        }

        @Override
        public void onDeleteFriend(boolean success) {
            // After a successful delete the profile is no longer a friend's, so the screen closes
            // at once with -1.
            if (success) {
                resCode=-1;
                pressBack(resCode);
            }
        }
    });


    /**
     * Runs once after the user loads. Only friends get the menu item, whose sheet's only option is
     * delete.
     */
    private void renderItem() {
        if (user.isFriend) {
            NavigationItem item = new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {
                @Override
                public void OnClickItem(NavigationItem item) {
                    ActionSheet.createBuilder(PersonMomentActivity.this, getSupportFragmentManager())
                            .setCancelableOnTouchOutside(true)
                            .setCancelButtonTitle(R.string.cancel)
                            .setOtherButtonTitles(getString(R.string.delete_friend))
                            .setListener(actionSheetListener)
                            .show();
                }
            });
            addRightItems(item);
        }
    }

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the sheet's single delete option.
            if (index == 0) {
                friendManager.deleteFriend(user.name, user.id);
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };

    private UserInfoView.ViewAction viewAction = new UserInfoView.ViewAction() {
        @Override
        public void onClickOperationButton(View view) {
            // Taps before the user has loaded are ignored.
            if (user == null) {
                return;
            }
            if (user.isFriend) {
                // Chat needs a customerId; a friend without one gets a toast instead.
                if (user.customerId != null) {
                    OpenImManager.getInstance().openChattingActivity(PersonMomentActivity.this, user.customerId, user.name);
                } else {
                    MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
                }
            } else {
                // Non-friends get a request sent to their loginId, carrying the signed-in user's
                // name.
                friendManager.addFriend(user.loginId, YuetuApplication.getInstance().user.getName());
            }
        }

        @Override
        public void onClickChat() {

        }

        @Override
        public void onClickProfileImage(String imageUrl) {
            // The photo browser is given a one-item list holding just this image.
            ArrayList<String> images = new ArrayList<String>();
            images.add(imageUrl);
            PhotoBrowserActivity.open(PersonMomentActivity.this, imageUrl, images);
        }
    };


    /**
     * Null until userGetManager succeeds with a map.
     */
    private User user;

    private ProgressIndicator progressIndicator;

    private UserGetManager userGetManager = new UserGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager baseAPIManager) {
            progressIndicator.dismiss();

            Object data = baseAPIManager.getRespDto().get("Data");
            // A reply without a map leaves the screen with an empty header and no fragment.
            if (data instanceof Map) {
                user = new User((Map) data);
                userInfoView.setUser(user);
                userInfoView.setOperationText(user.isFriend ? getString(R.string.send_private_message) : getString(R.string.add_friend));
                addFragment(user);
                renderItem();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager baseAPIManager) {
            progressIndicator.dismiss();
        }
    });

    private StickyNavLayout.onStickStateChangeListener onStickStateChangeListener = new StickyNavLayout.onStickStateChangeListener() {
        @Override
        public void scrollPercent(float percent) {

        }

        @Override
        public void isStick(boolean stick) {
            // Shows the user's name as title while the header is stuck, and clears it otherwise.
            if (stick) {
                setTitle(user.name);
            } else {
                setTitle("");
            }
        }
    };

    public static void push(BaseActivity activity, String userId, String customerId, Integer requestCode) {
        // Nothing happens unless at least one id is given and the user is already logged in, since
        // shouldLogin returns false only then.
        if ((userId != null  || customerId != null)&& !YuetuApplication.getInstance().shouldLogin(activity)) {
                // The user's own id or customer id opens nothing. For example, a customerId that
                // isSelfCustomer accepts is skipped even with a null userId.
                if (!(userId != null && YuetuApplication.getInstance().user.isSelf(userId))
                        && !(customerId != null && YuetuApplication.getInstance().user.isSelfCustomer(customerId))) {
                Intent intent = new Intent(activity, PersonMomentActivity2.class);

                if (userId != null) {
                    intent.putExtra(PersonMomentActivity.PARAM_USER_ID, userId);
                } else {
                    intent.putExtra(PersonMomentActivity.PARAM_CUSTOMER_ID, customerId);
                }

                // A null request code starts the screen with no result expected. Otherwise its
                // result returns under that code.
                if (requestCode == null) {
                    activity.push(intent);
                } else {
                    activity.push(intent, requestCode);
                }
            }
        }
    }

    private void addFragment(User user) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        MomentsRecommendFragment fragment = new MomentsRecommendFragment();
        fragment.setUserId(user.id);
        // Replace rather than add, so the container holds a single moments fragment for this user
        // id.
        transaction.replace(R.id.id_stickynavlayout_fraglayout, fragment);
        transaction.commit();
    }

    @Override
    public int contentView() {
        return R.layout.activity_person_moments;
    }

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        // The caller receives resCode, not the code passed in.
        pop(null, resCode);
    }
}
