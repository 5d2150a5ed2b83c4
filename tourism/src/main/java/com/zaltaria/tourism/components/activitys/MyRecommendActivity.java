/*
 * Shows the logged-in user's own recommendations in a two-column grid, under a header that reports
 * their total count, with pull-to-refresh and paged loading. The refresh layout's listener drives
 * a RecommendListManager. Its success callback either replaces the rows (page 1) or appends to
 * them (later pages), then redraws the adapter and the header count. The dataSource list is handed
 * to the adapter once and is afterwards only changed in place, so notifyDataSetChanged is enough
 * to show new rows. Returning from the detail screen after a delete, or from a successful publish,
 * starts the refresh again.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyRecommendAdapter;
import com.zaltaria.tourism.components.item.NavigationItem;
import com.zaltaria.tourism.network.apis.resource.RecommendListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.PublishHelper;
import com.zaltaria.tourism.utils.RefreshUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyRecommendActivity extends BackNavigationActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * These request codes let onActivityResult tell a return from the detail screen apart from a
     * return from the publish screen.
     */
    private static final int DETAIL_REQUEST = 0x0;
    private static final int PUBLISH_REQUEST = 0x1;

    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView refreshListView;
    private MyRecommendAdapter adapter;

    private View headerView;

    /**
     * The adapter holds this same list by reference, so it must be cleared and filled in place
     * rather than reassigned, or the adapter would keep showing the old rows.
     */
    private List<Map<String, Object>> dataSource = new ArrayList<>();

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        headerView = LayoutInflater.from(this).inflate(R.layout.section_simple, null);
        // The header shows zero until a response supplies DataTotalNum.
        renderCount(0);

        adapter = new MyRecommendAdapter(dataSource, this);
        adapter.addHeaderView(headerView);
        this.refreshListView = (RecyclerView) findViewById(R.id.lv_my_recommend);
        // Two columns of staggered, variable-height cells, stacked vertically.
        this.refreshListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        this.refreshListView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);

        this.twinklingRefreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.twinklingRefreshLayout);
        RefreshUtil.config(this, this.twinklingRefreshLayout, refreshListener);

        // Starts the first load at once; the refresh listener sets the query and asks the manager
        // for data.
        this.twinklingRefreshLayout.startRefresh();

        NavigationItem item = new NavigationItem(getString(R.string.publish), new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem item) {
                // shouldLogin is called with true, and its result gates the action: the publish
                // screen opens only when it returns false.
                boolean result = YuetuApplication.getInstance().shouldLogin(true, MyRecommendActivity.this);
                if (!result) {
                    PublishHelper.openRecommendPublish(MyRecommendActivity.this, PUBLISH_REQUEST);
                }
            }
        });

        addRightItems(item);
    }


    /**
     * This is a field initializer, so the listener already exists when viewDidLoad passes it to
     * RefreshUtil.config.
     */
    private RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            // cid and type are set on every pull, just before reloadData, so each refresh queries
            // with the currently logged-in user's id.
            recommendListManager.cid = YuetuApplication.getInstance().user.getCid();
            recommendListManager.type = "create";
            recommendListManager.reloadData();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // Nothing is set here, so the next page relies on the cid and type left by the
            // preceding refresh.
            recommendListManager.loadNextPage();
        }
    };


    private RecommendListManager recommendListManager = new RecommendListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // getPage() tells which request finished. Page 1 is a refresh: the old rows are
            // dropped before the new ones go in, and load-more is enabled again. Any other page is
            // a load-more, whose rows are appended after the existing ones.
            if (recommendListManager.getPage() == 1) {
                dataSource.clear();
                twinklingRefreshLayout.setEnableLoadmore(true);
                twinklingRefreshLayout.finishRefreshing();
            } else {
                twinklingRefreshLayout.finishLoadmore();
            }

            handleResponse(recommendListManager.getRespDto().get("Data"));

            // Guarded because adapter is only assigned in viewDidLoad.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            // The total is applied only when it arrives as a Double, which is how JSON numbers are
            // commonly parsed. If it is absent or of another type, the header keeps its previous
            // count. Example: 12.0 goes through floatValue and the int cast to become 12.
            if (recommendListManager.getRespDto().get("DataTotalNum") instanceof Double) {
                Double dataCount = (Double) recommendListManager.getRespDto().get("DataTotalNum");

                renderCount((int) dataCount.floatValue());
            }
        }

        // Appends each Map element of the response's Data list to the activity's list and skips
        // any other element; a missing or non-ArrayList Data adds nothing. The local variable
        // shadows the field, hence the qualified MyRecommendActivity.this.dataSource when adding.
        private int handleResponse(Object respData) {
            if (!(respData instanceof ArrayList)) {
                return 0;
            }

            ArrayList<Object> dataSource = (ArrayList<Object>) respData;
            for (Object model : dataSource) {
                if (model instanceof Map) {
                    MyRecommendActivity.this.dataSource.add((Map<String, Object>) model);
                }
            }
            return dataSource.size();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            // On failure the rows are left as they were; only the matching spinner, refresh or
            // load-more, is stopped.
            if (recommendListManager.getPage() == 1) {
                twinklingRefreshLayout.finishRefreshing();
            } else {
                twinklingRefreshLayout.finishLoadmore();
            }
        }
    });


    /**
     * Rewrites the header title by filling count into the me_create_recommedn_count format string.
     * The TextView is looked up in headerView on each call, and the call does nothing if the
     * header has no such view.
     */
    public void renderCount(int count) {

        TextView textView = (TextView) headerView.findViewById(R.id.tv_section_title);
        if (null != textView) {
            String textValue = String.format(getString(R.string.me_create_recommedn_count), count);
            textView.setText(textValue);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen triggers a reload with result code 1, which is a different
        // value from RESULT_OK.
        if (requestCode == DETAIL_REQUEST && resultCode == RecommendDetailActivity.RESULT_DELETE) {
            twinklingRefreshLayout.startRefresh();
        }

        // A successful publish reloads the list from the top.
        if (requestCode == PUBLISH_REQUEST && resultCode == RESULT_OK) {
            twinklingRefreshLayout.startRefresh();
        }
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null, requestCode);
    }


    @Override
    public String title() {
        return getString(R.string.my_recommend);
    }

    /**
     * Opens the detail screen for the tapped row, passing its Id as resource_id; rows whose Id is
     * not a String do nothing. Using DETAIL_REQUEST lets a deletion on that screen trigger a
     * reload here.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (dataSource.get(position).get("Id") instanceof String) {
            Intent intent = new Intent(this, RecommendDetailActivity.class);
            intent.putExtra("resource_id", (String) dataSource.get(position).get("Id"));
            push(intent, DETAIL_REQUEST);
        }

    }

    @Override
    public int contentView() {
        return R.layout.activity_my_recommend;
    }
}
