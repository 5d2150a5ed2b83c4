/*
 * Lists the locally saved drafts and lets the user reopen one in PublishCommodityActivity or
 * delete it with a long press. loadData reloads every stored row into dataSource, the same list
 * object the adapter displays, then notifies the adapter. A publish that returns RESULT_OK closes
 * this screen with that result, and a cancelled one reloads the list because the draft may have
 * changed. Deleting the last draft closes the screen with RESULT_CANCELED.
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
import com.zaltaria.tourism.models.CommodityTable;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;

public class CommodityDraftActivity extends BackNavigationActivity {
    private static final int PUBLISH_REQUEST = 1;
    private ListView draftListView;
    private DraftAdapter draftAdapter;

    /**
     * Shared with DraftAdapter; loadData clears and refills this same list, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    private List<CommodityTable> dataSource = new ArrayList<>();

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        draftAdapter = new DraftAdapter(this, dataSource);
        draftListView = (ListView) findViewById(R.id.lv_draft);
        draftListView.setAdapter(draftAdapter);
        draftListView.setOnItemClickListener(onItemClickListener);
        draftListView.setOnItemLongClickListener(onItemLongClickListener);

        loadData();
    }

    private void loadData() {
        dataSource.clear();
        // A null result counts as no drafts, leaving the list empty.
        List<CommodityTable> draftList = CommodityTable.listAll(CommodityTable.class);
        if (draftList != null) {
            dataSource.addAll(draftList);
        }

        draftAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A published draft ends this screen and passes RESULT_OK up.
        if (requestCode == PUBLISH_REQUEST && resultCode == RESULT_OK) {
            dismiss(null, resultCode);
        }
        // After a cancelled publish the list is reloaded, since the draft may have been saved or
        // removed.
        if (requestCode == PUBLISH_REQUEST && resultCode == RESULT_CANCELED) {
            loadData();
        }
    }

    @Override
    public void pressBack(int code) {
        super.pressBack(code);
        // Unlike a publish, pressing back passes the given code through unchanged.
        dismiss(null, code);
    }

    @Override
    public int contentView() {
        return R.layout.activity_commodity_draft;
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public String title() {
        return getString(R.string.draft);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(CommodityDraftActivity.this, PublishCommodityActivity.class);
            // The row's stored id is sent under the "commodity_id" key so the publish screen can
            // reopen that draft.
            intent.putExtra("commodity_id", dataSource.get(position).getId());
            present(intent, PUBLISH_REQUEST);
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView
            .OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The sheet has one extra button, delete, at index 0. Returning true consumes the long
            // press, so no item click follows.
            ActionSheet.createBuilder(CommodityDraftActivity.this, getSupportFragmentManager())
                    .setCancelableOnTouchOutside(true)
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles(getString(R.string.delete))
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean lsClick) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (index == 0) {
                                // The stored record is deleted before the row is removed, using
                                // the position captured when the long press happened.
                                dataSource.get(position).delete();
                                dataSource.remove(position);
                                draftAdapter.notifyDataSetChanged();
                                // With no drafts left, the screen closes itself.
                                if (dataSource.size() == 0) {
                                    dismiss(null, RESULT_CANCELED);
                                }
                            }
                        }
                    }).show();
            return true;
        }
    };

    /**
     * Binds each draft row to cell_draft: the header image from its local path, the date as the
     * title line and the draft title as the detail line.
     */
    private class DraftAdapter extends BaseListViewAdapter<CommodityTable, DraftAdapter.ViewHolder> {

        public DraftAdapter(Context context, List<CommodityTable> data) {
            super(context, data);
        }

        class ViewHolder {
            protected TextView titleView;
            protected TextView detailView;
            protected ImageView imageView;
        }

        @Override
        protected ViewHolder newViewHolder(View contextView) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) contextView.findViewById(R.id.iv_image);
            viewHolder.titleView = (TextView) contextView.findViewById(R.id.tv_title);
            viewHolder.detailView = (TextView) contextView.findViewById(R.id.tv_detail);
            return viewHolder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
            CommodityTable commodityTable = getItem(position);
            // The header image is loaded from a local file path, not a URL.
            ImageLoaderManger.getInstance().loadLocalImage(commodityTable.getHeaderImagePath(), viewHolder.imageView);
            viewHolder.titleView.setText(commodityTable.getDate());
            viewHolder.detailView.setText(commodityTable.getTitle());
            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.cell_draft;
        }
    }
}
