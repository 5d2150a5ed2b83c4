/*
 * Fills each row of a share list from a ShareInfo: cover picture, creator avatar and name, elapsed
 * time, title, place with optional distance, member limit, a fixed share tag and up to six member
 * avatars. newViewHolder looks up the row's views once, and setDataToViewHolder writes each of
 * them for the item at a position. Images and the member strip are reset when there is nothing to
 * show, so data from an earlier item does not stay. Taps on the avatar and on the place go to the
 * BaseYueTuActivity held in mActivity, which opens the user center or the address page.
 */
package com.syrarel.yuetu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.text.MessageFormat;
import java.util.List;

public class ShareListAdapter extends BaseListViewAdapter<ShareListRespDto.ShareInfo, ShareListAdapter.ViewHolder>
		implements AppConst {

	/**
	 * Kept as BaseYueTuActivity so the click handlers can call its navigation methods; it is also
	 * the context used to inflate member avatars.
	 */
	private BaseYueTuActivity mActivity;

	public ShareListAdapter(BaseYueTuActivity activity, List<ShareListRespDto.ShareInfo> pList) {
		super(activity, pList);
		this.mActivity = activity;
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_share_list;
	}


	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		holder.iv_creater_img = (ImageView) convertView.findViewById(R.id.iv_create_img);
		holder.tv_creater_name = (TextView) convertView.findViewById(R.id.tv_create_name);
		holder.ll_member_imgs= (LinearLayout) convertView.findViewById(R.id.ll_member_imgs);
		holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_peo_max = (TextView) convertView.findViewById(R.id.tv_peo_max);
		holder.tv_share_address = (TextView) convertView.findViewById(R.id.tv_address);
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {

		final ShareListRespDto.ShareInfo item = getItem(position);
		// Only the first picture is used as the cover. A null or empty picture list clears the cover.
		if (item.getPictures() != null && item.getPictures().size() > 0) {
			CommonKit.showImage(viewHolder.iv_img, OSSUtil.getImageUrl(item.getPictures().get(0)));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
			viewHolder.iv_img.setImageDrawable(null);
		}
		viewHolder.tv_creater_name.setText(item.getCreaterName());

		// An empty creator head image URL shows the header_bg placeholder instead of loading
		// anything.
		if(StringUtils.isNotEmpty(item.getCreaterHeadImg())){
			CommonKit.showImage(viewHolder.iv_creater_img, item.getCreaterHeadImg());
		}else{
			viewHolder.iv_creater_img.setImageResource(R.drawable.header_bg);
		}

		//设置创建者头像跳转到用户中心
		viewHolder.iv_creater_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 // The creator id is passed to the user center as an int.
				 mActivity.gotoPerCenter(item.getCreater().intValue());
			}
		});

		viewHolder.tv_create_time.setText(DateTimeUtils.getTimeElapse(item.getCreateAt()));

		viewHolder.tv_title.setText(item.getTitle());
		// Both coordinates are strings and must be present to show a distance from the position
		// given by MainActivity.getLat and getLng. With county A, city B and distance text d, the
		// label reads A·B(d); without coordinates it reads A·B.
		if(item.getLatitude()!=null && item.getLongitude()!=null){
			String distance = TourViewUtil.getDistanceStr(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()),
					MainActivity.getLat(), MainActivity.getLng());
			viewHolder.tv_share_address.setText(item.getCountyName() + "·" + item.getCityName() + "(" + distance+")");
		}else{
			viewHolder.tv_share_address.setText(item.getCountyName() + "·" + item.getCityName() );
		}
		viewHolder.tv_share_address.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// With no tour address id, tapping the place does nothing.
				if(item.getTourAddressID()!=null){
					mActivity.gotoAddrDetailPageById(item.getTourAddressID().intValue());
				}
			}
		});

		// A person limit of 0 means no limit. Any other value fills the share_people_max pattern
		// through MessageFormat, which formats the number by locale, so 1000 can show as 1,000.
		if (item.getPersonLimit() == 0) {
			viewHolder.tv_peo_max.setText(context.getString(R.string.no_limit));
		} else {
			viewHolder.tv_peo_max.setText(MessageFormat.format(context.getString(R.string.share_people_max),
					item.getPersonLimit()));
		}

		// Every row gets the same share tag text, background and color.
		viewHolder.tv_type.setText(context.getString(R.string.tab_share));
		viewHolder.tv_type.setBackgroundResource(R.drawable.bg_share_tag);
		viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_croci));

		//加载已加入的成员信息
		viewHolder.ll_member_imgs.removeAllViews();
		if(item.getMembers()!=null && item.getMembers().size()>0)
		{
			viewHolder.ll_member_imgs.setVisibility(View.VISIBLE);
			for(int i=0;i<item.getMembers().size();i++)
			{
				// At most six avatars are shown, for members at indexes 0 to 5.
				if(i==6)  //显示6个
					break;

				// Inflated against the strip for its layout params but not attached; addView
				// attaches it.
				ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_member_img,viewHolder.ll_member_imgs,false);
				CommonKit.showImage(imageView,item.getMembers().get(i).getHeadImg());
				viewHolder.ll_member_imgs.addView(imageView);
			}
			// The more icon depends on the join count, not the list size. With a join count of 9
			// and six members listed, six avatars and the more icon are shown. With no members
			// listed, the strip is hidden and no icon is added.
			if(item.getHasJoinCount()>6){
				ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_member_img,viewHolder.ll_member_imgs,false);
				imageView.setImageResource(R.drawable.user_header_more);
				viewHolder.ll_member_imgs.addView(imageView);
			}
		}else{
			viewHolder.ll_member_imgs.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds the views found once in newViewHolder so each bind writes to them without looking them
	 * up again.
	 */
	class ViewHolder {
		protected LinearLayout ll_member_imgs; //已加入的成员头像展示布局
		protected ImageView iv_img;  //分享封面图片
		protected ImageView iv_creater_img;  //创建者头像
		protected TextView tv_creater_name; //创建者名称
		protected TextView tv_title;
		protected TextView tv_peo_max;
		protected TextView tv_share_address;
		protected TextView tv_create_time;
		protected TextView tv_type;
	}
}
