/*
 * A RecyclerView holder that looks up each child view by id once and caches it, so repeated binds
 * skip searching the view tree.
 */
package com.zaltaria.tourism.components.views;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * MultiBaseAdapter 的通用 ViewHolder，缓存查找过的子控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();
    private View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss the item view is searched and the result stored; a null result reads
        // back as a miss, so its search is simply repeated on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for a type the view does not have fails with a
        // ClassCastException at the caller's assignment.
        return (V) view;
    }

    /**
     * Returns this so that several setText calls can be chained.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
