/*
 * Shows the entries the server returns for the logged-in user's incoming friend additions, in a
 * list that refreshes when pulled down from the top. Setup enables pulling from the start, copies
 * the stored new-friend count setting, calls initLoadBroadcastData and then sends the first
 * request. Every non-empty response replaces the adapter and sets a click listener that opens the
 * tapped user's personal center. Each response, whatever its outcome, ends the refresh indicator.
 * A child screen that returns RLT_CODE_REFRESH_FRIEND triggers the same request again.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.adapter.NewFriendListAdapter;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.SystemSettingDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.SystemSettingModel;
import com.syrarel.yuetu.requestdto.FriendAddingInfoReqDto;
import com.syrarel.yuetu.responsedto.FriendAddingInfoRespDto;

import java.util.List;

public class NewFriendListActivity extends BaseCanBackActivity {

	private PullToRefreshListView friendList = null;
	@Override
	public int getLayoutId() {
		return R.layout.activity_new_friend;
	}

	/**
	 * 重写 doCreateEvent的原因是为了setImmerseLayout才重写该方法的。
	 */
	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		friendList = (PullToRefreshListView) findViewById(R.id.lv_new_friend);
        // The list is set to pull from the start only, and the pull-up callback below does
        // nothing.
        CommonKit.setListViewForPullFromStart(this, friendList);

        friendList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewFriendReqList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        
		// Copies the current value of "new_friend_count_new" into "new_friend_count_old" on every
		// opening, so both settings hold the same value afterwards. Before the first count is
		// polled there is nothing to copy.
		SystemSettingModel newModel = SystemSettingDao.i().getSetting("new_friend_count_new");
		if (newModel != null) {
			SystemSettingDao.i().updateNewSetting("new_friend_count_old", newModel.getValue());
		}
		initLoadBroadcastData();
		loadNewFriendReqList();
	}

	/**
	 * 请求新朋友的列表
	 */
	private void loadNewFriendReqList(){
		// The request carries the login user's id and session id and goes out through the
		// activity's own sendGetRequest.
		LoginUserDto loginUserDto = LoginUserDao.getLoginUser();

		FriendAddingInfoReqDto fir = new FriendAddingInfoReqDto();
		fir.setCid(loginUserDto.getUserId());
		fir.setSessionId(loginUserDto.getSessionId());
		sendGetRequest(AppUrls.FRIEND_ADDING_INFO, fir, new BaseResponseListener<FriendAddingInfoRespDto>(this) {
			@Override
			protected void processSuccess(FriendAddingInfoRespDto responseDto) {
				List<FriendAddingInfoRespDto.AddingInfoData> userList = responseDto.getData();
				// A null or empty response removes the current adapter, so rows from an
				// earlier refresh are cleared.
				if(userList != null && userList.size() > 0){
					// A fresh adapter is built on every non-empty response and replaces the old
					// one, so a refresh shows only the latest list rather than appending to it.
					NewFriendListAdapter adapter = new NewFriendListAdapter(NewFriendListActivity.this, userList);
					friendList.setAdapter(adapter);
					friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The item is cast to the response's data type, and its customer id
							// selects whose personal center opens.
							FriendAddingInfoRespDto.AddingInfoData item = (FriendAddingInfoRespDto.AddingInfoData) parent.getItemAtPosition(position);
							gotoPerCenter(item.getCustomerID());
						}
					});
				} else {
					friendList.setAdapter(null);
				}
			}

			@Override
			protected void onAfterResponse() {
				super.onAfterResponse();
				// This runs after each response, so the pull-down indicator stops whether or not
				// processSuccess ran.
				friendList.onRefreshComplete();
			}
		});
	}
	/**
	 * This screen handles no clicks of its own.
	 */
	@Override
	protected void doClickEvent(int viewId) {

	}

	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode,
			Intent data) {

		super.doActivityResultEvent(requestCode, resultCode, data);

		// After the base handling, only this result code refetches the list; every other code is
		// ignored here.
		if (resultCode == RLT_CODE_REFRESH_FRIEND) {
			loadNewFriendReqList();
		}
	}
}
