/*
 * Shows a person's tour posts in a RecyclerView, one row per TourInfoDto: author name and head
 * image, elapsed update time, description, an image grid, an optional address, and support and
 * comment counts. The hosting BaseYueTuActivity, taken from the owning fragment at construction,
 * handles every in-row action: opening the author, the address page or the detail page, logging
 * in, and sending support. Whole-row clicks go instead to an optional listener that each
 * ViewHolder captures when it is created.
 */
package com.syrarel.yuetu.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 个人中心 邂逅信息列表
 * 
 */
public class PersonTourListAdapter extends RecyclerView.Adapter<PersonTourListAdapter.ViewHolder> implements AppConst{
	/**
	 * Owning fragment; it must already be attached to a BaseYueTuActivity when the adapter is
	 * built, because its activity is cast below.
	 */
	private Fragment mOwner;
	private BaseYueTuActivity mActive;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	/**
	 * Never null after construction; a list passed in is kept by reference, so the adapter and the
	 * caller share it.
	 */
	private List<TourInfoDto> datas = null;

	public PersonTourListAdapter(Fragment owner, List<TourInfoDto> datas) {
		this.mOwner = owner;
		this.mActive = (BaseYueTuActivity)owner.getActivity();
		this.datas = datas;
		if (this.datas == null) {
			this.datas = new ArrayList<TourInfoDto>();
		}
	}

	/**
	 * Each ViewHolder copies the listener when it is created, so this must be called before rows
	 * are created; rows built earlier keep the listener they got.
	 */
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	
	/**
	 * Only changes the list; no notify call is made here, so the caller must notify the adapter
	 * before the row disappears from the screen.
	 */
	public void removeItem(TourInfoDto item){
		if(datas.contains(item)){
			datas.remove(item);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_center_tour, parent, false);
		return new ViewHolder(view, mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// Every row is fully rebound here because holders are recycled and would otherwise still
		// show the previous item's content.
		final TourInfoDto item = datas.get(position);
		viewHolder.tv_tt_cus_name.setText(item.getCustomerResult().getName());
		if(StringUtils.isNotEmpty(item.getCustomerResult().getHeadimg())){
			CommonKit.showImage(viewHolder.iv_tt_cus_head_img, item.getCustomerResult().getHeadimg());
		}else{
			viewHolder.iv_tt_cus_head_img.setImageResource(R.drawable.header_bg);
		}
		viewHolder.iv_tt_cus_head_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActive.gotoPerCenter(item.getCustomerResult());
					}
				});
		viewHolder.tv_tt_upd_time.setText(DateTimeUtils.getTimeElapse(item.getTTUpdateTime()));
		viewHolder.tv_tt_des.setText(item.getTTDes());
		// Images from the row this holder showed before are cleared first, so only this item's
		// pictures remain.
		viewHolder.ll_image_view_layout.removeAllViews();
		if(item.getImageList()!=null && item.getImageList().size()>0){
			viewHolder.ll_image_view_layout.setVisibility(View.VISIBLE);
			List<BigImageDto> imageList = new ArrayList<BigImageDto>();
			for(int i=0;i<item.getImageList().size();i++){
				TourInfoDto.ImageListData image = item.getImageList().get(i);
				// Each image yields a BigImageDto holding its name, the full-size path and the
				// small-image path, both built from the customer ID, tour ID and file name.
				imageList.add(new BigImageDto(image.getImageName(),TourViewUtil.buildImagePath(image.getCustomerID(), image.getTourID(), image.getImageName()),
						TourViewUtil.buildImagePath(image.getCustomerID(), image.getTourID(), image.getImageNameSmall())));
			}
			viewHolder.ll_image_view_layout.setImages(imageList);
		}else{
			viewHolder.ll_image_view_layout.setVisibility(View.GONE);
		}
		
		if(StringUtils.isBlank(item.getPoiid())){
			// INVISIBLE rather than GONE keeps the address row's space, so rows with and without a
			// location keep the same height.
			viewHolder.iv_icon_map.setVisibility(View.INVISIBLE);
			viewHolder.tv_tt_address.setVisibility(View.INVISIBLE);
		}else{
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
		viewHolder.tv_tt_support_count.setText(item.getSuportCount()+"");
		// A non-blank support ID marks the support as active, which changes the drawing of the
		// counter.
		if(StringUtils.isNotBlank(item.getSuportId())){
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count,true,item.getSuportCount(),mActive.getString(R.string.lbl_support));
		}else{
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count,false,item.getSuportCount(),mActive.getString(R.string.lbl_support));
		}
		viewHolder.tv_tt_support_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Supporting requires a logged-in user; otherwise the login screen opens instead.
				if (LoginUserDao.needLogin()) {//判断是否需要登录
					mActive.gotoLogin();
				} else {
					mActive.sendSupport(item,view);
				}
			}
		});
		// The count is appended only when it is positive: a count of 0 shows just the comment
		// label, and a count of 5 shows the label followed by 5.
		viewHolder.tv_tt_comment_count.setText(mActive.getString(R.string.lbl_comment)+(item.getCommentCount()>0?String.valueOf(item.getCommentCount()):""));
		viewHolder.tv_tt_comment_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoginUserDao.needLogin()) {//判断是否需要登录
					mActive.gotoLogin();
				} else {
					mActive.gotoTourDetail(item);
				}
			}
		});
	}

	/**
	 * Appends and redraws every row; a null list throws a NullPointerException from addAll.
	 */
	public void addDataItem(List<TourInfoDto> itemList) {
		datas.addAll(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}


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

		public ViewHolder(View convertView, OnRecyclerViewItemClickListener listener) {
			super(convertView);
			this.mListener = listener;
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
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// getAdapterPosition can be NO_POSITION (-1) if the item was removed and the
				// layout has not yet been refreshed.
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public static interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int postion);
	}

	//显示地址
	private void showAddress(TourInfoDto item){
		mActive.gotoDetailPageByPoiid(item);
	}
}
