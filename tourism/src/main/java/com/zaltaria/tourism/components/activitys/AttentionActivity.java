/*
 * Lists the users the logged-in user follows in a RefreshListView with pull-to-refresh and
 * load-more paging. A single GetAttentionAndFansManager holds all request state: initData fixes
 * type 1 and the user's cid and session id, refresh resets page p to 1, and loadMore increments
 * it. The shared success callback replaces the adapter data for page 1 and appends for any later
 * page. A right navigation item presents AddFriendActivity.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.AttentionAdapter;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.OtherUser;
import com.zaltaria.tourism.network.apis.user.GetAttentionAndFansManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AttentionActivity extends BackNavigationActivity {
    private RefreshListView vRefreshListView;
    private AttentionAdapter mFansAdapter;
    private String cid, sessionid;

    @Override
    public int contentView() {
        return R.layout.activity_my_attention_and_fans;
    }

    @Override
    public String title() {
        return getString(R.string.my_attention);
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        // Reads the logged-in user directly, so this screen must only be opened while a user is
        // logged in.
        cid = YuetuApplication.getInstance().user.getCid();
        sessionid = YuetuApplication.getInstance().user.getSessionId();
        initView();
        initData();
    }

    private void initView() {
        vRefreshListView = (RefreshListView) findViewById(R.id.lv_my_all);
        mFansAdapter = new AttentionAdapter(this, null);
        vRefreshListView.setListAdapter(mFansAdapter);
        vRefreshListView.setRefreshListener(refreshListener);
        vRefreshListView.startRefresh();
        addRightItems(new NavigationItem(getString(R.string.add_friend1), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                present(new Intent(AttentionActivity.this, AddFriendActivity.class));
            }
        }));
    }

    private void initData() {
        getAttentionAndFansManager.type = 1;
        getAttentionAndFansManager.cid = cid;
        getAttentionAndFansManager.sessionid = sessionid;
    }

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }

        @Override
        public void onItemClick(int position) {
        }
    };

    private GetAttentionAndFansManager getAttentionAndFansManager = new GetAttentionAndFansManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Responses that arrive after the activity is finishing or destroyed are dropped, so
            // views are never touched after the screen closes.
            if (!isExisted()) return;
            Object result = manager.getRespDto().get("Data");
            // The current page decides the branch. For example, after a refresh and two load-mores
            // p is 3, so this response is appended to the list.
            if (getAttentionAndFansManager.p == 1) {
                vRefreshListView.endRefresh();
                mFansAdapter.updateData(parseData(result));
            } else {
                vRefreshListView.endLoadMore();
                mFansAdapter.addData(parseData(result));
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // A failed load-more rolls p back so the same page is asked for again: p 3 fails,
            // drops to 2, and the next loadMore requests 3 once more. A failed refresh leaves the
            // shown list unchanged.
            if (getAttentionAndFansManager.p != 1) {
                getAttentionAndFansManager.p--;
                vRefreshListView.endLoadMore();
            } else {
                vRefreshListView.endRefresh();
            }
        }
    });

    private void refresh() {
        getAttentionAndFansManager.p = 1;
        // The session id is set again before every request, both here and in loadMore.
        getAttentionAndFansManager.sessionid = sessionid;
        getAttentionAndFansManager.loadData();
    }

    private void loadMore() {
        getAttentionAndFansManager.p++;
        getAttentionAndFansManager.sessionid = sessionid;
        getAttentionAndFansManager.loadData();
    }

    /**
     * Keeps only the Map entries of an ArrayList. Any other result, including null, gives an empty
     * list, which clears the adapter when it is page 1.
     */
    private List<OtherUser> parseData(Object result) {
        List<OtherUser> data = new ArrayList<>();
        if (result instanceof ArrayList) {
            Iterator it = ((ArrayList) result).iterator();
            while (it.hasNext()) {
                Object dict = it.next();
                if (dict instanceof Map) {
                    data.add(new OtherUser((Map) dict));
                }
            }
        }
        return data;
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Always returns RESULT_OK to the caller, whatever requestCode is passed in.
        pop(null, RESULT_OK);
    }
}
