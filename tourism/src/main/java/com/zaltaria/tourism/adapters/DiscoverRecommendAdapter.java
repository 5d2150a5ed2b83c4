/*
 * Binds maps into recommendation cells showing a picture, the creator's avatar and name, a
 * creation date, a title and an identity badge. It uses the same placeholder scheme as the guide
 * list: setLoadMore(true) appends an empty map to the caller's list, and the last slot then shows
 * the load-more layout. The isV2 flag is fixed at construction. Without it, each cell is forced to
 * 140 dip wide; with it, the cell keeps its layout width and uses 10 sp text. Rows are read
 * straight from the list held here, which is the same object given to the base class.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.CircleImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverRecommendAdapter extends BaseListViewAdapter<Map<String, Object>, DiscoverRecommendAdapter.ViewHolder> {

    class ViewHolder {
        protected RelativeLayout rootLayout;
        protected ImageView recommendImageView;
        protected CircleImageView recommendCreatorProfileView;
        protected TextView recommendCreateorNameView;
        protected TextView recommendCreateAtView;
        protected TextView recommendTitleView;
        protected LinearLayout recommendDataLayout;
        protected LinearLayout recommendSeeMoreLayout;
        protected ImageView identityView;
    }

    /**
     * Set only by setLoadMore. While it is true, the last entry is the load-more placeholder
     * rather than data.
     */
    private boolean loadMore;
    private List<Map<String, Object>> dataList;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean isV2 = false;

    public DiscoverRecommendAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
        this.dataList = list;
    }

    public DiscoverRecommendAdapter(Context context, List<Map<String, Object>> list, boolean isV2) {
        super(context, list);
        this.dataList = list;
        this.isV2 = isV2;
    }

    /**
     * Turning the flag on appends an empty map to the caller's list. Turning it off removes
     * nothing, so the caller must refill the list to drop the placeholder.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if(loadMore) {
            dataList.add(new HashMap<String, Object>());
        }
        notifyDataSetChanged();
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        if(!isV2) {
            // Only outside V2 is the inflated cell's width replaced with 140 dip, converted to
            // pixels by MetricsUtil, whatever width the layout declares.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = MetricsUtil.dip(140);
            view.setLayoutParams(layoutParams);
        }

        ViewHolder holder = new ViewHolder();

        holder.recommendImageView = (ImageView) view.findViewById(R.id.iv_discover_recommend);
        holder.recommendCreatorProfileView = (CircleImageView) view.findViewById(R.id.av_discover_recommend);
        holder.recommendCreateorNameView = (TextView) view.findViewById(R.id.tv_recommend_creator);
        holder.recommendCreateAtView = (TextView) view.findViewById(R.id.tv_recommend_create_at);
        holder.recommendTitleView = (TextView) view.findViewById(R.id.tv_discover_recommend_title);
        holder.recommendDataLayout = (LinearLayout) view.findViewById(R.id.ll_discover_recommend_data);
        holder.recommendSeeMoreLayout = (LinearLayout) view.findViewById(R.id.ll_discover_recommend_load_more);
        holder.identityView = (ImageView) view.findViewById(R.id.iv_identity);
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);

        if(isV2) {
            // TextView.setTextSize with a plain number uses scaled-pixel units, so this is 10 sp.
            holder.recommendCreateorNameView.setTextSize(10);
            holder.recommendCreateAtView.setTextSize(10);
            holder.recommendTitleView.setTextSize(10);
        }

        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        Map<String, Object> object = dataList.get(position);
        // The outer inset is 4 times the density in pixels: the last cell gets it on the right,
        // the first on the left. A single cell counts as last.
        if(dataList.size() - 1 == position) {
            holder.rootLayout.setPadding(0, 0, (int)(context.getResources().getDisplayMetrics().density * 4), 0);
        } else if(position == 0) {
            holder.rootLayout.setPadding((int)(context.getResources().getDisplayMetrics().density * 4), 0, 0, 0);
        } else {
            holder.rootLayout.setPadding(0, 0, 0, 0);
        }
        if(loadMore && position == dataList.size() - 1) {
            holder.recommendDataLayout.setVisibility(View.GONE);
            holder.recommendSeeMoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.recommendDataLayout.setVisibility(View.VISIBLE);
            holder.recommendSeeMoreLayout.setVisibility(View.GONE);
            // A missing or non-String value leaves the view as it was, so a reused cell keeps what
            // it showed before. Only the identity badge below is reset on every bind.
            if(object.get("Pictures") instanceof String) {
                ImageLoaderManger.getInstance().loadImage((String)object.get("Pictures"), holder.recommendImageView);
            }
            if(object.get("CloudHeadimg") instanceof String) {
                ImageLoaderManger.getInstance().loadImage((String)object.get("CloudHeadimg"), holder.recommendCreatorProfileView);
            }
            if(object.get("CreaterName") instanceof String) {
                holder.recommendCreateorNameView.setText((String)object.get("CreaterName"));
            }
            if(object.get("CreateAt") instanceof String) {
                holder.recommendCreateAtView.setText(reformeDate((String)object.get("CreateAt")));
            }
            if(object.get("Title") instanceof String) {
                holder.recommendTitleView.setText((String)object.get("Title"));
            }
            // equals is called on the literal, so a null or non-String Identity value is false and
            // falls through to the cleared badge.
            if("1".equals(object.get("Identity"))) {
                holder.identityView.setImageResource(R.drawable.king);
            } else if("2".equals(object.get("Identity"))) {
                holder.identityView.setImageResource(R.drawable.yellow_v);
            } else if("3".equals(object.get("Identity"))) {
                holder.identityView.setImageResource(R.drawable.red_v);
            } else {
                // A resource id of 0 leaves the ImageView with no drawable, which hides the badge
                // left from a reused cell.
                holder.identityView.setImageResource(0);
            }
        }

        return position;
    }

    /**
     * Parses the text with the yy-MM-dd pattern and formats it back with the same pattern. A
     * four-digit year parses as written and prints as two digits, and text after the date is
     * ignored, so "2016-05-03 10:22" becomes "16-05-03". Any exception, including a parse failure,
     * yields an empty string.
     */
    private String reformeDate(String date) {
        try {
            // A new formatter is made on every call, because SimpleDateFormat instances keep parse
            // state and must not be shared.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yy-MM-dd");
            Date dateObject = dataFormat.parse(date);
            return dataFormat.format(dateObject);
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    protected int getViewLayoutId(int position) {
        // All positions use one layout; the placeholder and data cells differ only by which inner
        // layout is visible.
        return R.layout.cell_discover_recommend;
    }
}
