/*
 * Binds nearby users, held as untyped maps, into cell_nearby_friend rows. Each key is read only
 * when its value has the expected type. The name, relation, summary and distance views are cleared
 * or hidden when their value is missing or has another type, so those fields never keep text from
 * a previous binding of the same view.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.AvatarView;
import com.zaltaria.tourism.utils.ObjectEmptyUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class NearbyFriendAdapter extends BaseListViewAdapter<Map, NearbyFriendAdapter.ViewHolder> {

	public NearbyFriendAdapter(Context mContext, List list) {
		super(mContext, list);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.cell_nearby_friend;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.avatarView = (AvatarView) convertView.findViewById(R.id.av_friend_img);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
		holder.relationView = (TextView) convertView.findViewById(R.id.tv_relation);
		holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
		holder.summaryView = (TextView) convertView.findViewById(R.id.tv_summary);

		return holder;
	}

	@Override
	protected int setDataToViewHolder(int position, ViewHolder holder) {
		Map user = getItem(position);
		if(user.get("CloudHeadimg") instanceof String){
			holder.avatarView.setImageUrl((String)user.get("CloudHeadimg"));
		}
		if(user.get("Identity") instanceof String){
			holder.avatarView.setIdentity((String)user.get("Identity"));
		}
		if(user.get("Name") instanceof String){
			holder.nameView.setText((String)user.get("Name"));
		} else {
			holder.nameView.setText("");
		}
		if(user.get("bridgefriendname") instanceof  String){
			// The bridging friend's name is inserted into the who_refiend format string; any other
			// type leaves the relation line empty.
			holder.relationView.setText(String.format(context.getString(R.string.who_refiend), user.get("bridgefriendname")));
		} else {
			holder.relationView.setText("");
		}
		// The summary is hidden, not just emptied, both when "Commend" is missing or not a String
		// and when ObjectEmptyUtil reports the string empty, so the row closes up instead of
		// leaving a blank line.
		if(user.get("Commend") instanceof String) {
			if(ObjectEmptyUtil.isEmptyObject(user.get("Commend"))) {
				holder.summaryView.setVisibility(View.GONE);
			} else {
				holder.summaryView.setVisibility(View.VISIBLE);
				holder.summaryView.setText((String)user.get("Commend"));
			}
		} else {
			holder.summaryView.setVisibility(View.GONE);
		}

		// Any non-null distance is turned into text first, so both numbers and strings work. The
		// parsed double is truncated toward zero by intValue, so 1234.9 becomes 1234, before it is
		// placed in the distance format.
		if(user.get("distance") != null) {
			Double dis = StringUtil.stringToDouble(user.get("distance").toString());
			holder.distanceView.setText(String.format(context.getString(R.string.distance), dis.intValue()));
		} else {
			holder.distanceView.setText("");
		}

		return position;
	}
	class ViewHolder {
		protected AvatarView avatarView;
		protected TextView nameView;
		protected TextView relationView;
		protected TextView distanceView;
		protected TextView summaryView;
	}
}
