/*
 * Binds a list of LoginData friends into ListView rows that show a name, a head image and an
 * alphabet index label, and passes a QuickAlphabeticBar to its alpha-index base adapter. Each
 * row's label comes from comparing its index letter with the letter of the row above, so the list
 * reads as letter groups with one heading each.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.QuickAlphabeticBar;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.List;

public class MyFriendListAdapter extends BaseAlphaIndexListAdapter<LoginData, MyFriendListAdapter.ViewHolder> implements AppConst {

	private BaseYueTuActivity ownerActivity;

	public MyFriendListAdapter(BaseYueTuActivity owner, List<LoginData> data, QuickAlphabeticBar alphabeticBar) {
		super(owner, data, alphabeticBar);

		ownerActivity = owner;
	}

	@Override
	protected int getViewLayoutId(int viewType) {
		return R.layout.item_my_center_friends;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.tvFriendName = (TextView) convertView.findViewById(R.id.tv_friend_name);
		holder.ivFriendHead = (ImageView) convertView.findViewById(R.id.iv_contact_head);
		holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);

		return holder;
	}

	@Override
	protected void setDataToViewHolder(final int position, ViewHolder viewHolder) {
		final LoginData item = getItem(position);
		viewHolder.tvFriendName.setText(item.getName());

		// A blank head path shows header_bg; any other path becomes a full URL and is loaded
		// through ImageLoader with the shared normal options.
		if (StringUtils.isNotBlank(item.getHeadimg())) {
			ImageLoader.getInstance().displayImage(AppUrls.buildFullUrl(item.getHeadimg()), viewHolder.ivFriendHead, YueTuApplication.mNormalImageOptions, null);
		} else {
			viewHolder.ivFriendHead.setImageResource(R.drawable.header_bg);
		}

		// Only the row above is compared, so the data must be sorted by index value for each
		// letter to head a single group: for A, A, B the labels come out as A, hidden, B.
		String currentStr = StringUtils.getAlpha(item.getIndexValue());
		String previewStr;

		if (position - 1 >= 0) {
			previewStr = StringUtils.getAlpha(getDataList().get(position - 1).getIndexValue());
		} else {
			// Position 0 is compared against a single space, so the first row shows its letter
			// unless getAlpha itself returns a space.
			previewStr = " ";
		}
		if (!previewStr.equals(currentStr)) {
			viewHolder.tvIndex.setText(currentStr);
			viewHolder.tvIndex.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the label's space, so every row keeps the same
			// layout; both branches set visibility because rows are reused.
			viewHolder.tvIndex.setVisibility(View.INVISIBLE);
		}
	}

	class ViewHolder {
		protected TextView tvFriendName;
		protected ImageView ivFriendHead;
		protected TextView tvIndex;
	}
}
