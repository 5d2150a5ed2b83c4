/*
 * Shows each recommended topic map as an item_recommend_topic row whose only bound field is the
 * "Title" value, cast to String.
 */
package com.zaltaria.tourism.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;

import java.util.List;
import java.util.Map;

public class RecommendTopicAdapter extends BaseQuickAdapter<Map> {
    public RecommendTopicAdapter(List<Map> data) {
        super(R.layout.item_recommend_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map item) {
        helper.setText(R.id.tv_topic_title, (String)item.get("Title"));
    }
}
