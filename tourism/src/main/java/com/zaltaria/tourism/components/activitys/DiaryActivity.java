/*
 * Paged list of the user's diary entries. GetTourListManager fetches them into a RefreshListView
 * whose header row shows the total count. A refresh reloads page 1 and replaces all rows, while
 * load-more appends later pages. A like goes through SupportManager and patches the clicked model
 * in place. Comment and row taps open DiaryDetailActivity; images and locations open their own
 * screens. currentItem remembers which row opened the detail screen, so that a delete result there
 * can remove it here.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.adapters.DiaryAdapter;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.models.DiaryModel;
import com.zaltaria.tourism.network.apis.user.GetTourListManager;
import com.zaltaria.tourism.network.apis.user.SupportManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiaryActivity extends BackNavigationActivity {

    private final static int DETAIL_REQUEST = 0;

    private RefreshListView refreshListView;

    private View headerView;

    /**
     * This list is shared with DiaryAdapter and the list view, so each change here is followed by
     * a notify or reload.
     */
    private List<DiaryModel> dataSource = new ArrayList<>();

    /**
     * -1 means no row is selected. It is set by a like, comment or row click, then read by the
     * detail result.
     */
    private int currentItem = -1;

    private DiaryModel likeModel;

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        headerView = LayoutInflater.from(this).inflate(R.layout.section_simple, null);
        // The header shows 0 until the first page reports totalNumber.
        renderCount(0);

        DiaryAdapter adapter = new DiaryAdapter(this, dataSource);
        adapter.setDiaryListener(diaryListener);

        refreshListView = (RefreshListView) findViewById(R.id.lv_diary);
        refreshListView.setListAdapter(adapter);
        refreshListView.setRefreshListener(refreshListener);
        // Adding the header shifts every list position by one, and onItemClick subtracts it again.
        refreshListView.addHeaderView(headerView);
        refreshListView.startRefresh();
    }

    private DiaryAdapter.DiaryListener diaryListener = new DiaryAdapter.DiaryListener() {
        @Override
        public void onLikeClick(int index) {
            // The like response updates the row that was clicked, held in likeModel.
            currentItem = index;

            DiaryModel diaryModel = dataSource.get(index);
            likeModel = diaryModel;
            // The session is read from the logged-in user on every click. The model's current
            // suportId is sent along with the entry id.
            supportManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
            supportManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            supportManager.tid = diaryModel.id;
            supportManager.supportId = diaryModel.suportId;
            supportManager.loadData();
        }

        @Override
        public void onCommentClick(int index) {
            currentItem = index;
            DiaryDetailActivity.push(DiaryActivity.this, dataSource.get(index), true, DETAIL_REQUEST);
        }

        @Override
        public void onImageClick(String clickUrl, ArrayList<String> imagesUrl) {
            PhotoBrowserActivity.open(DiaryActivity.this, clickUrl, imagesUrl);
        }

        @Override
        public void onLocationClick(int index) {
            DiaryModel model = dataSource.get(index);
            PoiDetailActivity.push(DiaryActivity.this, model.address, model.latitude, model.longitude);
        }
    };

    private void renderCount(int count) {
        TextView textView = (TextView) headerView.findViewById(R.id.tv_section_title);
        if (textView != null) {
            textView.setText(String.format(getString(R.string.my_album_count), count));
        }
    }

    private SupportManager supportManager = new SupportManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            // A non-empty SupportId string in Data marks the entry as liked and raises the count.
            // Any other value clears the id and lowers the count, never below 0. Example: a liked
            // entry with count 3 that gets a response without SupportId ends with a null id and a
            // count of 2.
            Object object = manager.getRespDto().get("Data");

            if (object instanceof Map) {
                Map map = (Map) object;

                if (map.get("SupportId") instanceof String && !(ObjectEmptyUtil.isEmptyObject(map.get("SupportId")))) {

                    likeModel.suportId = (String)map.get("SupportId");
                    likeModel.suportCount ++;
                } else {
                    likeModel.suportId = null;
                    if (likeModel.suportCount > 0) {
                        likeModel.suportCount --;
                    }
                }

                refreshListView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {

        }
    });

    private GetTourListManager getTourListManager = new GetTourListManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            int count = 0;

            // Page 1 is a refresh, so it ends the pull spinner, shows the server total and clears
            // old rows before new ones are appended. Later pages only end the load-more footer.
            if (getTourListManager.getPage() == 1) {
                refreshListView.endRefresh();
                renderCount(getTourListManager.totalNumber);
                dataSource.clear();
            } else {
                refreshListView.endLoadMore();
            }

            count = handleResponse(manager.getRespDto().get("Data"));

            // Load-more stays enabled as long as a page returns any element, and an empty page
            // stops paging.
            refreshListView.setLoadMore(count != 0, getTourListManager.getPage() == 1 ? false : true);
            refreshListView.showEmptyView(dataSource.isEmpty());
            refreshListView.reload();
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            if (getTourListManager.getPage() == 1) {
                refreshListView.endRefresh();
            } else {
                refreshListView.endLoadMore();
            }
        }

        // Only an ArrayList payload is read. Each Map element becomes a DiaryModel and other
        // elements are skipped, yet they still count in the returned size. Any other payload
        // counts as 0.
        private int handleResponse(Object object) {
            if (object instanceof  ArrayList) {
                ArrayList nsArray = (ArrayList) object;
                for (Object object1 : nsArray) {
                    if (object1 instanceof Map) {
                        DiaryModel diaryModel = new DiaryModel((Map) object1);
                        dataSource.add(diaryModel);
                    }
                }
                return nsArray.size();
            }
            return 0;
        }
    });

    private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            // The session is re-read on each refresh. reloadData is used here and loadNexPage
            // below, and the success handler tells them apart by getPage().
            getTourListManager.customerId = YuetuApplication.getInstance().user.getCustomerid();
            getTourListManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
            getTourListManager.reloadData();
        }

        @Override
        public void onLoadMore() {
            getTourListManager.loadNexPage();
        }

        @Override
        public void onItemClick(int position) {
            // position 0 is the header view
            if (position == 0) {
                return;
            }
            // The header row is subtracted to get the model index, so position 3 becomes index 2.
            // currentItem keeps that index for onActivityResult.
            int index = position - 1;
            currentItem = index;
            DiaryDetailActivity.push(DiaryActivity.this, dataSource.get(index), false, DETAIL_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == DETAIL_REQUEST) {

            // The row is removed only when the detail screen reports a delete and currentItem is
            // still inside the list. The count is then recomputed from the loaded rows instead of
            // the server total.
            if (resultCode == DiaryDetailActivity.RESULT_DELETE && currentItem != -1 && currentItem < dataSource.size()) {
                dataSource.remove(currentItem);
                refreshListView.getAdapter().notifyDataSetChanged();
                renderCount(dataSource.size());
            }
        }
    }

    @Override
    public int contentView() {
        return R.layout.activity_diary_list;
    }

    @Override
    public String title() {
        return getString(R.string.my_album);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        pop(null,requestCode);
    }
}
