/*
 * Shows the user's friend list in a recycler view whose header holds a friend count and a
 * new-friend entry with a badge. onViewCreated wires the views, registers a broadcast receiver for
 * new-friend requests, reads the stored badge number and starts the first load. onDestroyView
 * unregisters the receiver. loadMyFriends sends the friend request for the logged-in user and,
 * depending on searchType, replaces or extends listData, rebuilds the adapter, updates the count
 * and stores the list in the friend cache. Clicking a friend opens their personal center, and the
 * activity result that follows removes that friend from the adapter.
 */
package com.syrarel.yuetu.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrarel.acommon.component.BadgeView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.MyFriendTabListAdapter;
import com.syrarel.yuetu.dao.BadgeInfoDao;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.GetAllReqDto;
import com.syrarel.yuetu.responsedto.GetAllRespDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.NewFriendListActivity;

import java.util.List;

public class MyFriendTabFragment extends Fragment implements View.OnClickListener, AppConst {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Backs the adapter: a reload replaces it with the response list, and appending adds rows to
     * the same list object. Item clicks and the friend cache also read it.
     */
    private List<LoginData> listData;
    private MyFriendTabListAdapter mAdapter;
    private XRecyclerView mRecyclerView;
    private TextView tv_count;
    private RelativeLayout rl_new_friends;
    /**
     * Last clicked friend; onActivityResult removes it from the adapter.
     */
    private LoginData curItem;

	/**
	 * Set to 1 by search and increased by loadMore.
	 */
	private int mPageNo;

    private AppConst.SearchType searchType = AppConst.SearchType.ReloadAll;

    /**
     * Reused by each load; only the session id and customer id are set on it here.
     */
    GetAllReqDto mReqDto = new GetAllReqDto();

	private View header;
    private BadgeView newFriendBadgeOnItem = null;

