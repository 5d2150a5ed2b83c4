/*
 * Lists reminder messages stored locally and lets the user open, refresh or delete them. Each
 * refresh, and every onStart, sends a GetMessageListManager request with the user's cid, session
 * id and the stored message timestamp. On success the remind count is cleared, a MessageEvent is
 * posted and the list is rebuilt from RemindTable rows in their natural order. Tapping a row opens
 * a screen chosen by its status, tapping its head opens the creator's moments, and a long press
 * offers to delete it. dataSource is the one list handed to the adapter and is changed in place.
 */
package com.zaltaria.tourism.components.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.RemindAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.DiaryDetailActivity;
import com.zaltaria.tourism.components.activitys.IDActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.activitys.RemindActivity;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.models.MessageEvent;
import com.zaltaria.tourism.models.RemindTable;
import com.zaltaria.tourism.network.apis.user.GetMessageListManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 提醒
 */

public class RemindFragment extends BaseFragment implements RemindAdapter.OnItemViewClickListener{

    public static final int CLICK_HEAD = 1;

    private static final int USER_DETAIL_REQUEST = 0;

    private RemindAdapter remindAdapter;
    private RefreshListView refreshListView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind, null);
        // Field initializers run before onCreateView, so dataSource is already an empty list here
        // even though it is declared below.
        remindAdapter = new RemindAdapter(getActivity(), dataSource, this);
        refreshListView = view.findViewById(R.id.lv_remind);
        refreshListView.setListAdapter(remindAdapter);
        // Pull-to-refresh only; rows come from the local table, so there is no paging.
        refreshListView.setLoadMore(false);
        refreshListView.setRefreshEnable(true);
        refreshListView.setRefreshListener(refreshListener);
        refreshListView.setOnLongItemListener(onItemLongClickListener);
        return view;
    }


    private List<RemindTable> dataSource = new ArrayList<>();

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onItemClick(int position)
        {
            // The position is used as given, so it must be a valid index into dataSource.
            if (dataSource == null || dataSource.size() == 0)
                return;
            RemindTable table = dataSource.get(position);
            // Statuses 2, 3, 5, 6 and 7 open a recommendation, using the web screen when the
            // source type is "1". Status 1 opens a commodity, 4 a diary and 9 the ID screen, and
            // any other status does nothing. The casts require the host to be a RemindActivity.
            switch (table.getStatus()) {
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                    if (TextUtils.equals(table.getSourceType(), "1"))
                        RecommendDetailWebActivity.push((RemindActivity) getActivity(), table.getResourceId(), null);
                    else
                        RecommendDetailActivity.push((RemindActivity) getActivity(), table.getResourceId(), null);
                    break;
                case 1:
                    CommodityDetailActivity.push((RemindActivity) getActivity(),table.getResourceId(),null);
                    break;
                case 4:
                    Map tourTrackMap = null ;
                    try {
                        Gson gson = new Gson();
                        // tourTrack holds JSON; if parsing throws or yields null, the map stays
                        // null and the tap is ignored.
                        tourTrackMap= gson.fromJson(table.getTourTrack(), new TypeToken<Map>() {}.getType());
                    }catch (Exception ex){

                    }
                    if(tourTrackMap!=null){
                        DiaryDetailActivity.push((RemindActivity) getActivity(), new DiaryModel(tourTrackMap),false, null);
                    }
                    break;
                case 9:
                    push(new Intent(getActivity(), IDActivity.class));
                    break;
            }

        }
    };


    @Override
    public void onViewClick(int i, int clickMoment) {
        if (clickMoment == CLICK_HEAD) {
            // Only the head click type is handled, and the index is used directly on dataSource.
            PersonMomentActivity2.push((BaseActivity) getActivity(), dataSource.get(i).getCreatorId(), null,null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches again each time the fragment starts, so returning to the screen refreshes it.
        reload();
    }

    /**
     * 长按删除
     */

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembers the pressed row so the action sheet listener knows what to delete.
            currentItem = position;
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true).setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(getString(R.string.delete))
                    .setListener(actionSheetListener).show();
            return true;
        }
    };

    private int currentItem = -1;
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // Index 0 is the only other button, Delete. The row is deleted from storage first,
            // then removed from the list, and then the list and the empty view are updated.
            if (index == 0 && currentItem != -1) {
                RemindTable table = dataSource.get(currentItem);
                table.delete();
                dataSource.remove(currentItem);
                refreshListView.reload();
                refreshListView.showEmptyView(dataSource.isEmpty());
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }
    };

    private GetMessageListManager getMessageListManager =  new GetMessageListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // The refresh indicator stops whether the request succeeds or fails.
            refreshListView.endRefresh();
            // Zeroes the remind count and posts a MessageEvent so subscribers can update their
            // counts before the list is rebuilt from the table.
            MessageCountManager.getInstance().setRemindCount(0);
            EventBus.getDefault().post(new MessageEvent());
            loadDatabase();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            refreshListView.endRefresh();
        }
    });

    public void reload() {
        getMessageListManager.cid = YuetuApplication.getInstance().user.getCid();
        getMessageListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        SharedPreferences prefs = YuetuApplication.getInstance().sharedPreferences;
        // Sends the text "-1" when no timestamp has been stored.
        getMessageListManager.timestamp = prefs.getLong("message_timestamp", -1) + "";
        getMessageListManager.loadData();
    }


    private void loadDatabase() {
        // When the table is null or empty the old rows are kept, so only a non-empty result
        // replaces the list.
        List<RemindTable> tables = RemindTable.findAllTable();
        if (tables != null && !tables.isEmpty()) {
            dataSource.clear();
            dataSource.addAll(tables);
            // Uses RemindTable's own compareTo.
            Collections.sort(dataSource);
        }
        refreshListView.showEmptyView(dataSource.size() == 0);
        refreshListView.reload();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Checked first so unregister is only called for a registered subscriber.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
