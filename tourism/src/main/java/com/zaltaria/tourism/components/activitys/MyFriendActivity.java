/*
 * Shows the user's friend list below a header row that leads to friend requests and carries an
 * unread badge. A refresh loads all friends, which handleFriends turns into sorted FriendTable
 * rows. A separate relation request supplies a second number. renderFriendCount writes both the
 * friend count and the relation count into the header whenever either changes. Tapping the header
 * opens the request screen and clears the badge, and tapping a friend opens that friend's moments
 * screen. On back, the badge count is returned to the caller in the extra "s".
 */
package com.zaltaria.tourism.components.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.FirstWordSectionAdapter;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.models.FriendTable;
import com.zaltaria.tourism.network.apis.friend.FriendGetAllManager;
import com.zaltaria.tourism.network.apis.user.RelationCountManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyFriendActivity extends BackNavigationActivity {

    private static final int USER_DETAIL_REQUEST = 0;
    private static final int NEW_FRIEND_REQUEST = 1;

    private BadgeView badgeView;

    private View headerView;
    private List<FriendTable> dataSource = new ArrayList<FriendTable>();
    /**
     * Stays 0 until the relation request succeeds, so the header first shows 0 for it.
     */
    private int relationCount = 0;

    private RefreshListView refreshListView;

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            friendGetAllManager.cid = YuetuApplication.getInstance().user.getCid();
            friendGetAllManager.loadData();
        }

        @Override
        public void onItemClick(int position) {
            // Position 0 is the header row, which opens the friend-request screen instead of a
            // friend.
            if (position == 0) {
                push(new Intent(MyFriendActivity.this, MyFriendRequestActivity.class), NEW_FRIEND_REQUEST);
                // Sends the "friend_count_clear" broadcast and zeroes the badge locally, so the
                // count returned on back becomes 0.
                sendBroadcast(new Intent("friend_count_clear"));// 点击好友申请标志消失，badgeView置0。
                badgeView.setBadgeCount(0);
            }else {
                // A friend row maps to index position-1; for example, position 1 is the first
                // friend.
                FriendTable model = dataSource.get(position-1);

                PersonMomentActivity2.push(MyFriendActivity.this, model.getCid(),
                        null, USER_DETAIL_REQUEST);
            }
        }

        @Override
        public void onLoadMore() {

        }
    };


    private FriendGetAllManager friendGetAllManager = new FriendGetAllManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
            // The list is cleared on every success, but reload and the count update run only when
            // Data is an ArrayList.
            dataSource.clear();

            Object data = manager.getRespDto().get("Data");
            if (data instanceof ArrayList) {
                handleFriends((ArrayList)data);
                refreshListView.reload();
                renderFriendCount();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
        }
    });

    private RelationCountManager relationCountManager = new RelationCountManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (manager.getRespDto().get("Data") instanceof Map) {
                try {
                    // The count goes through Double so a numeric value such as 12.0 becomes 12.
                    // Any exception is swallowed, including one from a missing count, which leaves
                    // relationCount unchanged.
                    relationCount = Double.valueOf(((Map)manager.getRespDto().get("Data")).get("count").toString()).intValue();
                    renderFriendCount();
                }catch (Exception e) {

                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
        }
    });

    @Override
    public void viewDidLoad(View rootView, Bundle state) {
        super.viewDidLoad(rootView, state);

        headerView   = LayoutInflater.from(this).inflate(R.layout.view_my_friend, null);
        // Called before any data arrives, so the header first shows 0 friends and 0 relations.
        renderFriendCount();

        badgeView = new BadgeView(this);
        // The badge is attached to the header's badge layout and starts from MessageCountManager's
        // stored friend count.
        badgeView.setTargetView(headerView.findViewById(R.id.rl_header_badge_layout));
        badgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
        badgeView.setBackground(9, Color.parseColor("#FF5500"));
        badgeView.setBadgeCount(MessageCountManager.getInstance().getFriendCount());


        FirstWordSectionAdapter adapter = new FirstWordSectionAdapter(this, dataSource);

        refreshListView = (RefreshListView)findViewById(R.id.lv_my_friend);
        refreshListView.addHeaderView(headerView);
        refreshListView.setLoadMore(false);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);

        refreshListView.startRefresh();

        relationCountManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        relationCountManager.cid = YuetuApplication.getInstance().user.getCid();
        relationCountManager.loadData();


        addRightItems(new NavigationItem(getString(R.string.add_friend1), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                Intent intent = new Intent(MyFriendActivity.this, AddFriendActivity.class);
                present(intent);
            }
        }));
    }

    private void renderFriendCount() {
        TextView tvFriendCount = (TextView)headerView.findViewById(R.id.tv_friend_count);
        if (tvFriendCount != null && dataSource != null) {
            tvFriendCount.setText(String.format(getString(R.string.my_friend_count_or_relation_count),
                    dataSource.size(), relationCount));
        }
    }

    /**
     * Non-Map entries are skipped. Models are appended to dataSource, so the caller clears it
     * first. The sort uses FriendTable's natural ordering.
     */
    private void handleFriends(List friends) {
        for (Object mapObject: friends) {
            if (mapObject instanceof Map) {
                FriendTable model = new FriendTable((Map) mapObject);

                dataSource.add(model);
            }
        }
        Collections.sort(dataSource);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from a friend's screen reloads the list; NEW_FRIEND_REQUEST results are
        // not handled here.
        if (requestCode == USER_DETAIL_REQUEST
                && resultCode == Activity.RESULT_OK) {
            refreshListView.startRefresh();
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);

        // 返回当前未读好友申请数
        Intent intent =getIntent();
        intent.putExtra("s",""+badgeView.getBadgeCount());

        setResult(RESULT_OK, intent);

        pop(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.my_friends);
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_friend;
    }
}
