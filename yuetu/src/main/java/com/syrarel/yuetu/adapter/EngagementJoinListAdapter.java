/*
 * Fills each row of a list of date entries from a DateInfo. The base adapter inflates the single
 * row layout, newViewHolder looks up the four views once per inflated row, and setDataToViewHolder
 * overwrites all four on every bind, so a recycled row shows nothing from its earlier entry.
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
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;

import java.util.List;

/**
 * Each row shows a joined engagement's first picture, title, appointment time and address.
 */
public class EngagementJoinListAdapter extends BaseListViewAdapter<DateInfo, EngagementJoinListAdapter.ViewHolder> implements AppConst {

	class ViewHolder {
		protected ImageView iv_img;
		protected TextView tv_title;
		protected TextView tv_date_time;
		protected TextView tv_address;
	}

	private BaseYueTuActivity mActivity;

	public EngagementJoinListAdapter(BaseYuetuFragment owner, List<DateInfo> pList) {
		super(owner.getActivity(), pList);
		// The cast needs the fragment's activity to be a BaseYueTuActivity; any other host throws
		// ClassCastException here.
		this.mActivity = (BaseYueTuActivity)owner.getActivity();
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_engagement_join;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
		holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {

		DateInfo item = getItem(position);
		// Only the first picture is loaded, using the application's normal image options.
		if (item.getPictures() != null && item.getPictures().size() > 0) {
			ImageLoader.getInstance().displayImage(OSSUtil.getImageUrl(item.getPictures().get(0)), viewHolder.iv_img, YueTuApplication.mNormalImageOptions);
		} else {
			// With a null URI the loader cancels any pending load for this view and shows the
			// options' empty-URI image, so a recycled row does not keep the previous picture.
			ImageLoader.getInstance().displayImage(null, viewHolder.iv_img, YueTuApplication.mNormalImageOptions);
		}
		viewHolder.tv_title.setText(item.getTitle());
		// The date time is formatted by getTimeAppoint.
		viewHolder.tv_date_time.setText(DateTimeUtils.getTimeAppoint(item.getDateTime()));
		// The address is shown as given, with no distance suffix.
		viewHolder.tv_address.setText(item.getAddress());
	}

}
