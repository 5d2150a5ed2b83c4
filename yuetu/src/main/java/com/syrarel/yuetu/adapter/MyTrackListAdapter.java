/*
 * List adapter that shows friend records in item_my_remind rows, each row giving the friend's name
 * and head picture.
 */
package com.syrarel.yuetu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.MyFriendsListRespDto.Friend;

import java.util.List;

public class MyTrackListAdapter extends BaseListViewAdapter<Friend, MyTrackListAdapter.ViewHolder> {

	public MyTrackListAdapter(Context context, List<Friend> pList) {
		super(context, pList);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_my_remind;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
		// The head picture field is filled from the iv_contact_head id of the row layout.
		holder.iv_friend_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {
		Friend item = getItem(position);
		viewHolder.tv_friend_name.setText(item.getName());
		// The picture value is handed to CommonKit.showImage as is, with no empty check or default
		// image.
		CommonKit.showImage(viewHolder.iv_friend_head, item.getHeadPic());
	}

	class ViewHolder {
		protected TextView tv_friend_name;
		protected ImageView iv_friend_head;
	}
}
