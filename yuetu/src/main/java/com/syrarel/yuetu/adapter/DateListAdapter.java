/*
 * Fills each homepage list row from one engagement record: a cover picture, the creator's avatar
 * and name, how long ago it was created, its title, the appointment time, the address with a
 * distance, a fixed type tag and up to six member avatars. The overrides supply the row layout,
 * build a holder of the row's child views, and fill that holder from the item at a position. Click
 * listeners hand navigation to the owning activity: the avatar opens the creator's personal page,
 * and the address opens an address detail page.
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
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.OSSUtil;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.List;

public class DateListAdapter extends BaseListViewAdapter<DateInfo, DateListAdapter.ViewHolder> implements AppConst {

	/**
	 * The owning fragment's activity, cast to BaseYueTuActivity; the click listeners use it for
	 * navigation and the member loop uses it to inflate avatars. A fragment hosted by any other
	 * activity type makes the constructor throw ClassCastException.
	 */
	private BaseYueTuActivity mActivity;

	/**
	 * Keeps one row's child views so they are looked up once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		protected TextView tv_creater_name;
		protected ImageView iv_creater_img;
		protected LinearLayout ll_member_imgs;
		protected ImageView iv_img;
		protected TextView tv_create_time;
		protected TextView tv_title;
		protected TextView tv_date_time;
		protected TextView tv_date_address;
		protected TextView tv_type;
	}

	public DateListAdapter(BaseYuetuFragment owner, List<DateInfo> pList) {
		super(owner.getActivity(), pList);
		this.mActivity = (BaseYueTuActivity) owner.getActivity();
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.item_homepage_list;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		holder.iv_creater_img = (ImageView) convertView.findViewById(R.id.iv_create_img);
		holder.tv_creater_name = (TextView) convertView.findViewById(R.id.tv_create_name);
		holder.ll_member_imgs = (LinearLayout) convertView.findViewById(R.id.ll_member_imgs);
		holder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		// Field names differ from the layout IDs: tv_date_time is bound to tv_hold_time and
		// tv_date_address to tv_address.
		holder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_hold_time);
		holder.tv_date_address = (TextView) convertView.findViewById(R.id.tv_address);
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, ViewHolder viewHolder) {

		final DateInfo item = getItem(position);

		// Only the first picture is shown. Without pictures, any pending load is cancelled and the
		// drawable cleared, so a recycled row cannot show the previous item's cover.
		if (item.getPictures() != null && item.getPictures().size() > 0) {
			CommonKit.showImage(viewHolder.iv_img, OSSUtil.getImageUrl(item.getPictures().get(0)));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_img);
			viewHolder.iv_img.setImageDrawable(null);
		}

		viewHolder.tv_creater_name.setText(item.getName());
		if (StringUtils.isNotEmpty(item.getHeadimg())) {
			CommonKit.showImage(viewHolder.iv_creater_img, item.getHeadimg());
		} else {
			// The default drawable replaces a stale avatar left on a recycled row.
			viewHolder.iv_creater_img.setImageResource(R.drawable.header_bg);
		}
		// A new listener is set on every bind and captures this item, so a recycled row opens the
		// current creator.
		viewHolder.iv_creater_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.gotoPerCenter(item.getCreater());
			}
		});
		viewHolder.tv_create_time.setText(DateTimeUtils.getTimeElapse(item.getCreateAt()));
		viewHolder.tv_title.setText(item.getTitle());
		if (StringUtils.isNotBlank(item.getDateTime())) {
			viewHolder.tv_date_time.setText(DateTimeUtils.getTimeAppoint(item.getDateTime()));
		} else {
			// Clearing the text keeps a recycled row from showing the previous item's time.
			viewHolder.tv_date_time.setText("");
		}
		// The distance is added only when both coordinate strings exist; they are parsed to
		// doubles and measured against MainActivity's current position. For example, address
		// "Park" with distance text "d" displays "Park(d)".
		if (item.getLatitude() != null && item.getLongitude() != null) {
			String distanceStr = TourViewUtil.getDistanceStr(Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()),
					MainActivity.getLat(), MainActivity.getLng());
			viewHolder.tv_date_address.setText(item.getAddress().concat("(").concat(distanceStr).concat(")"));
		} else {
			viewHolder.tv_date_address.setText(item.getAddress());
		}

		viewHolder.tv_date_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tour address ID takes priority; without it, a non-blank POI id opens the
				// detail page from a DTO built on the spot, and with neither, the click does
				// nothing.
				if (item.getTourAddressID() != null) {
					mActivity.gotoAddrDetailPageById(item.getTourAddressID());
				} else if (StringUtils.isNotBlank(item.getPoiid())) {
					TourInfoDto tourInfoDto = new TourInfoDto();
					tourInfoDto.setPoiid(item.getPoiid());
					tourInfoDto.setTTAddress(item.getAddress());
					// The coordinate is "latitude,longitude", e.g. "31.2,121.5".
					tourInfoDto.setCoordinate(item.getLatitude() + "," + item.getLongitude());
					mActivity.gotoDetailPageByPoiid(tourInfoDto);
				}

			}

		});

		// Every row gets the same engagement tag, text colour and background.
		viewHolder.tv_type.setText(context.getString(R.string.tab_engagement));
		viewHolder.tv_type.setBackgroundResource(R.drawable.bg_date_tag);
		viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.color_light_red));

		// Old avatars are removed first, so a recycled row does not pile up avatars across binds.
		viewHolder.ll_member_imgs.removeAllViews();
		if (item.getMembers() != null && item.getMembers().size() > 0) {
			viewHolder.ll_member_imgs.setVisibility(View.VISIBLE);
			for (int i = 0; i < item.getMembers().size(); i++) {
				// At most six avatars are shown: the loop stops when i reaches 6.
				if (i == 6) {
					break;
				}
				ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_member_img, viewHolder.ll_member_imgs, false);
				CommonKit.showImage(imageView, item.getMembers().get(i).getHeadImg());
				viewHolder.ll_member_imgs.addView(imageView);
			}
			// The "more" icon depends on the hasMembers count, not on the list size. With a count
			// of 9, six avatars and the icon appear; with a count of 6, only the six avatars
			// appear.
			if (item.getHasMembers() > 6) {
				ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_member_img, viewHolder.ll_member_imgs, false);
				imageView.setImageResource(R.drawable.user_header_more);
				viewHolder.ll_member_imgs.addView(imageView);
			}
		} else {
			// Without members, the avatar strip is hidden so it takes no space.
			viewHolder.ll_member_imgs.setVisibility(View.GONE);
		}
	}

}
