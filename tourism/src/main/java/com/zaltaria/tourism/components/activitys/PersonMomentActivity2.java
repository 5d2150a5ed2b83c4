/*
 * Shows another user's profile header above a two-column staggered grid of that user's posted
 * resources, with follow, chat and delete-friend actions. push stores a user id or a customer id,
 * and viewDidLoad sends userGetManager with it. Only when that lookup succeeds does the activity
 * store the User, fill the header, add the friend menu and point hisListManager at the user's id
 * to load page one. Pull-to-refresh and load-more reuse hisListManager, whose callback clears
 * dataSource on page one and appends on later pages. A successful friend add or delete sets
 * resCode, which pressBack returns to the caller.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.DiscoverCustomAdapter2;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.EmptyView;
import com.zaltaria.tourism.components.views.UserInfoView;
import com.zaltaria.tourism.managers.FriendManager;
import com.zaltaria.tourism.models.User;
import com.zaltaria.tourism.network.apis.friend.SubscribeManager;
import com.zaltaria.tourism.network.apis.resource.HisListManager;
import com.zaltaria.tourism.network.apis.user.UserGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.RefreshUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonMomentActivity2 extends BackNavigationActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    public static final String PARAM_CUSTOMER_ID = "customer_id";
    public static final String PARAM_USER_ID = "user_id";

    /**
     * Result handed back on pop; it stays 0 (RESULT_CANCELED) until a friend add or delete
     * succeeds and sets it to RESULT_OK.
     */
    private int resCode = 0;
    private UserInfoView userInfoView;
    private User user;
    private RecyclerView refreshListView;
    private TwinklingRefreshLayout refreshLayout;
    private ProgressIndicator progressIndicator;
    private DiscoverCustomAdapter2 adpater;
    /**
     * Rows shown by the grid, one Map per resource as returned by hisListManager; onItemClick
     * indexes into it by position.
     */
    private List<Map> dataSource = new ArrayList<>();


    /**
     * Success builds User from the response's Data map. If Data is not a Map, user stays null, the
     * list is never loaded and refresh just stops. Failure only hides the spinner.
     */
    private UserGetManager userGetManager = new UserGetManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            Object data = manager.getRespDto().get("Data");
            if (data instanceof Map) {
                user = new User((Map) data);
                userInfoView.setUser(user);
                renderItem();
                // The list request has to wait until this point because its target id comes from
                // the loaded user.
                hisListManager.targetId = user.id;
                hisListManager.reloadData();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });
    private UserInfoView.ViewAction viewAction = new UserInfoView.ViewAction() {
        @Override
        public void onClickProfileImage(String url) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(url);
            PhotoBrowserActivity.open(PersonMomentActivity2.this, url, list);
        }

        @Override
        public void onClickOperationButton(View view) {
            if (user == null) {
                return;
            }
            // Picks the request from the current IsSubscribe flag. Separate manager instances keep
            // follow and unfollow parameters apart, and their success callbacks flip the flag.
            if (!user.IsSubscribe) {
                subscribeManager.isUnSubscribe = false;
                subscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                subscribeManager.target_cid = user.id;
                subscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                subscribeManager.loadData();
            } else {
                unSubscribeManager.isUnSubscribe = true;
                unSubscribeManager.cid = YuetuApplication.getInstance().user.getCid();
                unSubscribeManager.target_cid = user.id;
                unSubscribeManager.sessionid = YuetuApplication.getInstance().user.getSessionId();
                unSubscribeManager.cancleSubscibe(PersonMomentActivity2.this);

            }
        }

        @Override
        public void onClickChat() {
            if (user == null) {
                return;
            }
            // Chat needs the customer id; a user loaded without one gets a toast instead.
            if (user.customerId != null) {
                OpenImManager.getInstance().openChattingActivity(PersonMomentActivity2.this, user.customerId, user.name);
            } else {
                MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
            }
        }
    };
    private FriendManager friendManager = new FriendManager(this, new FriendManager.FriendManagerListener() {
        @Override
        public void onAddFriend(boolean isSuccess) {
            if (isSuccess) {
                resCode = RESULT_OK;
            }
        }

        @Override
        public void onAcceptFriend(boolean isSuccess) {
        }

        // A successful delete closes the page right away with RESULT_OK so the caller can react.
        @Override
        public void onDeleteFriend(boolean isSuccess) {
            if (isSuccess) {
                resCode = RESULT_OK;
                pressBack(resCode);
            }
        }
    });
    private SubscribeManager subscribeManager = new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Updates the local flag and re-binds the header so the operation button shows the new
            // state without refetching the user.
            user.IsSubscribe = true;
            userInfoView.setUser(user);
            MessageUtil.showToast(getString(R.string.attention_suc));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.attention_fail));
        }
    });
    private SubscribeManager unSubscribeManager = new SubscribeManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            user.IsSubscribe = false;
            userInfoView.setUser(user);
            MessageUtil.showToast(getString(R.string.attention_cancle));
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            MessageUtil.showToast(getString(R.string.attention_cancle_fail));
        }
    });
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the only non-cancel button, the delete-friend title set in renderItem.
            if (index == 0) {
                friendManager.deleteFriend(user.name, user.id);
            }
        }
    };

    /**
     * Returns without opening anything when neither id is given, when login is still required, or
     * when the id belongs to the signed-in user. When both ids are given, only userId goes into
     * the intent. A null requestCode opens the page without expecting a result.
     */
    public static void push(BaseActivity baseActivity, String userId, String customerId, Integer requestCode) {
        if (userId == null && customerId == null) {
            return;
        }
        if (YuetuApplication.getInstance().shouldLogin(baseActivity)) {
            return;
        }
        if (userId != null && YuetuApplication.getInstance().user.isSelf(userId)) {
            return;
        }
        if (customerId != null && YuetuApplication.getInstance().user.isSelfCustomer(customerId)) {
            return;
        }
        Intent intent = new Intent(baseActivity, PersonMomentActivity2.class);
        if (userId != null) {
            intent.putExtra(PARAM_USER_ID, userId);
        } else {
            intent.putExtra(PARAM_CUSTOMER_ID, customerId);
        }
        if (requestCode == null) {
            baseActivity.push(intent);
        } else {
            baseActivity.push(intent, requestCode);
        }
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        addLeftItem(new NavigationItem(R.drawable.h_return, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                pressBack(RESULT_CANCELED);
            }
        }));
        userInfoView = new UserInfoView(this);
        this.userInfoView.setAction(this.viewAction);
        // Session data and whichever id push stored are copied onto the request; the other extra
        // reads as null.
        userGetManager.cid = YuetuApplication.getInstance().user.getCid();
        userGetManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        userGetManager.customerId = getIntent().getStringExtra(PARAM_CUSTOMER_ID);
        userGetManager.uid = getIntent().getStringExtra(PARAM_USER_ID);
        userGetManager.loadData();
        progressIndicator = new ProgressIndicator(this);
        progressIndicator.show();
        adpater = new DiscoverCustomAdapter2(dataSource,this);
        refreshListView = (RecyclerView) view.findViewById(R.id.lv_recommend);
        // Two vertical columns. With GAP_HANDLING_NONE, gaps are not repaired automatically, so
        // span assignments are invalidated by hand on scroll below.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        refreshListView.setLayoutManager(manager);
        refreshListView.setAdapter(adpater);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setTitle(ResourcesUtils.getString(R.string.no_data));
        emptyView.setResourceId(R.drawable.no_data_icon);
        emptyView.setPadding(0, MetricsUtil.dip(50), 0, 0);
        // The empty view and the header are both attached to the adapter, so the profile stays
        // visible even when the user has no posts.
        adpater.setEmptyView(true,emptyView);
        adpater.addHeaderView(this.userInfoView);
        adpater.setOnRecyclerViewItemClickListener(this);
        refreshListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //解决瀑布流布局滑动停止空白问题
                manager.invalidateSpanAssignments();
            }
        });
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.discover_customer_refresh);
        RefreshUtil.config(this, refreshLayout, refreshListenerAdapter);
    }

    private void renderItem() {
        // The menu with the delete option is added only for friends; this runs once per successful
        // user load.
        if (user.isFriend) {
            addRightItems(new NavigationItem(R.drawable.menu, new NavigationItem.NavigationAction() {
                @Override
                public void OnClickItem(NavigationItem item) {
                    ActionSheet.createBuilder(PersonMomentActivity2.this, getSupportFragmentManager())
                            .setCancelableOnTouchOutside(true)
                            .setCancelButtonTitle(R.string.cancel)
                            .setOtherButtonTitles(getString(R.string.delete_friend))
                            .setListener(actionSheetListener)
                            .show();
                }
            }));
        }
    }

    private HisListManager hisListManager = new HisListManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            Object data = manager.getRespDto().get("Data");
            // Page one is a fresh load. Old rows are cleared, load-more is re-enabled in case an
            // earlier end-of-list turned it off, and the refresh animation ends before the new
            // rows are appended.
            if (hisListManager.getPage() == 1) {
                dataSource.clear();
                adpater.notifyDataSetChanged();
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
            handResponse(data);
        }

        private boolean validResp(Object data) {
            if (data == null || !(data instanceof List) || ((List) data).isEmpty()) {
                return false;
            }
            return true;
        }

        // Appends each Map element and redraws. It returns the raw list size, which also counts
        // skipped non-Map entries. An empty list adds nothing and leaves load-more enabled.
        // Anything that is not an ArrayList, null included, is treated as the end: load-more is
        // turned off and, past page one, a no-more-data toast shows.
        private int handResponse(Object data) {

            //添加数据源并刷新
            if (data instanceof ArrayList) {
                ArrayList<Map> listData = (ArrayList<Map>) data;
                int count = listData.size();
                for (Object current : listData) {
                    if (!(current instanceof Map)) {
                        continue;
                    }
                    dataSource.add((Map) current);
                }
                adpater.notifyDataSetChanged();
                return count;
            } else {
                refreshLayout.setEnableLoadmore(false);
                if (hisListManager.getPage() != 1) {
                    MessageUtil.showToast(getString(R.string.no_more_data));
                }
            }
            return 0;
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // Whichever animation is running is stopped so the layout does not stay in its loading
            // state.
            if (hisListManager.getPage() == 1) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    });

    private RefreshListenerAdapter refreshListenerAdapter = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Until the user lookup has succeeded there is no target id, so the refresh just ends.
            if (user == null) {
                refreshLayout.finishRefreshing();
                return;
            }
            hisListManager.targetId = user.id;
            hisListManager.reloadData();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            hisListManager.targetId = user.id;
            hisListManager.loadNextPage();
        }
    };

    @Override
    public void pressBack(int resultCode) {
        pop(null, this.resCode);
    }

    @Override
    public int contentView() {
        return R.layout.activity_person_moments2;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the native or web detail page according to SourceType. An Id that is not a String,
        // or any other type value, does nothing.
        Map map =dataSource.get(position);

        Object id = map.get("Id");
        String image = (String) map.get("Pictures");
        String type = (String) map.get("SourceType");//来源类型（0 原生详情，1 网页详情）

        if (id instanceof String) {
            Intent intent = new Intent(this, RecommendDetailActivity.class);
            intent.putExtra("resource_id", (String) id);
            intent.putExtra("param_to_bottom", false);
            intent.putExtra(Constants.getSingleton().TransitionPicture,image);
            if (TextUtils.equals(type, "0")) {
                RecommendDetailActivity.push(this, (String) id, null);
            } else if (TextUtils.equals(type, "1")) {
                RecommendDetailWebActivity.push(this, (String) id, null);
            }
        }
    }
}
