/*
 * Lists the shares the user has joined: first picture, title, formatted creation time and detailed
 * address. Rows have no click handling here.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;

import java.util.List;

public class ShareJoinListAdapter extends BaseListViewAdapter<ShareListRespDto.ShareInfo, ShareJoinListAdapter.ViewHolder> implements AppConst {

    private BaseYueTuActivity mActivity;

    public ShareJoinListAdapter(BaseYuetuFragment owner, List<ShareListRespDto.ShareInfo> pList) {
        super(owner.getActivity(), pList);
        // The owning fragment must be attached to a BaseYueTuActivity when the adapter is built,
        // because the cast happens once here.
        this.mActivity = (BaseYueTuActivity) owner.getActivity();
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_share_join;
    }

    @Override
    protected ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
        ShareListRespDto.ShareInfo item = getItem(position);
        // A null or empty picture list clears the image, and the pending load is cancelled first,
        // so a recycled row does not later receive another share's picture.
        if (item.getPictures() != null && item.getPictures().size() > 0) {
            ImageLoader.getInstance().displayImage(OSSUtil.getImageUrl(item.getPictures().get(0)),
                    viewHolder.iv_img, YueTuApplication.mNormalImageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
            viewHolder.iv_img.setImageDrawable(null);
        }
        viewHolder.tv_title.setText(item.getTitle());
        // The creation time is formatted by DateTimeUtils.getTimeAppoint rather than shown raw.
        viewHolder.tv_time.setText(DateTimeUtils.getTimeAppoint(item.getCreateAt()));
        viewHolder.tv_address.setText(item.getDetailAddress());
    }

    class ViewHolder {
        protected ImageView iv_img;
        protected TextView tv_title;
        protected TextView tv_time;
        protected TextView tv_address;
    }

}
