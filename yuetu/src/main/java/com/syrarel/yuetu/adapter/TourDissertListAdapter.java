/*
 * Binds dissertation list entries into item_tour_dissert rows. newViewHolder looks up the cover
 * and title views once per inflated row, and setDataToViewHolder fills them for each position.
 * Since rows are reused, both image branches set the cover and a null item gets an empty title, so
 * nothing from an earlier item stays visible.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.ConfigURL;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.responsedto.GetDissertationListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

/**
 * Dissertation rows showing a cover image and title.
 */
public class TourDissertListAdapter extends
        BaseListViewAdapter<GetDissertationListRespDto.GetDissertationListData, TourDissertListAdapter.ViewHolder> {

    private BaseYueTuActivity mOwner;

    public TourDissertListAdapter(BaseYueTuActivity owner, List<GetDissertationListRespDto.GetDissertationListData> pList) {
        super(owner, pList);
        mOwner = owner;
    }

    @Override
    protected int getViewLayoutId(int i) {
        // All rows share one layout regardless of position.
        return R.layout.item_tour_dissert;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        // The lookups run once per inflated row, and later binds reuse these references.
        ViewHolder holder = new ViewHolder();
        holder.iv_travel_img = (ImageView) view.findViewById(R.id.iv_travel_img);
        holder.tv_travel_title = (TextView) view.findViewById(R.id.tv_travel_title);

        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
        GetDissertationListRespDto.GetDissertationListData item = getItem(position);

        // Image paths are relative and are resolved against ConfigURL.getHost2(). A null item or
        // an empty path skips loading.
        if(item != null && StringUtils.isNotEmpty(item.getImg())){
            ImageLoader.getInstance().displayImage(ConfigURL.getHost2() + item.getImg() , viewHolder.iv_travel_img, YueTuApplication.mNormalImageOptions);
        } else {
            // Cancelling stops a pending load started for an earlier item on this reused view,
            // which could otherwise finish late and replace the cleared image.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_travel_img);
            viewHolder.iv_travel_img.setImageDrawable(null);
        }

        // A null item gets an empty string, so the previous item's title is not kept.
        viewHolder.tv_travel_title.setText(item != null ? item.getTitle() : "");
    }


    class ViewHolder {
        protected ImageView iv_travel_img;//游记封图
        protected TextView tv_travel_title;//游记标题

    }

}
