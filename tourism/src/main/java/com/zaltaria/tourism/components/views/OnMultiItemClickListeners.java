package com.zaltaria.tourism.components.views;

/**
 * 多类型item的点击监听
 *
 */
public interface OnMultiItemClickListeners<T> {
    /**
     * item的点击事件
     * @param holder
     * @param item
     * @param position
     * @param viewType
     */
    void onItemClick(ViewHolder holder, T item, int position, int viewType);
}
