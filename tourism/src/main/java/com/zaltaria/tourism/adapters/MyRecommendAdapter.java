/*
 * Fills each cell_my_recommend row from a map: the title, a picture loaded through
 * ImageLoaderManger, and a line holding the recommended-member count taken from the size of the
 * Members list. The image and the count line are always set or cleared, so reused rows don't keep
 * an earlier item's picture or count.
 */
package com.zaltaria.tourism.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the user's recommendations. Each item is a raw map, so every field is type-checked
 * before use.
 */
public class MyRecommendAdapter extends BaseQuickAdapter<Map<String, Object>>{

    private BaseActivity baseActivity;
    private List<Map<String, Object>> data;
    private View view;



    public MyRecommendAdapter(List<Map<String, Object>> data, BaseActivity baseActivity) {
        super(R.layout.cell_my_recommend, data);
        // Used only to resolve the count's format string.
        this.baseActivity = baseActivity;
        this.data = data;    }

    @Override
    protected void convert(BaseViewHolder helper, Map item) {

        RoundImageView riv = (RoundImageView) helper.getConvertView().findViewById(R.id.iv_my_recommend_image);
        TextView detailTV = (TextView) helper.getConvertView().findViewById(R.id.tv_my_recommend_detail);
        //标题
        if(item.get("Title") instanceof String){
            helper.setText(R.id.tv_my_recommend_title,(String)item.get("Title"));  //标题
        }

        //图片
        if(item.get("Pictures") instanceof String){
            // Loads asynchronously into the round image view through the shared loader.
            ImageLoaderManger.getInstance().loadImage((String)item.get("Pictures"), riv);
        } else {
            // Cleared so a reused view doesn't show the previous item's picture.
            riv.setImageDrawable(null);
        }
        //已推荐多少人
        if (item.get("Members") instanceof ArrayList) {
            int memCount = ((ArrayList) item.get("Members")).size();
            // memCount is substituted into the did_recommend_count format string.
            helper.setText(R.id.tv_my_recommend_detail,String.format(baseActivity.getString(R.string.did_recommend_count), memCount));
        } else {
            // Blanked so a reused row doesn't keep a previous count.
            helper.setText(R.id.tv_my_recommend_detail, "");
        }

    }

}
