/*
 * Binds a list of maps into guide cells of one layout, showing an image from the "Pictures" key
 * and a title from the "Title" key. When the show-more flag is on, the last slot is an empty map
 * that setShowLoadMore appends, and that slot shows the "see all" layout instead of the data
 * layout. The first and last cells get an inset on their outer side, so a horizontal row has a
 * small margin at each end. The list object given to the constructor is kept here and is also
 * passed to the base class, so the caller, the base class and this adapter all work on one list.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverRaiderAdapter extends BaseListViewAdapter<Map<String, Object>, DiscoverRaiderAdapter.ViewHolder>{

    /**
     * Holds the views found once in each cell view, so binding does no lookups.
     */
    class ViewHolder {
        protected RelativeLayout rootLayout;
        protected ImageView raiderImageView;
        protected TextView raiderTitlView;

        protected LinearLayout dataLayout;
        protected LinearLayout seeAllLayout;
    }

    /**
     * Changed only through setShowLoadMore. While it is true, the last list entry is read as the
     * "see all" placeholder.
     */
    private boolean isShowLoadMore = false;
    private List<Map<String, Object>> dataList;

    public DiscoverRaiderAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
        this.dataList = list;
    }

    /**
     * A call with the flag on appends one empty map as the placeholder for the "see all" cell, so
     * the caller refills the list before each call. dataList is the list the caller passed in, so
     * the caller's list grows too.
     */
    public void setShowLoadMore(boolean showLoadMore) {
        isShowLoadMore = showLoadMore;
        // Turning the flag off removes nothing, so a placeholder appended earlier stays in the
        // list until the caller replaces the contents.
        if(showLoadMore) {
            dataList.add(new HashMap<String, Object>());
        }
        notifyDataSetChanged();
    }

    public boolean isShowLoadMore() {
        return isShowLoadMore;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();

        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
        holder.dataLayout = (LinearLayout) view.findViewById(R.id.ll_discover_raider_data);
        holder.seeAllLayout = (LinearLayout) view.findViewById(R.id.ll_discover_raider_see_all);

        holder.raiderImageView = (ImageView) view.findViewById(R.id.iv_discover_raider_image);
        holder.raiderTitlView = (TextView) view.findViewById(R.id.tv_discover_raider_title);

        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        Map<String, Object> object = getItem(position);
        // The inset is 4 times the screen density, truncated to whole pixels; at density 2.0 that
        // is 8 px. The last-position test comes first, so a one-item list gets only the right
        // inset.
        if(dataList.size() - 1 == position) {
            holder.rootLayout.setPadding(0, 0, (int)(context.getResources().getDisplayMetrics().density * 4), 0);
        } else if(position == 0){
            holder.rootLayout.setPadding((int)(context.getResources().getDisplayMetrics().density * 4), 0, 0, 0);
        } else {
            holder.rootLayout.setPadding(0, 0, 0, 0);
        }
        // This uses the same last-position test as the padding. While the flag is on, the last
        // slot never shows data, even if the caller did not append a placeholder.
        if(dataList.size() - 1 == position && isShowLoadMore) {
            holder.dataLayout.setVisibility(View.GONE);
            holder.seeAllLayout.setVisibility(View.VISIBLE);
        }else {
            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.seeAllLayout.setVisibility(View.GONE);
            // Missing or non-String values clear the cell, so a recycled view does not keep what it
            // last showed.
            if(object.get("Pictures") instanceof String) {
                ImageLoaderManger.getInstance().loadImage((String)object.get("Pictures"), holder.raiderImageView);
            } else {
                holder.raiderImageView.setImageDrawable(null);
            }

            if(object.get("Title") instanceof String) {
                holder.raiderTitlView.setText((String)object.get("Title"));
            } else {
                holder.raiderTitlView.setText("");
            }
        }
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        // Every position uses one layout, so data cells and the "see all" cell share views and
        // differ only by which inner layout is visible.
        return R.layout.cell_discover_raider;
    }
}
