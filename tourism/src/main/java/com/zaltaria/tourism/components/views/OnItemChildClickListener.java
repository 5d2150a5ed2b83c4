package com.zaltaria.tourism.components.views;

/**
 * item内部控件点击监听
 *
 */
public interface OnItemChildClickListener<T> {

    /**
     * Item内部控件点击事件
     * @param holder
     * @param item
     * @param position
     */
    void onItemChildClick(ViewHolder holder,T item,int position);
}
