/*
 * Shows friends in an alphabetically indexed list with a letter header on the first row of each
 * letter group, built on BaseAlphaIndexListAdapter, which also receives the QuickAlphabeticBar.
 * Rows show the name and head image; the option area is hidden when each holder is created and is
 * never shown again in this adapter.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class SearchSelFriendAdapter extends BaseAlphaIndexListAdapter<FriendModel, SearchSelFriendAdapter.ViewHolder> implements AppConst {

	public SearchSelFriendAdapter(Context context,
			List<FriendModel> dataList,  QuickAlphabeticBar alpha) {
		super(context, dataList, alpha);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_search_yuetu_user;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_contact_head = (ImageView) convertView
				.findViewById(R.id.iv_contact_head);
		holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
		holder.tv_contact_name = (TextView) convertView
				.findViewById(R.id.tv_contact_name);
		holder.tv_yuetu_name = (TextView) convertView
				.findViewById(R.id.tv_yuetu_name);
		holder.btn_add_friend = (Button) convertView
				.findViewById(R.id.btn_add_friend);
		holder.tv_contact_status = (TextView) convertView
				.findViewById(R.id.tv_contact_status);
		holder.tv_yuetu_name = (TextView) convertView
				.findViewById(R.id.tv_yuetu_name);
		holder.ll_option = (LinearLayout) convertView
				.findViewById(R.id.ll_option);
		// Hidden once per holder; since binding never shows it again, the option area stays hidden
		// for every row.
		holder.ll_option.setVisibility(View.GONE);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		FriendModel user = getItem(position);
		viewHolder.tv_contact_name.setText(user.getName());
		if(StringUtils.isNotEmpty(user.getHeadimg())){//显示联系人头像
			CommonKit.showImage(viewHolder.iv_contact_head, user.getHeadimg());
		}else{
			// Falls back to the default head image so a reused row never keeps the previous
			// friend's picture.
			viewHolder.iv_contact_head.setImageResource(R.drawable.user_headerimg);
		}
		// The header letter comes from each friend's index value and is compared with the letter
		// of the row just above.
		String currentStr = StringUtils.getAlpha(user.getIndexValue());
		// Row 0 has no previous row, so a single space is used, which shows the first row's header
		// unless its letter is also a space.
		String previewStr = (position - 1) >=0 ? StringUtils.getAlpha(getDataList().get(position-1).getIndexValue()) : " ";
		// A header is shown only where the letter changes: with letters A, A, B the headers appear
		// on rows 0 and 2.
		if (!previewStr.equals(currentStr)) {
			viewHolder.alpha.setVisibility(View.VISIBLE);
			viewHolder.alpha.setText(currentStr);
		} else {
			// INVISIBLE rather than GONE keeps the header's space, so rows with and without a
			// header stay aligned.
			viewHolder.alpha.setVisibility(View.INVISIBLE);
		}
	}
	
	class ViewHolder {
		protected TextView alpha;
		protected ImageView iv_contact_head;
		protected TextView tv_contact_name;
		protected TextView tv_yuetu_name;
		protected TextView tv_contact_status;
		protected Button btn_add_friend;
		protected LinearLayout ll_option;
	}

}
