/*
 * Shows an address profile as a list of blocks, each either text or a picture, chosen by proType.
 * A picture block has no URL of its own. Its imgNum is an index into the BigImageDto list given to
 * the constructor, and that entry's big image URL is loaded. The same index and list are stored on
 * the ImageView as a ShowBigPicActivity.ImageParam, and a tap passes that tag to
 * TourViewUtil.showBigPicGallery. The caller must keep the picture list in step with the items'
 * imgNum values.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressProfilesAdapter extends BaseListViewAdapter<GetTourTravelRespDto.AddressProfilesData, AddressProfilesAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, so the adapter and the
     * caller share one list.
     */
    private List<BigImageDto> imageList = new ArrayList<BigImageDto>();

    private BaseYueTuActivity mActivity;

    public AddressProfilesAdapter(BaseYueTuActivity context, List<GetTourTravelRespDto.AddressProfilesData> pList, List<BigImageDto> images) {
        super(context, pList);
        mActivity = context;
        this.imageList = images;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_address_profiles;
    }

    @Override
    protected AddressProfilesAdapter.ViewHolder newViewHolder(View convertView) {
        AddressProfilesAdapter.ViewHolder holder = new ViewHolder();
        holder.textContent = (TextView) convertView.findViewById(R.id.tv_text_content);
        holder.imageContent = (ImageView) convertView.findViewById(R.id.iv_image_content);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(final int position, final AddressProfilesAdapter.ViewHolder viewHolder) {
        GetTourTravelRespDto.AddressProfilesData item = getItem(position);
        viewHolder.textContent.setVisibility(View.GONE);
        // Both views start hidden, so a proType other than 1 or 2 leaves the row empty.
        viewHolder.imageContent.setVisibility(View.GONE);

        // 1: 文字, 2: 图片
        if (item.getProType().intValue() == 1) {
            viewHolder.textContent.setVisibility(View.VISIBLE);
            viewHolder.textContent.setText(item.getProfileContent());
        } else if (item.getProType().intValue() == 2) {
            viewHolder.imageContent.setVisibility(View.VISIBLE);
            // The picture to show comes from the shared list, looked up by the item's index.
            initImageView(viewHolder.imageContent, imageList, item.getImgNum());
        }
    }

    private void initImageView(final ImageView childView, final List<BigImageDto> imageList, final int imageNum) {
        if (childView != null) {
            // 设置背景颜色
            childView.setBackgroundColor(mActivity.getResources().getColor(R.color.line_gray));
            childView.setTag(imageNum);
            ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(imageNum, imageList);
            // This ImageParam replaces the earlier tag. The click handler reads the tag only at
            // tap time, so a reused view opens the picture it shows now.
            childView.setTag(imageParam);

            // 图片地址
            final BigImageDto image = imageList.get(imageNum);
            ImageLoader.getInstance().displayImage(image.getBigImgUrl(), childView, YueTuApplication.mNormalImageOptions);

            // A new listener replaces the old one on every bind.
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TourViewUtil.showBigPicGallery(mActivity, (ShowBigPicActivity.ImageParam) v.getTag());
                }
            });
        }
    }

    class ViewHolder {
        protected TextView textContent;
        protected ImageView imageContent;
    }
}
