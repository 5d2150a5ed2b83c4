/*
 * Lists the signed-in user's fans with pull-to-refresh and paging, backed by one
 * GetAttentionAndFansManager. viewDidLoad copies cid and session id from the application user,
 * initView builds the list and header and starts a refresh, and initData fills the fixed request
 * fields. refresh and loadMore only set the page number p and call loadData. The single callback
 * reads p to decide between replacing and appending, and on failure rolls back a loadMore's
 * increment. When the response reports new fans, a header shows their count and a marker entry
 * with id "-100" is slotted in after them.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.FansAdapter;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.OtherUser;
import com.zaltaria.tourism.network.apis.user.GetAttentionAndFansManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FansActivity extends BackNavigationActivity {
    private RefreshListView vRefreshListView;
    private View           vHeader;
    private FansAdapter    mFansAdapter;
    /**
     * Taken from the application user at load time and copied into the manager by initData.
     */
    private String cid, sessionid;

    @Override
    public void viewDidLoad(View bindingView, Bundle savedInstanceState) {
        super.viewDidLoad(bindingView, savedInstanceState);
        cid = YuetuApplication.getInstance().user.getCid();
        sessionid = YuetuApplication.getInstance().user.getSessionId();
        initView();
        initData();
    }

    private void initView() {
        vRefreshListView = (RefreshListView) findViewById(R.id.lv_my_all);
        // Inflated without a parent and hidden until addHeader sees a positive new-fan count.
        vHeader = LayoutInflater.from(this).inflate(R.layout.cell_fans_header, null);
        vRefreshListView.addHeaderView(vHeader);
        vHeader.setVisibility(View.GONE);
        mFansAdapter = new FansAdapter(this);
        vRefreshListView.setListAdapter(mFansAdapter);
        vRefreshListView.setRefreshListener(refreshListener);
        vRefreshListView.startRefresh();

        //添加右侧按钮
        addRightItems(new NavigationItem(getString(R.string.add_friend1), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem navigationItem) {
                present(new Intent(FansActivity.this, AddFriendActivity.class));
            }
        }));
    }

    private void initData() {
        // Set once; every later request reuses these fields, and only p changes between calls.
        getAttentionAndFansManager.type = 2;
        getAttentionAndFansManager.cid = cid;
        getAttentionAndFansManager.sessionid = sessionid;
    }

    private void refresh() {
        getAttentionAndFansManager.p = 1;
        getAttentionAndFansManager.loadData();
    }

    private void loadMore() {
        // The page is advanced before the request; managerCallFailure steps it back if the request
        // fails.
        getAttentionAndFansManager.p++;
        getAttentionAndFansManager.loadData();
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
        public void onItemClick(int i) {
            //do nothing
        }
    };

    private GetAttentionAndFansManager getAttentionAndFansManager = new GetAttentionAndFansManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // Returns when isExisted is false, so a late response does not touch the list or
            // header.
            if (!isExisted())
                return;
            Object o = manager.getRespDto().get("Data");
            Map<String, Object> map = (Map<String, Object>) o;
            Object obj = map.get("fans_list");
            // p == 1 means a refresh, whose result replaces the list; any later page is appended.
            if (getAttentionAndFansManager.p == 1) {
                vRefreshListView.endRefresh();
                mFansAdapter.updateData(parseData(obj));
            } else {
                vRefreshListView.endLoadMore();
                mFansAdapter.addData(parseData(obj));
            }

            if (map.containsKey("total_new_count")){
                // Parsed through its string as a Double, so a value of 4 and a value of 4.0 both
                // give 4.
                int count = Double.valueOf(map.get("total_new_count").toString()).intValue();
                List<OtherUser> list = mFansAdapter.getDataList();
                if(count > 0){
                    addHeader(count);
                    // The marker goes at index count, so with 3 new fans and 10 loaded it sits
                    // between the third and fourth entry. It is skipped when count exceeds the
                    // loaded size or when a marker is already present, as after a loadMore.
                    if (list != null && list.size() > 0 && count <= list.size() && !hasSeparator(list)) {
                        OtherUser otherUser = new OtherUser();
                        otherUser.id = "-100";
                        list.add(count, otherUser);
                        mFansAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (getAttentionAndFansManager.p != 1) {
                // Undoes loadMore's increment so that the next loadMore requests the same page
                // again.
                getAttentionAndFansManager.p--;
                vRefreshListView.endLoadMore();
            } else {
                vRefreshListView.endRefresh();
            }
        }
    });

    //私有方法
    private List<OtherUser> parseData(Object obj) {
        // Keeps only the Map elements of an ArrayList, each wrapped in an OtherUser; a null or
        // non-list value gives an empty list.
        List<OtherUser> list = new ArrayList<OtherUser>();
        if (obj instanceof ArrayList) {
            List<Object> listObj = (ArrayList<Object>) obj;
            for (Object o : listObj) {
                if (o instanceof Map) {
                    Map<String, Object> oMap = (Map<String, Object>) o;
                    list.add(new OtherUser(oMap));
                }
            }
        }
        return list;
    }

    /**
     * Scans for the "-100" marker id, which the success callback inserts only when this returns
     * false.
     */
    private boolean hasSeparator(List<OtherUser> list) {
        for (OtherUser u : list) {
            if ("-100".equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    private void addHeader(int count) {
        if (count > 0){
            vHeader.setVisibility(View.VISIBLE);
        }else{
            vHeader.setVisibility(View.GONE);
        }

        ((TextView)vHeader.findViewById(R.id.tv_fans_count)).setText("最近涨了"+count+"个粉丝");
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // Always reports RESULT_OK to pop, whatever requestCode was passed.
        pop(null, RESULT_OK);
    }

    @Override
    public String title() {
        return getString(R.string.my_fans);
    }

    @Override
    public int contentView() {
        return R.layout.activity_my_attention_and_fans;
    }
}
