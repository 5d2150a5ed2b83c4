/*
 * Binds each map into a travel cell of one layout, with the image loaded from the "Img" key and
 * the title from the "Title" key.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.List;
import java.util.Map;

public class DiscoverTravelAdapter extends BaseListViewAdapter<Map<String, Object>, DiscoverTravelAdapter.ViewHolder> {

    class ViewHolder {
        protected ImageView imageView;
        protected TextView titleView;
    }

    public DiscoverTravelAdapter(Context context, List<Map<String, Object>> list) {
        // The list is kept only by the base class; rows are read back through getItem.
        super(context, list);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.imageView = (ImageView) view.findViewById(R.id.iv_discover_travel_image);
        holder.titleView = (TextView) view.findViewById(R.id.tv_discover_travel_title);

        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        Map<String, Object> object = getItem(position);
        // A missing or non-String value skips the update, so a reused cell can keep the previous
        // row's title or image.
        if(object.get("Title") instanceof String) holder.titleView.setText((String)object.get("Title"));
        if(object.get("Img") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String)object.get("Img"), holder.imageView);
        }

        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_discover_travel;
    }
}
