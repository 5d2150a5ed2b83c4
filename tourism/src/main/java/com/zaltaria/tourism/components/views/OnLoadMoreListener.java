package com.zaltaria.tourism.components.views;

/**
 *
 * 分页加载接口
 */
public interface OnLoadMoreListener {

    /**
     * 分页加载
     * @param foot_load
     */
    void onLoadMore(boolean foot_load);
}
