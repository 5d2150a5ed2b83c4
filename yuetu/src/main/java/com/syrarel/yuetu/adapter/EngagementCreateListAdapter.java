/*
 * Binds each created engagement to a row showing its cover image, title and a formatted member
 * count. A "view members" control is enabled only when the count is positive. Tapping it starts
 * EngagementMemberListActivity with the engagement's member list wrapped in a DataContainer under
 * the extra "parameter_dto".
 */
package com.syrarel.yuetu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.responsedto.EngagementMemberInfo;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.EngagementMemberListActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.OSSUtil;

import java.text.MessageFormat;
import java.util.List;

public class EngagementCreateListAdapter extends BaseListViewAdapter<DateInfo, EngagementCreateListAdapter.ViewHolder> implements AppConst {

	class ViewHolder {
		protected ImageView iv_img;
		protected TextView tv_title;
		protected TextView tv_member_count;
		protected TextView tv_view_members;
	}

	private BaseYueTuActivity mActivity;

	public EngagementCreateListAdapter(BaseYuetuFragment owner, List<DateInfo> pList) {
		super(owner.getActivity(), pList);
		this.mActivity = (BaseYueTuActivity) owner.getActivity();
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_engagement_create;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_member_count = (TextView) convertView.findViewById(R.id.tv_member_count);
		holder.tv_view_members = (TextView) convertView.findViewById(R.id.tv_view_members);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {

		final DateInfo item = getItem(position);
		if (item.getPictures() != null && item.getPictures().size() > 0) {
			// The first picture is loaded directly with the app-wide normal display options.
			// Without pictures, the pending load is cancelled and the image cleared, so a recycled
			// row shows no stale cover.
			ImageLoader.getInstance().displayImage(OSSUtil.getImageUrl(item.getPictures().get(0)), viewHolder.iv_img, YueTuApplication.mNormalImageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
			viewHolder.iv_img.setImageDrawable(null);
		}
		viewHolder.tv_title.setText(item.getTitle());
		// MessageFormat fills the hasMembers count into the member_count_info pattern.
		viewHolder.tv_member_count.setText(MessageFormat.format(mActivity.getString(R.string.member_count_info), item.getHasMembers()));
		// A disabled view delivers no clicks, so a listener left over from an earlier binding of
		// this row does not fire when the count is 0.
		if(item.getHasMembers()>0){
			viewHolder.tv_view_members.setEnabled(true);
			viewHolder.tv_view_members.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, EngagementMemberListActivity.class);
					// The members list is wrapped in a DataContainer so it can travel as a single
					// intent extra.
					DataContainer<EngagementMemberInfo> dc= new DataContainer<EngagementMemberInfo>(item.getMembers());
					intent.putExtra("parameter_dto", dc);
					EngagementCreateListAdapter.this.mActivity.startActivity(intent);
				}
			});
		}else{
			viewHolder.tv_view_members.setEnabled(false);
		}
	}

}