    private LinearLayout noRemindLayout = null;
    private LinearLayout ll_my_friend_title = null;
    private NewFriendReceiver newFriendReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
		header = inflater.inflate(R.layout.item_my_center_friend_header, container, false);
        // The header is inflated separately and attached to the recycler view in onViewCreated, so
        // its views are looked up on header, not on the fragment root.
        return inflater.inflate(R.layout.fragment_my_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newFriendReceiver = new NewFriendReceiver();
        IntentFilter newFriendIntent = new IntentFilter();
        newFriendIntent.addAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
        // Registered here and unregistered in onDestroyView, so the receiver lives only as long as
        // the view.
        getActivity().registerReceiver(newFriendReceiver, newFriendIntent);
		tv_count = (TextView) header.findViewById(R.id.tv_friend_count);
		ll_my_friend_title = (LinearLayout) header.findViewById(R.id.ll_my_friend_title);
        rl_new_friends = (RelativeLayout) header.findViewById(R.id.rl_new_friends);
        rl_new_friends.setOnClickListener(this);

        // getView() returns the layout inflated in onCreateView by this point.
        noRemindLayout = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        mRecyclerView = (XRecyclerView) getView().findViewById(R.id.lv_my_friends);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(27);
        // Pull-down refresh is off, so reloads come from the search call below rather than from
        // pulling.
        mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.addHeaderView(header);
        mRecyclerView.noMoreLoading();
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Each callback runs its load one second later on the looper of the thread that
                // created the Handler.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        search();
                    }
                }, 1000);            //refresh data here

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadMore();
                    }
                }, 1000);
            }
        });
        // Shows the stored badge count before any broadcast arrives.
        initBadge();
        search();
    }

    @Override
    public void onDestroyView() {
        if (newFriendReceiver != null) {
            getActivity().unregisterReceiver(newFriendReceiver);
            // Cleared so a later onDestroyView does not unregister the receiver again.
            newFriendReceiver = null;
        }
        super.onDestroyView();
    }

    private void initBadge(){
        // The action matches the one the receiver is registered for.
        int num = BadgeInfoDao.getInstance().getBadgeByAction("com.syrarel.yuetu.NEW_FRIEND_REQ");
        showNewFriendBadge(num);
    }



    private void search() {
        searchType = AppConst.SearchType.ReloadAll;
		mPageNo = 1;
        loadMyFriends();
    }

    private void loadMore() {
        // With NoPager the response handler only ends the load-more state and leaves listData
        // unchanged.
        searchType = AppConst.SearchType.NoPager;
		mPageNo++;
        loadMyFriends();
    }


    private void loadMyFriends() {
        // Without a login nothing is sent and the list stays as it is.
        if (LoginUserDao.needLogin()) return;
        LoginUserDto user = LoginUserDao.getLoginUser();
        mReqDto.setSessionid(user.getSessionId());
        mReqDto.setCid(user.getUserId());

        String url = RequestKit.buildParameterToUri(AppUrls.FRIEND_GETALL, mReqDto);
        RequestKit.sendGetRequest(url, mReqDto, new BaseResponseListener<GetAllRespDto>(getActivity()) {
            @Override
            protected void processSuccess(GetAllRespDto responseDto) {
                List<LoginData> responseDtoData = responseDto.getData();
                // This check runs before listData is replaced. A reload shows the empty view when
                // the response is empty; otherwise both the current list and the response must be empty.
                setVisibilityNoData((searchType == AppConst.SearchType.ReloadAll || listData == null || listData.size() == 0)
                        && (responseDtoData == null || responseDtoData.size() == 0));
                if (searchType == AppConst.SearchType.ReloadAll) {
                    listData = responseDtoData;
                    mAdapter = new MyFriendTabListAdapter(MyFriendTabFragment.this, listData);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.refreshComplete();
                } else if (searchType == AppConst.SearchType.NextPage) {
                    if (responseDtoData != null && responseDtoData.size() > 0) {
                        mRecyclerView.loadMoreComplete();
                        // Appends to the existing list, then builds a new adapter over it.
                        listData.addAll(responseDtoData);
                        mAdapter = new MyFriendTabListAdapter(MyFriendTabFragment.this, listData);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                    } else {
                        // An empty next page only ends the loading indicator.
                        mRecyclerView.loadMoreComplete();
                    }
                } else if (searchType == AppConst.SearchType.NoPager) {
                    mRecyclerView.loadMoreComplete();
                }
                // Skipped while listData is null, for example after a reload whose response
                // carried no list.
                if(listData != null) {
                    mAdapter.setOnItemClickListener(new MyFriendTabListAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            // The click position is two ahead of the index in listData, so 2 is
                            // subtracted.
                            curItem = listData.get(postion - 2);
                            gotoFriendDetail(curItem);
                        }
                    });
                    setCount(listData.size());
                    // The cache receives the whole current list after each successful load.
                    FriendDao.getInstance().updateFriendCache(listData);
                }
            }

            @Override
            protected void onAfterResponse() {
                super.onAfterResponse();
                // Ends the load-more indicator here as well, after the response.
                mRecyclerView.loadMoreComplete();
            }
        });
    }



    private void setVisibilityNoData(boolean noData) {
        if (noData) {
            noRemindLayout.setVisibility(View.VISIBLE);
            ll_my_friend_title.setVisibility(View.GONE);
        } else {
            noRemindLayout.setVisibility(View.GONE);
            ll_my_friend_title.setVisibility(View.VISIBLE);
        }
    }

    private void gotoFriendDetail(LoginData friend) {
        ((BaseYueTuActivity) getActivity()).gotoPerCenter(friend.getCustomerID());
    }


	public void setCount(int count) {
		// Example: 12 friends shows "(12)".
		tv_count.setText("(" + count + ")");
	}




    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.rl_new_friends:
                    Intent newFriend = new Intent(getContext(), NewFriendListActivity.class);
                    startActivity(newFriend);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception thrown while handling the click is logged rather than passed on.
            Log.e(TAG, "点击事件执行有异常", e);
        }
    }


    private BadgeView buildBadge(View parent){
        return new BadgeView(getContext(), parent);
    }

    private void showNewFriendBadge(int num){
        // Rebuilt when no badge exists or when it targets an older new-friends view, for example
        // after the header is inflated again.
        if (newFriendBadgeOnItem == null || newFriendBadgeOnItem.getTarget() != rl_new_friends) {
            newFriendBadgeOnItem = buildBadge(rl_new_friends);
            newFriendBadgeOnItem.setBadgeMarginH(30);
            newFriendBadgeOnItem.setBadgeMarginV(20);
        }


        // Examples: 150 shows "99+", 7 shows "7", and 0 or a negative number hides the badge.
        if (num > 0) {
            if(num > 99)newFriendBadgeOnItem.setText("99+");
            else newFriendBadgeOnItem.setText(num + "");
            newFriendBadgeOnItem.show();
        } else {
            newFriendBadgeOnItem.hide();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code: the last clicked friend is removed locally, and
        // the count and no-data view follow the adapter's item count.
        mAdapter.removeItem(curItem);
        setCount(mAdapter.getItemCount());
        setVisibilityNoData(mAdapter.getItemCount() == 0);
        mAdapter.notifyDataSetChanged();
    }

    class NewFriendReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which hides the badge.
            int count = intent.getIntExtra("param_value",0);
            showNewFriendBadge(count);
        }
    }
}
