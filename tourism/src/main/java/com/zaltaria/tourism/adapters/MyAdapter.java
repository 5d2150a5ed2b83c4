/*
 * BaseQuickAdapter over raw maps with a layout chosen by the caller. convert binds nothing, so
 * each cell shows its layout as inflated.
 */
package com.zaltaria.tourism.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseQuickAdapter<Map> {
    public MyAdapter(int layoutResId, List<Map> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map item) {

    }
}
