/*
 * Lists the shares the logged-in user joined, in a pull-to-refresh list with a count title and a
 * no-data layout. doCreateEvent finds the views, ties pull-down to reloadAll and pull-up to
 * loadMore, and requests page 1. Both set page and searchType before loadShareList sends a
 * Join-type request, and its response handler either builds a new adapter or appends to the
 * current one. The title count and the no-data layout are recomputed from the adapter's data after
 * every response and every local removal. A result from another screen either reloads the list or
 * drops the last tapped share.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.ShareJoinListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.ShareListRequestDto;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.text.MessageFormat;
import java.util.List;

/**
 * @ClassName: MyShareJoinFragment
 * @Description: 用户参与的约途分享
 */
public class MyShareJoinFragment extends BaseYuetuFragment {
    private PullToRefreshListView lvShare = null;
    private ShareJoinListAdapter shareListAdapter = null;
    private TextView tvTitle = null;
    private LinearLayout noDataLayout = null;
    private LinearLayout llTitle = null;

    private ShareListRequestDto mRequestDto = new ShareListRequestDto();
    /**
     * Last page that returned rows. A next-page request uses page + 1.
     */
    private int page = 1;
    /**
     * Read by the response handler to choose between replacing and appending. It is written before
     * each request.
     */
    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;

    /**
     * Share last tapped. A result code of 21 removes it from the adapter.
     */
    private ShareListRespDto.ShareInfo currentItem = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_share_join_list;
    }

    @Override
    protected void doCreateEvent(View view) {

        tvTitle = (TextView) findViewById(R.id.tv_share_title);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        lvShare = (PullToRefreshListView) findViewById(R.id.lv_share_list);
        CommonKit.setListViewForPullBoth(getApplicationContext(), lvShare);
        lvShare.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        // The title shows 0 until a response builds an adapter.
        updateCount();
        reloadAll();
    }

    /**
     * @Title: reloadAll
     * @Description: 重新加载所分享列表
     */
    private void reloadAll() {
        // Resetting page to 1 makes loadShareList request page 1 and replace the adapter.
        page = 1;
        searchType = AppConst.SearchType.ReloadAll;
        loadShareList();
    }

    /**
     * @Title: loadMore
     * @Description: 加载更多我参与分享的列表
     */
    private void loadMore() {
        // The page advances only when a next page returns rows, so a failed or empty pull asks
        // for the same page again. Without an adapter the first page is loaded instead.
        if (shareListAdapter == null) {
            reloadAll();
            return;
        }
        searchType = AppConst.SearchType.NextPage;
        loadShareList();
    }

    /**
     * @Title: loadShareList
     * @Description: 加载分享列表
     */
    private void loadShareList() {
        mRequestDto.setType(AppConst.ShareSearchType.Join.toString());
        // Example: after pages 1 and 2 loaded, page is 2, so NextPage asks for 3. A reload resets
        // page first and asks for 1.
        mRequestDto.setPage(searchType == AppConst.SearchType.NextPage ? page + 1 : page);
        // Session id and customer id come from the stored login user on every call.
        mRequestDto.setSessionid(LoginUserDao.getLoginUser().getSessionId());
        mRequestDto.setCid(LoginUserDao.getLoginUser().getUserId());
        sendGetRequest(AppUrls.RESOURCE_LIST, mRequestDto, new BaseResponseListener<ShareListRespDto>(this) {

            @Override
            protected void processSuccess(ShareListRespDto responseDto) {

                List<ShareListRespDto.ShareInfo> dataList = responseDto.getShareList();
                if (dataList != null && dataList.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);// 隐藏无可显示父布局
                    lvShare.setVisibility(View.VISIBLE);// 显示分享列表
                    if (searchType == AppConst.SearchType.ReloadAll) {
                        // A non-empty first page replaces the adapter. An empty first page
                        // clears it below.
                        shareListAdapter = new ShareJoinListAdapter(MyShareJoinFragment.this, dataList);
                        lvShare.setAdapter(shareListAdapter);
                        lvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The first share sits at list position 1, so the position is
                                // reduced by one to index the adapter's data.
                                currentItem = shareListAdapter.getDataList().get(position - 1);
                                ((BaseYueTuActivity) getActivity()).openShareDetail(currentItem.getId());
                            }
                        });
                    } else {
                        // Example: page 1 plus a non-empty page 2 sets page to 2 and appends those
                        // rows.
                        page++;
                        shareListAdapter.addDataItem(dataList);
                    }
                } else {
                    if (searchType != AppConst.SearchType.ReloadAll) {
                        // An empty next page keeps page and the adapter and shows a
                        // no-more-records toast.
                        MessageKit.showToast(getString(R.string.no_more_record));
                    } else {
                        // With no adapter, updateCount shows 0 and the next pull-up falls back to
                        // reloadAll.
                        shareListAdapter = null;
                    }
                }

                updateCount();
                // Visibility is taken from the adapter's data, so an empty next page does not hide
                // rows already loaded.
                setVisibilityNoData(shareListAdapter == null || shareListAdapter.getDataList() == null
                        || shareListAdapter.getDataList().size() == 0);
                lvShare.onRefreshComplete();
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // The pull indicator is also ended in this hook after the response.
                lvShare.onRefreshComplete();
                
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored. RLT_CODE_REFRESH_SHARE triggers a reload from page 1.
        if (resultCode == RLT_CODE_REFRESH_SHARE) {
            reloadAll();
            // 编辑成功，返回结果
        } else if (resultCode == 21) {
            // 删除
            if (shareListAdapter != null && currentItem != null) {
                // Result 21 removes currentItem from the adapter without contacting the server,
                // then updates the count and visibility.
                shareListAdapter.removeItem(currentItem);
                updateCount();
                setVisibilityNoData(shareListAdapter.getDataList() == null
                        || shareListAdapter.getDataList().size() == 0 ? true : false);
                shareListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @Title: updateCount
     * @Description: 更新分享标题
     */
    private void updateCount() {
        int count = 0;
        // The count is 0 unless an adapter with a non-empty list exists.
        if (shareListAdapter != null && shareListAdapter.getDataList() != null
                && shareListAdapter.getDataList().size() != 0) {
            count = shareListAdapter.getDataList().size();
        }
        // The count fills the share_join_title pattern. Example: 2 joined shares formats it with
        // 2.
        tvTitle.setText(MessageFormat.format(getString(R.string.share_join_title), count));
    }

    /**
     * @param noData
     * @Title: setVisibilityNoData
     */
    private void setVisibilityNoData(boolean noData) {
        // With no data the placeholder shows and both the title row and the list are hidden.
        if (noData) {
            noDataLayout.setVisibility(View.VISIBLE);
            llTitle.setVisibility(View.GONE);
            lvShare.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            llTitle.setVisibility(View.VISIBLE);
            lvShare.setVisibility(View.VISIBLE);
        }
    }

}
