/*
 * Feeds a list of LoginData friends to a RecyclerView, with each row showing a name and a head
 * image from item_my_center_friends. A tap on a row goes to the OnRecyclerViewItemClickListener
 * that its ViewHolder captured when it was created, along with the holder's current adapter
 * position. removeItem changes only the backing list, and the caller must notify the adapter
 * afterwards.
 */
package com.syrarel.yuetu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.fragment.MyFriendTabFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFriendTabListAdapter extends RecyclerView.Adapter<MyFriendTabListAdapter.ViewHolder> implements AppConst {

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	private MyFriendTabFragment mOwner;

	private List<LoginData> datas = null;

	public MyFriendTabListAdapter(MyFriendTabFragment owner, List<LoginData> list) {
		mOwner = owner;
		// The caller's list is kept as the same object, so later changes to it show up here; a
		// null list becomes an empty one, so getItemCount returns 0.
		datas = list;

		if (datas == null) {
			datas = new ArrayList<LoginData>();
		}
	}

	/**
	 * Call this before rows are created: onCreateViewHolder hands the current listener to each new
	 * holder, and holders made earlier keep the listener they got.
	 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void removeItem(LoginData item) {
		if (datas.contains(item)) {
			datas.remove(item);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_center_friends, parent, false);
		return new ViewHolder(view, mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		final LoginData item = datas.get(position);
		viewHolder.tv_friend_name.setText(item.getName());
		ImageLoader.getInstance().displayImage(AppUrls.buildFullUrl(item.getHeadimg()), viewHolder.iv_friend_head, YueTuApplication.mNormalImageOptions, null);
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private OnRecyclerViewItemClickListener mListener;
		protected TextView tv_friend_name;
		protected ImageView iv_friend_head;

		public ViewHolder(View convertView, OnRecyclerViewItemClickListener listener) {
			super(convertView);
			mListener = listener;

			// The whole row is the click target, and the holder acts as its own listener.
			convertView.setOnClickListener(this);
			tv_friend_name = (TextView) convertView.findViewById(R.id.tv_friend_name);
			iv_friend_head = (ImageView) convertView.findViewById(R.id.iv_contact_head);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is
				// being removed, so the position must be checked before it is used as an index.
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public interface OnRecyclerViewItemClickListener {
		public void onItemClick(View view, int position);
	}
}
