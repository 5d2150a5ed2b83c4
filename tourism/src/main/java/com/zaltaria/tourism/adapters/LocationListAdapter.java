/*
 * Shows place entries in one cell layout and marks with a checkmark the entry whose "poiid"
 * matches the id given at construction. Each entry is a map holding "poiid", "title" and
 * "address". The holder keeps the title, detail and checkmark views found once per inflated cell,
 * so each bind only sets text and visibility.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;

import java.util.List;
import java.util.Map;

public class LocationListAdapter extends BaseListViewAdapter<Map<String, Object>, LocationListAdapter.ViewHolder> {

    /**
     * Id of the selected place; when null, no row is marked.
     */
    private String poiid;

    public LocationListAdapter(Context context, List<Map<String, Object>> dataList, String poiid) {
        super(context, dataList);
        this.poiid = poiid;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleView = (TextView)view.findViewById(R.id.tv_title);
        viewHolder.detailView = (TextView)view.findViewById(R.id.tv_detail);
        viewHolder.checkmarkView = (ImageView)view.findViewById(R.id.iv_selected);
        return viewHolder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        Map<String, Object> map = getItem(position);
        // Visibility is set both ways on every bind, so a reused cell never keeps another row's
        // mark. A "poiid" that is missing or does not equal this id leaves the row unmarked.
        if(poiid != null && poiid.equals(map.get("poiid"))) {
            viewHolder.checkmarkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkmarkView.setVisibility(View.GONE);
        }
        // Title and address are set only when they are strings; otherwise the cell keeps whatever
        // text it last had.
        if(map.get("title") instanceof String) {
            viewHolder.titleView.setText((String)map.get("title"));
        }
        if(map.get("address") instanceof String) {
            viewHolder.detailView.setText((String)map.get("address"));
        }
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_location_list;
    }

    class ViewHolder {
        protected TextView titleView;
        protected TextView detailView;
        protected ImageView checkmarkView;
    }
}
