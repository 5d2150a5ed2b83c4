/*
 * Lists place results with their title and address, and shows a checked icon on the row whose
 * poiid equals the id given when the adapter was built and an unchecked icon on every other row.
 * The selected id is set only in the constructor, so a new selection needs a new adapter.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.responsedto.SinaPoiRespDto;

import java.util.List;

public class SinaPoiListAdapter extends BaseListViewAdapter<SinaPoiRespDto, SinaPoiListAdapter.ViewHolder> {

    /**
     * The poi id to show as checked; it is compared against each item's poiid on every bind.
     */
    private String mSelectedPoiId = "";
    private Context mOwner;

    public SinaPoiListAdapter(Context owner, List<SinaPoiRespDto> pList, String poiId) {
        super(owner, pList);
        this.mOwner = owner;
        mSelectedPoiId = poiId;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_poi;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.poiTitle = (TextView) convertView.findViewById(R.id.tv_poi_title);
        holder.poiDetail = (TextView) convertView.findViewById(R.id.tv_poi_detail);
        holder.tv_selected = (ImageView) convertView.findViewById(R.id.tv_selected);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        SinaPoiRespDto item = getItem(position);
        viewHolder.poiTitle.setText(item.getTitle());
        viewHolder.poiDetail.setText(item.getAddress());

        // Concatenating with an empty string turns a null selected id into the text null, so the
        // comparison cannot throw; an item whose poiid is null never matches because equals of
        // null is false.
        if(("" +mSelectedPoiId).equals(item.getPoiid()))
        {
            viewHolder.tv_selected.setImageResource(R.drawable.icons_check_checked);
        }else{
            viewHolder.tv_selected.setImageResource(R.drawable.icons_check_nromal);
        }
    }

    class ViewHolder {
        protected TextView poiTitle;
        protected TextView poiDetail;
        protected ImageView tv_selected;
    }

}
