/*
 * Shows friend-request rows from a local table and lets the user add or accept a row with its
 * button, or delete it with a long press. A refresh runs the adding-info request with the
 * logged-in user's cid and session id. On success the list is refilled from
 * MyFriendRequestModel.findAllTable rather than from the response. Button taps go through
 * FriendManager, whose callbacks change the tapped row's state, save it and set the result code
 * returned when the screen is popped. currentItem and pendingItem carry the tapped row from the
 * tap to the asynchronous callback.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.MyFriendRequestAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.FriendManager;
import com.zaltaria.tourism.models.MyFriendRequestModel;
import com.zaltaria.tourism.network.apis.friend.AddingInfoManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFriendRequestActivity extends BackNavigationActivity {

    /**
     * Request code checked in onActivityResult; a matching request that returns RESULT_OK starts a
     * new refresh.
     */
    private static final int USER_DETAI_REQUEST = 0;
    private RefreshListView refreshListView;
    /**
     * The adapter receives this same list, so rows are changed in place and
     * refreshListView.reload() is called instead of setting a new adapter.
     */
    private List<MyFriendRequestModel> dataSource = new ArrayList<MyFriendRequestModel>();
    /**
     * Row index last touched by a button or a long press, or -1 before any touch. The delete
     * callback acts on whichever row was touched last.
     */
    private int currentItem = -1;
    /**
     * Row whose add or accept button was tapped last, or null before any tap.
     */
    private MyFriendRequestModel pendingItem = null;
    /**
     * Result handed back on back navigation; it starts at 0 and becomes RESULT_OK after any
     * successful add or accept.
     */
    private int resultCode = 0;

    @Override
    public String title() {
        return getString(R.string.new_friend);
    }

    @Override
    public int contentView() {
        return R.layout.activity_friedn_request;
    }

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);
        MyFriendRequestAdapter requestAdapter = new MyFriendRequestAdapter(this, dataSource);
        requestAdapter.setDelegate(delegate);
        refreshListView = (RefreshListView)findViewById(R.id.lv_my_friend_request);
        refreshListView.setListAdapter(requestAdapter);
        refreshListView.setLoadMore(false);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.setOnLongItemListener(onItemLongClickListener);

        // Starting the refresh calls the refresh listener, so the first load goes through
        // onRefresh.
        refreshListView.startRefresh();
    }

    @Override
    public void pressBack(int resultcode) {
        super.pressBack(resultcode);
        // Pops with the resultCode field, not the resultcode parameter, so the caller sees
        // RESULT_OK only if an add or accept succeeded here.
        pop(null, resultCode);
    }

    //#region Data Source

    private AddingInfoManager addingInfoManager = new AddingInfoManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
            // The response is not read; the whole local table is read again instead.
            List<MyFriendRequestModel> requestModels = MyFriendRequestModel.findAllTable();
            // If the table is empty the old rows stay in the list; only the empty-view flag below
            // is computed again from the current list.
            if (!ObjectEmptyUtil.isEmptyObject(requestModels)) {
                dataSource.clear();
                for (MyFriendRequestModel requestModel : requestModels) {
                    dataSource.add(requestModel);
                }
                refreshListView.reload();
                refreshListView.endRefresh();
            }
            // Runs on both branches; for example, an empty table with an already empty list shows
            // the empty view.
            refreshListView.showEmptyView(dataSource.size() == 0);
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
        }
    });

    //#endregion

    //#region Delegate

    private MyFriendRequestAdapter.MyFriendRequestAdapterDelegate delegate = new MyFriendRequestAdapter.MyFriendRequestAdapterDelegate() {
        @Override
        public void onButtonClick(int position) {
            // State 3 sends addFriend with the row's loginId and the current user's name, state 4
            // accepts by the row's cid, and any other state does nothing, although the row is
            // still recorded below.
            MyFriendRequestModel model = dataSource.get(position);
            // Stored before the call because the FriendManager callbacks report only success, and
            // they use pendingItem to know which row to change.
            currentItem = position;
            pendingItem = model;
            switch (model.state) {
                case 3:
                    friendManager.addFriend(model.loginId, YuetuApplication.getInstance().user.getName());
                    break;
                case 4:
                    friendManager.accpetFriend(model.getCid());
                    break;
                default:
                    break;

            }
        }
    };

    //#endregion

    //#region FriendManager

    private FriendManager friendManager = new FriendManager(this, new FriendManager.FriendManagerListener() {
        @Override
        public void onAddFriend(boolean success) {
            if (success && pendingItem != null) {
                MyFriendRequestModel item = pendingItem;
                // A successful add moves the row from state 3 to 2, and update saves it to the
                // local table, so the next refresh, which reads that table, keeps the new state.
                item.setState(2);
                item.update();
                refreshListView.reload();
                resultCode = RESULT_OK;
            }
        }

        @Override
        public void onAcceptFriend(boolean success) {
            if (success && pendingItem != null) {
                MyFriendRequestModel item = pendingItem;
                // A successful accept moves the row from state 4 to 1 and saves it the same way.
                item.setState(1);
                item.update();
                refreshListView.reload();
                resultCode = RESULT_OK;
            }
        }

        @Override
        public void onDeleteFriend(boolean success) {

        }
    });

    //#endregion

    //#region Refresh Listener

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // The credentials are copied from the logged-in user on every refresh, so the current
            // session is always the one used.
            addingInfoManager.cid = YuetuApplication.getInstance().user.getCid();
            addingInfoManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            addingInfoManager.loadData();
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onItemClick(int position) {
            MyFriendRequestModel requestModel = dataSource.get(position);
            // Opens the moments page for the tapped row's cid.
            PersonMomentActivity2.push(MyFriendRequestActivity.this,requestModel.getCid(),null,0);
        }
    };

    //#endregion

    //#region Long Item Listener

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Saved because the action sheet callback does not receive the position; the delete
            // branch reads this field.
            currentItem = position;
            ActionSheet.createBuilder(MyFriendRequestActivity.this, getSupportFragmentManager())
                    .setCancelButtonTitle(getString(R.string.cancel))
                    .setOtherButtonTitles(getString(R.string.delete))
                    .setCancelableOnTouchOutside(true)
                    .setListener(actionSheetListener)
                    .show();
            return true;
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the only other button, Delete; the -1 check skips the delete if no row
            // has been touched. The row is deleted from storage and then removed from the list at
            // the same index.
            if (index == 0 && currentItem != -1) {
                dataSource.get(currentItem).delete();
                dataSource.remove(currentItem);
                refreshListView.reload();
                refreshListView.showEmptyView(dataSource.size() == 0);
            }
        }
    };

    //#endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == USER_DETAI_REQUEST && resultCode == RESULT_OK) {
            refreshListView.startRefresh();
        }
    }

}
