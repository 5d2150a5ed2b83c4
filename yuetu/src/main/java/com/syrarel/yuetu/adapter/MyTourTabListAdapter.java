/*
 * RecyclerView adapter that shows tour records in the person-style row layout, always hiding that
 * layout's contacts prompt. It keeps the list passed to the constructor (an empty list replaces
 * null) and changes it in place through addDataItem and removeItem. onCreateViewHolder inflates a
 * row and the holder finds its child views; onBindViewHolder fills them and sets click handlers
 * that reach the host activity. A tap on the whole row goes to the optional item click listener
 * along with the holder's adapter position.
 */
package com.syrarel.yuetu.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.FeedPictureShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTourTabListAdapter extends RecyclerView.Adapter<MyTourTabListAdapter.ViewHolder> implements AppConst {

	/**
	 * Each holder copies this listener when it is created, so it must be set before the
	 * RecyclerView creates holders; holders that already exist keep the older value.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	/**
	 * Holds the caller's list itself, so the caller and this adapter see the same changes.
	 */
	private List<TourInfoDto> datas = null;

	private Fragment mOwner;
	private BaseYueTuActivity mActive;

	public MyTourTabListAdapter(Fragment owner, List<TourInfoDto> list) {
		mOwner = owner;
		// getActivity is read here, so the fragment must be attached and its activity must be a
		// BaseYueTuActivity.
		mActive = (BaseYueTuActivity) owner.getActivity();
		datas = list;
		if (null == datas) {
			datas = new ArrayList<TourInfoDto>();
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	/**
	 * Removes the first equal element without notifying, so callers must tell the adapter about
	 * the change themselves.
	 */
	public void removeItem(TourInfoDto item) {
		if (datas.contains(item)) {
			datas.remove(item);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour_person, parent, false);
		return new ViewHolder(view, mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		// This layout's contacts prompt is never used in this list, so it is hidden on every bind.
		viewHolder.item_feed_contact_using.setVisibility(View.GONE);
		final TourInfoDto item = datas.get(position);

		viewHolder.tv_tt_cus_name.setText(item.getCustomerResult().getName());
		if (StringUtils.isNotEmpty(item.getCustomerResult().getHeadimg())) {
			CommonKit.showImage(viewHolder.iv_tt_cus_head_img, item.getCustomerResult().getHeadimg());
		} else {
			viewHolder.iv_tt_cus_head_img.setImageResource(R.drawable.header_bg);
		}
		// Unlike the list-view adapter, the avatar opens the person page with no login or
		// own-account check.
		viewHolder.iv_tt_cus_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActive.gotoPerCenter(item.getCustomerResult());
			}
		});

		// Long.valueOf throws NumberFormatException here if the update time is null or not
		// numeric.
		viewHolder.tv_tt_upd_time.setText(DateTimeUtils.getTimeElapse(Long.valueOf(item.getTTUpdateTime())));
		viewHolder.tv_tt_des.setText(item.getTTDes());
		// With images, a BigImageDto is built per image from the customer ID, tour ID and the
		// large and small image names; without them the view is emptied so a recycled holder drops
		// old pictures.
		if (item.getImageList() != null && item.getImageList().size() > 0) {
			List<BigImageDto> imageList = new ArrayList<BigImageDto>();
			for (int i = 0; i < item.getImageList().size(); i++) {
				TourInfoDto.ImageListData data = item.getImageList().get(i);
				imageList.add(new BigImageDto(data.getImageName(), TourViewUtil.buildImagePath(
						data.getCustomerID(), data.getTourID(), data.getImageName()), TourViewUtil
						.buildImagePath(data.getCustomerID(), data.getTourID(), data.getImageNameSmall())));
			}
			viewHolder.ll_image_view_layout.setImages(imageList);
		} else {
			viewHolder.ll_image_view_layout.removeAllViews();
		}
        // A blank place ID hides the map icon and address but keeps their space; otherwise both
        // open the place page through showAddress.
        if (StringUtils.isBlank(item.getPoiid())) {
            viewHolder.iv_icon_map.setVisibility(View.INVISIBLE);
            viewHolder.tv_tt_address.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_icon_map.setVisibility(View.VISIBLE);
            viewHolder.tv_tt_address.setVisibility(View.VISIBLE);
            viewHolder.tv_tt_address.setText(item.getTTAddress());
            viewHolder.iv_icon_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddress(item);
                }
            });
            viewHolder.tv_tt_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddress(item);
                }
            });
        }
		viewHolder.tv_tt_support_count.setText(item.getSuportCount() + "");
		// Passes true to drawSuportImage when the item's support ID is non-blank.
		if (StringUtils.isNotBlank(item.getSuportId())) {
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count, true, item.getSuportCount(),
					mActive.getString(R.string.lbl_support));
		} else {
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count, false, item.getSuportCount(),
					mActive.getString(R.string.lbl_support));
		}
		viewHolder.tv_tt_support_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoginUserDao.needLogin()) {
					mActive.gotoLogin();
				} else {
					mActive.sendSupport(item, view);
				}
			}
		});
		// A comment count of 0 shows only the label, and a count of 3 shows the label followed by
		// "3".
		viewHolder.tv_tt_comment_count.setText(mActive.getString(R.string.lbl_comment)
                + (item.getCommentCount() > 0 ? String.valueOf(item.getCommentCount()) : ""));
		viewHolder.tv_tt_comment_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUserDao.needLogin()) {
					mActive.gotoLogin();
				} else {
					mActive.gotoTourDetail(item);
				}
			}
		});
	}

	/**
	 * Appends to the shared list and refreshes every row; a null argument throws from addAll.
	 */
	public void addDataItem(List<TourInfoDto> itemList) {
		datas.addAll(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

    private void showAddress(TourInfoDto item) {
        mActive.gotoDetailPageByPoiid(item);
    }

    /**
     * Finds the row's child views once and handles taps on the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private OnRecyclerViewItemClickListener mListener;
		protected TextView tv_tt_cus_name;
		protected ImageView iv_tt_cus_head_img;
		protected TextView tv_tt_upd_time;
		protected TextView tv_tt_des;
		private FeedPictureShowView ll_image_view_layout;
		protected ImageView iv_icon_map;
		protected TextView tv_tt_address;
		protected TextView tv_tt_support_count;
		protected TextView tv_tt_comment_count;
		protected RelativeLayout item_feed_contact_using;

		public ViewHolder(View convertView, OnRecyclerViewItemClickListener listener) {
			super(convertView);
			this.mListener = listener;
			// The holder itself listens for taps on the row root, separate from the child-view
			// listeners set while binding.
			convertView.setOnClickListener(this);
			tv_tt_cus_name = (TextView) convertView.findViewById(R.id.tv_tt_cus_name);
			iv_tt_cus_head_img = (ImageView) convertView.findViewById(R.id.iv_tt_cus_head_img);
			tv_tt_upd_time = (TextView) convertView.findViewById(R.id.tv_tt_upd_time);
			tv_tt_des = (TextView) convertView.findViewById(R.id.tv_tt_des);
			ll_image_view_layout = (FeedPictureShowView) convertView.findViewById(R.id.ll_image_view_layout);
			iv_icon_map = (ImageView) convertView.findViewById(R.id.iv_icon_map);
			tv_tt_address = (TextView) convertView.findViewById(R.id.tv_tt_address);
			tv_tt_support_count = (TextView) convertView.findViewById(R.id.tv_tt_support_count);
			tv_tt_comment_count = (TextView) convertView.findViewById(R.id.tv_tt_comment_count);
			item_feed_contact_using = (RelativeLayout) convertView.findViewById(R.id.item_feed_contact_using);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a pending layout
				// change, and the listener receives that value as is.
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	/**
	 * Receives the tapped row view and its adapter position.
	 */
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position);
	}
}
