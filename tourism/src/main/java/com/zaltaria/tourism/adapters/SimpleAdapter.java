/*
 * Shows a list of strings in a BaseListViewAdapter, one cell_simple row each, with the text set
 * directly from the item at that position.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;

import java.util.List;

public class SimpleAdapter extends BaseListViewAdapter<String, SimpleAdapter.ViewHolder> {

    public SimpleAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.textView = (TextView) view.findViewById(R.id.tv_text);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        holder.textView.setText(getItem(position));
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_simple;
    }

    /**
     * Holds the single text view, looked up once per inflated row.
     */
    class ViewHolder {
        protected TextView textView;
    }
}
