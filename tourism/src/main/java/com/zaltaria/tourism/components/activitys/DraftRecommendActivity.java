/*
 * Lists saved recommendation drafts read from local storage as RecommendTable rows and lets the
 * user reopen or delete them. Tapping a row presents RecommendPublishActivity with the row id; if
 * that screen returns RESULT_OK this list closes with the same result, and if it returns
 * RESULT_CANCELED the list is reloaded from storage. Long-pressing a row deletes it from storage
 * and from the list, and deleting the last draft closes the screen with RESULT_CANCELED.
 * Slide-back is turned off, so the screen closes only through these paths or the back control.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;
import com.zaltaria.tourism.models.RecommendTable;
import com.zaltaria.tourism.utils.Constants;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:草稿箱列表
 */
public class DraftRecommendActivity extends BackNavigationActivity {

    /**
     * Request code for the publish screen, matched in onActivityResult.
     */
    private static final int PUBLISH_REQUEST = 1;

    private ListView draftListView;

    private List<RecommendTable> dataSource = new ArrayList<>();

    private DraftAdapter draftAdapter;

    @Override
    public void viewDidLoad(View rootView, Bundle savedInstanceState) {
        super.viewDidLoad(rootView, savedInstanceState);

        draftAdapter = new DraftAdapter(this, dataSource);

        draftListView = (ListView) findViewById(R.id.lv_draft);
        draftListView.setAdapter(draftAdapter);
        draftListView.setOnItemClickListener(onItemClickListener);
        draftListView.setOnItemLongClickListener(onItemLongClickListener);

        loadData();
    }

    /**
     * Rebuilds dataSource from every stored RecommendTable row; when listAll returns null the list
     * is left empty.
     */
    private void loadData(){
        dataSource.clear();
        List<RecommendTable> recommendTables = RecommendTable.listAll(RecommendTable.class);
        if (recommendTables != null){
            dataSource.addAll(recommendTables);
        }
        draftAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of RESULT_OK from the publish screen is passed straight on by closing this
        // screen with it.
        if (requestCode == PUBLISH_REQUEST && resultCode == RESULT_OK){
            dismiss(null,resultCode);
        }
        // Cancelled editing may have changed or removed the draft, so the list is re-read from
        // storage; any other result code leaves the list as it is.
        if (requestCode == PUBLISH_REQUEST && resultCode == RESULT_CANCELED){
            loadData();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(DraftRecommendActivity.this , RecommendPublishActivity.class);
            // RecommendPublishActivity loads the draft from its row id. The draft's pictures are the
            // user's own, so they stay on the device after publishing.
            intent.putExtra("table",dataSource.get(position).getId());
            intent.putExtra(Constants.getSingleton().isNeedDel, false);
            present(intent,PUBLISH_REQUEST);
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The sheet has one option, delete, and position is captured as final so the listener
            // deletes the row that was pressed.
            ActionSheet.createBuilder(DraftRecommendActivity.this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true).setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(getString(R.string.delete)).setListener(new ActionSheet.ActionSheetListener() {

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                    if (index == 0){
                        // The row is deleted from storage before it is removed from the in-memory
                        // list, so both stay in step.
                        dataSource.get(position).delete();
                        dataSource.remove(position);
                        draftAdapter.notifyDataSetChanged();
                        // With no drafts left, the screen closes itself instead of showing an
                        // empty list.
                        if (dataSource.size() == 0){
                            dismiss(null,RESULT_CANCELED);
                        }
                    }
                }

                @Override
                public void onDismiss(ActionSheet actionSheet, boolean b) {

                }
            }).show();

            // Returning true consumes the long press, so the normal item click does not also open
            // the draft.
            return true;
        }
    };

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        // Unlike the detail screen, back closes with whatever code it receives rather than a fixed
        // result.
        dismiss(null,code);
    }

    @Override
    public String title() {
        return getString(R.string.draft);
    }

    @Override
    public int contentView() {
        return R.layout.activity_draft_list;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    /**
     * Binds each draft row's first image, loaded from a local path, together with its date and
     * title into a cached view holder.
     */
    private class DraftAdapter extends BaseListViewAdapter<RecommendTable, DraftAdapter.ViewHolder> {

        public DraftAdapter(Context context, List<RecommendTable> dataSource) {
            super(context, dataSource);
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.detailView = (TextView) view.findViewById(R.id.tv_detail);
            return viewHolder;
        }

        @Override
        protected int setDataToViewHolder(int i, ViewHolder viewHolder) {
            RecommendTable recommendTable = getItem(i);
            ImageLoaderManger.getInstance().loadLocalImage(recommendTable.getFirstImagePath(), viewHolder.imageView);
            // The top text line shows the draft's date and the second line its title.
            viewHolder.titleView.setText(recommendTable.getDate());
            viewHolder.detailView.setText(recommendTable.getTitle());

            return i;
        }

        @Override
        protected int getViewLayoutId(int i) {
            return R.layout.cell_draft;
        }

        class ViewHolder {
            protected ImageView imageView;
            protected TextView titleView;
            protected TextView detailView;
        }
    }
}
