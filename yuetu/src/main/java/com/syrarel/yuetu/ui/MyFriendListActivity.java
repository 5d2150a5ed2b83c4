/*
 * Shows the logged-in user's friends, first from the local FriendDao cache and then from the
 * server. A server reply updates the cache and redraws the page only when the cache reports
 * changes or the list is empty. Pull-down, and a RLT_CODE_REFRESH_FRIEND result from the add or
 * new-friend screens, fetch the list again. A broadcast receiver, registered in onCreateDone and
 * unregistered in doDestroyEvent, updates the badge on the new-friend row. A DataSetObserver on
 * the adapter keeps the friend-count label in step with the list.
 */
package com.syrarel.yuetu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.component.BadgeView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyFriendListAdapter;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.GetAllReqDto;
import com.syrarel.yuetu.responsedto.GetAllRespDto;
import com.syrarel.yuetu.responsedto.LoginData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的好友页面控制器
 **/
public class MyFriendListActivity extends BaseCanBackActivity {
    // 好友数
    private TextView tvMyFriendCount = null;
    // 添加好友按钮
    private Button btnAddNewFriend = null;
    // 好友列表
    private PullToRefreshListView lvFriendList = null;
    /**
     * Header above the list; hidden together with the list whenever there are no friends.
     */
    private LinearLayout llFriendListTitle = null;
    // 无好友布局
    private LinearLayout llNoFriend = null;
    // 新朋友菜单布局
    private RelativeLayout rlNewFriend = null;
    // 好友列表主布局
    private RelativeLayout rlFriendList = null;
    // 字母索引跳转条
    private QuickAlphabeticBar alphabeticBar;
    /**
     * Replaced by a new adapter on each non-empty update; stays null until the first non-empty
     * list, and updateCount shows 0 while it is null.
     */
    private MyFriendListAdapter lvAdapter = null;
    // 点击的好友
    private LoginData currentClickTour = null;
    // 新朋友申请数量提醒 badge
    private BadgeView newFriendBadge = null;
    // 新朋友提醒广播接收者
    private NewFriendReceiver newFriendReceiver = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_friend_list;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);

        // 状态栏适配
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        tvMyFriendCount = (TextView) findViewById(R.id.tv_friend_count);
        btnAddNewFriend = (Button) findViewById(R.id.btn_add_friend);
        lvFriendList = (PullToRefreshListView) findViewById(R.id.lv_my_friends);
        llFriendListTitle = (LinearLayout) findViewById(R.id.ll_my_friend_title);
        llNoFriend = (LinearLayout) findViewById(R.id.ll_no_friend);
        rlNewFriend = (RelativeLayout) findViewById(R.id.rl_new_friends);
        rlFriendList = (RelativeLayout) findViewById(R.id.rl_friend_list);

        btnAddNewFriend.setOnClickListener(this);
        rlNewFriend.setOnClickListener(this);

        alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.qab_bar);

        CommonKit.setListViewForPullFromStart(getApplicationContext(), lvFriendList);

        // Only pull-down does work; pull-up is a no-op.
        lvFriendList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMyFriendList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // The cached list is shown at once so the page is filled before the network reply arrives.
        loadMyFriendListFromLocal();

        // 刷新好友列表
        loadMyFriendList();

        // 启动新朋友通知广播接收器
        newFriendReceiver = new NewFriendReceiver();
        IntentFilter newFriendIntent = new IntentFilter();
        newFriendIntent.addAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
        // The receiver reads the pending request count from the broadcast's param_value extra.
        registerReceiver(newFriendReceiver, newFriendIntent);

        // 初始化角标提醒
        initBadgeShow();
    }

    @Override
    protected void doDestroyEvent() {
        super.doDestroyEvent();

        // A failure to unregister is logged and not thrown, so teardown continues.
        if (newFriendReceiver != null) {
            try {
                unregisterReceiver(newFriendReceiver);
            } catch (Exception ex) {
                Log.e("yuetu.app", "取消广播侦听异常。", ex);
            }
        }
    }

    /**
     * 初始化角标提醒
     */
    private void initBadgeShow() {
        // 从缓存中读取未读提醒信息
        int badgeNum = getLocalNewFriendCnt();
        // The badge starts from the stored count and is later updated by broadcasts.
        showNewFriendBadge(badgeNum);
    }

    /**
     * 读取好友列表
     */
    private void loadMyFriendList() {
        // 调用接口
        GetAllReqDto reqDto = new GetAllReqDto();
        LoginUserDto user = LoginUserDao.getLoginUser();
        // The request is made for the logged-in user, using their session id and user id.
        reqDto.setSessionid(user.getSessionId());
        reqDto.setCid(user.getUserId());

        String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_GETALL, reqDto);

        RequestKit.sendGetRequest(url, reqDto, new BaseResponseListener<GetAllRespDto>(this) {
            @Override
            protected void processSuccess(GetAllRespDto responseDto) {
                final List<LoginData> userList = responseDto.getData();
                // updateFriendCache is always called first, so the cache is written before the
                // test. Example: the server returns the same five friends, the cache reports 0
                // changes, and the list already shown from the cache is left as is. An empty or
                // null reply always redraws, which switches to the no-friend view.
                if (FriendDao.getInstance().updateFriendCache(userList) > 0 || userList == null || userList.size() == 0) {
                    // 数据有变更，或者列表为空，则更新页面
                    updatePageData(userList);
                }
            }

            @Override
            protected void onAfterResponse() {
                // The refresh indicator is stopped here, so it ends even when processSuccess
                // decides not to redraw.
                super.onAfterResponse();
                // 取消刷新
                lvFriendList.onRefreshComplete();
            }
        });
    }

    /**
     * 更新页面数据，包含好友数
     */
    private void updatePageData(List<LoginData> userList) {

        // A null or empty list shows the no-friend layout and leaves any old adapter in place.
        if (userList != null && userList.size() != 0) {
            setVisibilityNoData(false);
            // The caller's list is sorted in place by LoginData's natural order before the adapter
            // and the alphabetic bar receive it.
            Collections.sort(userList);
            lvAdapter = new MyFriendListAdapter(this, userList, alphabeticBar);
            // 绑定字母索引
            alphabeticBar.init(this);
            // The bar is bound to the inner ListView of the pull-to-refresh wrapper, since that is
            // the view that scrolls.
            alphabeticBar.setListView(lvFriendList.getRefreshableView());
            // 绑定好友点击事件
            lvFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 读取点击的好友信息
                    currentClickTour = (LoginData) parent.getItemAtPosition(position);
                    // 跳转至个人主页
                    gotoPerCenter(currentClickTour.getCustomerID());
                }
            });
            // 绑定好友总数显示
            lvAdapter.registerDataSetObserver(new DataSetObserver() {
                // Any later notifyDataSetChanged on this adapter refreshes the count label.
                @Override
                public void onChanged() {
                    super.onChanged();

                    updateCount();
                }
            });

            lvFriendList.setAdapter(lvAdapter);
            // The notify triggers the observer above, and updateCount is then also called
            // directly.
            lvAdapter.notifyDataSetChanged();
            lvFriendList.onRefreshComplete();
            updateCount();

        } else {
            // 无好友状态
            setVisibilityNoData(true);
        }
    }

    /**
     * 从本地读取好友列表并填充至页面
     */
    private void loadMyFriendListFromLocal() {
        // Cached friend models are converted to LoginData so both the cache path and the server
        // path go through updatePageData.
        List<FriendModel> localFriendList = FriendDao.getAllFriendList();

        List<LoginData> pageFriendList = new ArrayList<>();

        for (FriendModel model : localFriendList) {
            pageFriendList.add(model.toLoginData());
        }

        updatePageData(pageFriendList);
    }

    /**
     * 更新好友统计信息
     */
    private void updateCount() {
        // For example, an adapter list of 12 friends shows "(12)"; no adapter or an empty list
        // shows "(0)".
        int count = 0;
        if (lvAdapter != null) {
            if (lvAdapter.getDataList() != null && lvAdapter.getDataList().size() != 0) {
                count = lvAdapter.getDataList().size();
            }
        }
        tvMyFriendCount.setText("(" + count + ")");
    }

    /**
     * 设置无数据状态视图展示
     */
    private void setVisibilityNoData(boolean noData) {
        if (noData) {
            llNoFriend.setVisibility(View.VISIBLE);
            llFriendListTitle.setVisibility(View.GONE);
            rlFriendList.setVisibility(View.GONE);

        } else {
            llNoFriend.setVisibility(View.GONE);
            llFriendListTitle.setVisibility(View.VISIBLE);
            rlFriendList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.btn_add_friend:
                // 跳转到添加好友页面
                Intent intent = new Intent(this, FriendsAddActivity.class);

                // Both child screens use request code 1; the result is handled by result code
                // alone.
                startActivityForResult(intent, 1);
                break;

            case R.id.rl_new_friends:
                Intent newFriend = new Intent(this, NewFriendListActivity.class);
                startActivityForResult(newFriend, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        super.doActivityResultEvent(requestCode, resultCode, data);

        // Only a refresh result triggers a new fetch; the page changes only if the cache then
        // reports changes.
        if (resultCode == RLT_CODE_REFRESH_FRIEND) {
            // 刷新好友列表
            loadMyFriendList();
        }
    }

    /**
     * 显示角标数字显示
     */
    private void showNewFriendBadge(int num) {

        // The stored setting must parse as an integer; a nonzero value keeps the new-friend row
        // visible even when no badge count is pending.
        SystemSettingModel model = SystemSettingDao.i().getSetting("new_friend_count_new");
        if (model != null && Integer.valueOf(model.getValue()) != 0) {
            rlNewFriend.setVisibility(View.VISIBLE);
        } else {
            rlNewFriend.setVisibility(View.GONE);
        }


        // A positive count always shows the row, whatever the setting says.
        if (num > 0) {
            rlNewFriend.setVisibility(View.VISIBLE);
            if (newFriendBadge == null) {
                // The badge is created once and attached to the new-friend row, then reused by
                // later calls.
                newFriendBadge = new BadgeView(this, findViewById(R.id.rl_new_friends));
                newFriendBadge.setBadgeMarginH(35);
                newFriendBadge.setBadgeMarginV(20);
            }

            // For example, 150 shows "99+" and 7 shows "7".
            if (num > 99) {
                newFriendBadge.setText("99+");
            } else {
                newFriendBadge.setText(num + "");
            }
            newFriendBadge.show();
        } else {

            // A count of zero or less hides an existing badge; if none was ever created, nothing
            // happens.
            if (newFriendBadge != null) {
                newFriendBadge.hide();
            }

        }
    }

    /**
     * 新朋友请求通知
     */
    class NewFriendReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields 0, which hides the badge.
            int count = intent.getIntExtra("param_value", 0);
            // 显示角标
            showNewFriendBadge(count);
        }
    }
}
