/*
 * Shows favorite items, Maps with Title, SubTitle, Pictures and IsPraise, in cell_my_favorite
 * rows. Binding sets both texts, loads the picture through ImageLoaderManger and marks the
 * favorite icon selected when IsPraise is non-zero. The icon's listener is attached once per
 * holder and reports the row position stored in its tag, so the caller decides what toggling
 * means.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class CommissionAdapter extends BaseListViewAdapter<Map, CommissionAdapter.ViewHolder> {

    private CommissionAdapterListener adapterListener;

    class ViewHolder {
        protected ImageView imageView;
        protected TextView titleView;
        protected TextView detailView;
        protected ImageView favoriteImageView;

    }

    public interface CommissionAdapterListener {
        void onFavoriteClick(int position);
    }

    public void setAdapterListener(CommissionAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public CommissionAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder newViewHolder(View cacheView) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) cacheView.findViewById(R.id.iv_favorite);
        holder.titleView = (TextView) cacheView.findViewById(R.id.tv_favorite_title);
        holder.detailView = (TextView) cacheView.findViewById(R.id.tv_favorite_detail);
        holder.favoriteImageView = (ImageView) cacheView.findViewById(R.id.iv_favorite_icon);
        holder.favoriteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is refreshed with the position on every bind, so a recycled holder
                // reports the row it shows now.
                if (v.getTag() instanceof Integer && adapterListener != null) {
                    adapterListener.onFavoriteClick((Integer) v.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        Map map = this.getItem(position);
        if (map.get("Title") instanceof String) {
            String title = (String) map.get("Title");
            holder.titleView.setText(title);
        }
        if (map.get("SubTitle") instanceof String) {
            String subTitle = (String) map.get("SubTitle");
            holder.detailView.setText(subTitle);
        }
        if (map.get("Pictures") instanceof String) {
            String picture = (String) map.get("Pictures");
            ImageLoaderManger.getInstance().loadImage(picture, holder.imageView);
        }
        // IsPraise may come as a number or a string, so it is turned into text, parsed as a double
        // and truncated. A value of 1.0 becomes "1.0", then 1.0, then 1, which selects the icon; a
        // missing value stays 0.
        int yIsSelect = 0;
        if (map.get("IsPraise") != null) {
            double ls = 0;
            String strd = "" + map.get("IsPraise");
            ls = StringUtil.stringToDouble(strd);
            yIsSelect = (int) ls;
        }
        boolean flag = yIsSelect != 0;
        holder.favoriteImageView.setSelected(flag);
        holder.favoriteImageView.setTag(position);
        // Unlike the other adapters, this returns the praise flag rather than the position.
        return yIsSelect;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_my_favorite;
    }
}
