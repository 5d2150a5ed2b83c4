package com.syrarel.yuetu;

import android.os.Bundle;

/**
 * 切换页面的时候，回调。
 */
public interface OnPageChangeListener {

    /**
     * 切换页面，回调函数。并且传递扩展参数。
     *
     * @param pageID 目标页面ID
     * @param title 页面标题
     * @param extras 扩展参数(比如：intent中的extras)
     */
    void onPageChange(int pageID, String title, Bundle extras);

    void onPageChange(int pageID, String title);

}
