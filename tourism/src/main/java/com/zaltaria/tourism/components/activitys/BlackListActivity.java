/*
 * Shows the logged-in user's blacklist in a RecyclerView. viewDidLoad attaches the adapter over
 * dataSource, starts BlackListManager with the user's cid and shows a progress indicator. The
 * manager's callback closes the indicator, appends the returned Map entries to dataSource and
 * switches between the list and an empty view.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.BlackListAdapter;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.network.apis.friend.BlackListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BackNavigationActivity {
    private RecyclerView blackListRecyclerview;
    /**
     * Passed to the adapter at creation; rows are appended to this list and the adapter is then
     * told through notifyDataSetChanged.
     */
    private List<Map> dataSource = new ArrayList<>();
    private BlackListAdapter blackListAdapter;
    private LinearLayout emptyView;
    private ProgressIndicator progressIndicator;

    /**
     * Builds the intent that opens this screen, for callers that start it from elsewhere.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BlackListActivity.class);
    }

    @Override
    public int contentView() {
        return R.layout.activity_black_list;
    }

    @Override
    public String title() {
        return getString(R.string.blacklist);
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        blackListRecyclerview = (RecyclerView) view.findViewById(R.id.rv_blacklist);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        blackListRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        blackListAdapter = new BlackListAdapter(dataSource, this);
        blackListRecyclerview.setAdapter(blackListAdapter);
        blackListManager.cid = YuetuApplication.getInstance().user.getCid();
        blackListManager.loadData();

        progressIndicator = new ProgressIndicator(BlackListActivity.this);
        progressIndicator.show();
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }

    BlackListManager blackListManager = new BlackListManager(new ManagerCallResult() {

        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            Object object = manager.getRespDto().get("Data");
            // If Data is not an ArrayList, for example when it is absent, only the indicator
            // closes and neither view changes.
            if (object instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) object;
                // The size counts every entry, so a response made only of non-Map entries still
                // shows the list, just with no rows.
                if(arrayList.size()>0){
                    blackListRecyclerview.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Entries are appended to what dataSource already holds rather than replacing
                    // it.
                    for (Object o : arrayList) {
                        if (o instanceof Map) {
                            Map map = (Map) o;
                            dataSource.add(map);
                        }
                    }
                    blackListAdapter.notifyDataSetChanged();
                }else{
                    blackListRecyclerview.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure only the indicator closes; both views keep their layout visibility.
            progressIndicator.dismiss();
        }
    });
}
