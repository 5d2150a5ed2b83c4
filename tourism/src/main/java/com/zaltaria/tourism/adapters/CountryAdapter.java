/*
 * Shows country names from each Map's "Countryname" in cell_country rows. The row at
 * selectedPosition is drawn red and every other row gray, and setSelectedItem moves the highlight
 * and redraws.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;

import java.util.List;
import java.util.Map;

public class CountryAdapter extends BaseListViewAdapter<Map, CountryAdapter.ViewHolder> {
    /**
     * Starts at 0 so the first row is highlighted; a position outside the list highlights nothing.
     */
    private int selectedPosition = 0;

    class ViewHolder {
        protected TextView titleView;
    }

    public CountryAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    public void setSelectedItem(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder newViewHolder(View cacheView) {
        ViewHolder holder = new ViewHolder();
        holder.titleView = (TextView) cacheView.findViewById(R.id.tv_country);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        if (position == selectedPosition) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
        Map map = this.getItem(position);
        // When Countryname is missing or not a String, a recycled row keeps its old title.
        if (map.get("Countryname") instanceof String) {
            String title = (String) this.getItem(position).get("Countryname");
            holder.titleView.setText(title);
        }

        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_country;
    }
}
