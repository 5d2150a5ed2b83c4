/*
 * Binds a list of LoginData users into ListView rows of item_member_list, showing each user's name
 * and head image. Three overridden hooks do the work: one returns the layout, one finds the row's
 * views once and keeps them in a ViewHolder, and one fills that holder for a given position.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class MemberListAdapter extends BaseListViewAdapter<LoginData, MemberListAdapter.ViewHolder> implements AppConst {
	private BaseYueTuActivity ownerActivity;

	public MemberListAdapter(BaseYueTuActivity owner, List<LoginData> data) {
		super(owner, data);

		ownerActivity = owner;
	}

	@Override
	protected int getViewLayoutId(int viewType) {
		return R.layout.item_member_list;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.ivUserHead = (ImageView) convertView.findViewById(R.id.iv_user_head);

		return holder;
	}

	@Override
	protected void setDataToViewHolder(final int position, ViewHolder viewHolder) {
		final LoginData item = getItem(position);

		viewHolder.tvUserName.setText(item.getName());

		// A blank head path falls back to the bundled header_bg drawable; any other path is first
		// turned into a full URL. Both branches set an image, so a reused row never keeps the
		// previous user's picture.
		if (StringUtils.isNotBlank(item.getHeadimg())) {
			CommonKit.showImage(viewHolder.ivUserHead, AppUrls.buildFullUrl(item.getHeadimg()));
		} else {
			viewHolder.ivUserHead.setImageResource(R.drawable.header_bg);
		}
	}

	class ViewHolder {
		protected TextView tvUserName;
		protected ImageView ivUserHead;
	}
}
