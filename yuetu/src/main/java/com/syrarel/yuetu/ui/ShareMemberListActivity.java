/*
 * Shows the members who joined a share, with a header giving the total number of participants and
 * one row per member. onCreateDone finds the views, takes the member list from the screen's
 * parameter DTO and hands it to loadMemberList. loadMemberList attaches the inner adapter and sums
 * every member's person count for the header text. The adapter fills each row from one
 * ShareMemberInfo, and tapping a row's avatar opens the personal center for that member's id.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.CircleImageView;
import com.syrarel.yuetu.dto.DataContainer;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.ShareMemberInfo;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;

import java.text.MessageFormat;
import java.util.List;

public class ShareMemberListActivity extends BaseCanBackActivity {

	private TextView tvMemberCountInfo;
	private ListView lvMemberList;
	private ShareMemberListAdapter mAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_share_member_list;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();
		tvMemberCountInfo = (TextView) findViewById(R.id.tv_member_count_info);
		lvMemberList = (ListView) findViewById(R.id.lv_member_list);
		// Only the DataContainer type is checked at run time; the element type is unchecked, so a
		// container holding other objects fails later, when its items are read as ShareMemberInfo.
		@SuppressWarnings("unchecked")
		DataContainer<ShareMemberInfo> data = (DataContainer<ShareMemberInfo>) getParameterDto();
		List<ShareMemberInfo> memberList = data.getDataList();
		loadMemberList(memberList);
	}

	/**
	 * The header counts people, not rows: each member contributes its own person count. For
	 * example, two members with counts 2 and 3 give 5, not 2.
	 */
	private void loadMemberList(List<ShareMemberInfo> memberList) {
		mAdapter = new ShareMemberListAdapter(this, memberList);
		lvMemberList.setAdapter(mAdapter);
		int participantCount = 0;
		for (ShareMemberInfo member: memberList) {
			participantCount += member.getPersonCount().intValue();
		}
		// The summed count is passed as the first argument to the MessageFormat pattern held in
		// the string resource.
		tvMemberCountInfo.setText(MessageFormat.format(getString(R.string.share_member_list_title), participantCount));
	}

	public class ShareMemberListAdapter extends BaseListViewAdapter<ShareMemberInfo, ShareMemberListAdapter.ViewHolder>
			implements AppConst {

		public ShareMemberListAdapter(BaseYueTuActivity owner, List<ShareMemberInfo> pList) {
			super(owner, pList);
		}

		@Override
		protected int getViewLayoutId(int position) {
			return R.layout.item_participant_list;
		}

		@Override
		protected ViewHolder newViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.iv_user_image = (CircleImageView) convertView.findViewById(R.id.iv_user_image);
			holder.tv_member_num = (TextView) convertView.findViewById(R.id.tv_member_num);
			holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
			holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
			holder.tv_mobile_no = (TextView) convertView.findViewById(R.id.tv_mobile_no);
			return holder;
		}

		@Override
		protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
			// The item is final so the click listener created below captures this row's member.
			// The listener is set again on every bind, so a recycled row never opens the member it
			// showed before.
			final ShareMemberInfo item = getItem(position);
			viewHolder.tv_user_name.setText(item.getMemberName());
			// An empty or missing head image starts no image load; the row shows the default avatar.
			if (StringUtils.isNotEmpty(item.getHeadImg())) {
				CommonKit.showImage(viewHolder.iv_user_image, item.getHeadImg());
			} else {
				viewHolder.iv_user_image.setImageResource(R.drawable.header_img);
			}
			viewHolder.iv_user_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareMemberListActivity.this.gotoPerCenter(item.getMemberId());
				}
			});
			// Appending an empty string turns the count into text; passing an int to setText would
			// be read as a string resource id.
			viewHolder.tv_member_num.setText(item.getPersonCount()+"");
			viewHolder.tv_date_time.setText(DateTimeUtils.getTimeAppoint(item.getDateTime()));
			viewHolder.tv_contact_name.setText(item.getName());
			viewHolder.tv_mobile_no.setText(item.getPhone());
		}

		/**
		 * Holds one row's child views, found once in newViewHolder and reused by
		 * setDataToViewHolder.
		 */
		class ViewHolder {
			protected TextView tv_user_name;
			protected CircleImageView iv_user_image;
			protected TextView tv_member_num;
			protected TextView tv_date_time;
			protected TextView tv_contact_name;
			protected TextView tv_mobile_no;
		}
	}

}
