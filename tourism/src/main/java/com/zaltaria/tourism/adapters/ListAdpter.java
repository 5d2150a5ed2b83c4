package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base list adapter that reuses a row's view and holder only when that view was inflated from the
 * layout id the current position needs.
 */
public abstract class ListAdpter<T> extends BaseAdapter {

    protected Context context;
    private List<?> dataList;
    private final Map<View, Integer> layoutIds = new WeakHashMap<>();

    protected LayoutInflater mInflater;

    public ListAdpter(Context context, List<?> dataList) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        // A null list becomes an empty one, so getCount returns 0. A given list is kept by
        // reference, not copied.
        if(dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pick convertView rather than create new one.
        final int layoutId = getViewLayoutId(position);
        T viewHolder;
        // The layout id is kept per view in a weak map so a recycled view from a different layout is
        // inflated again rather than handed the wrong holder.
        if(convertView == null || !Integer.valueOf(layoutId).equals(layoutIds.get(convertView))) {
            convertView = mInflater.inflate(layoutId, parent, false);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
            layoutIds.put(convertView, layoutId);
        } else {
            viewHolder = (T)convertView.getTag();
        }
        viewForPosition(position, viewHolder);
        return convertView;
    }

    /***
     * Create a ViewHolder, store child view references in it.
     * @param shoulderView root view of one cell.
     * @return
     */
    protected abstract T initViewHolder(View shoulderView);

    /***
     * Set data to viewHolder.
     * @param position
     * @param viewHolder
     */
    protected abstract void viewForPosition(int position, T viewHolder);

    /***
     *
     * @param position
     * @return child view layout id. different cell has different layout.
     */
    protected abstract int getViewLayoutId(int position);

}
