/*
 * Binds tour records into list rows through the base adapter's three hooks: getViewLayoutId picks
 * the row layout, newViewHolder looks up the row's child views once, and setDataToViewHolder fills
 * them for each position. The request type given at construction picks between two layouts and
 * decides whether the first row can show a contacts prompt. Taps on the row go through the host
 * activity to login, a person page, a place page, a support action, tour detail or the contact
 * list, and most of them first check LoginUserDao.needLogin.
 */
package com.syrarel.yuetu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.FeedPictureShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.ContactListActivity;
import com.syrarel.yuetu.ui.fragment.BaseYuetuFragment;
import com.syrarel.yuetu.utils.DateTimeUtils;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTourListAdapter extends BaseListViewAdapter<TourInfoDto, MyTourListAdapter.ViewHolder> implements AppConst {

	/**
	 * Host activity used for all navigation and string lookups; the fragment constructor casts the
	 * fragment's activity, so that activity must be a BaseYueTuActivity.
	 */
	private BaseYueTuActivity mActivity;

	/**
	 * A value of "3" selects item_tour_main and allows the first-row prompt; any other value, null
	 * included, selects item_tour_person.
	 */
	private String mRequestType;

	/**
	 * getActivity is read here, so the fragment must already be attached when the adapter is
	 * built.
	 */
	public MyTourListAdapter(BaseYuetuFragment owner, List<TourInfoDto> pList, String requestType) {
		super(owner.getActivity(), pList);
		this.mActivity = (BaseYueTuActivity) owner.getActivity();
		this.mRequestType = requestType;
	}

	public MyTourListAdapter(BaseYueTuActivity activity, List<TourInfoDto> pList, String requestType) {
		super(activity, pList);
		this.mActivity = activity;
		this.mRequestType = requestType;
	}

	@Override
	protected int getViewLayoutId(int position) {
		if ("3".equals(mRequestType)) {
			return R.layout.item_tour_main;
		} else {
			return R.layout.item_tour_person;
		}
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		// The same lookups run for both layouts, so each layout must provide every one of these
		// ids; later binding calls setVisibility on the prompt view without a null check.
		holder.tv_tt_cus_name = (TextView) convertView.findViewById(R.id.tv_tt_cus_name);
		holder.iv_tt_cus_head_img = (ImageView) convertView.findViewById(R.id.iv_tt_cus_head_img);
		holder.tv_tt_upd_time = (TextView) convertView.findViewById(R.id.tv_tt_upd_time);
		holder.tv_tt_des = (TextView) convertView.findViewById(R.id.tv_tt_des);
		holder.ll_image_view_layout = (FeedPictureShowView) convertView.findViewById(R.id.ll_image_view_layout);
		holder.iv_icon_map = (ImageView) convertView.findViewById(R.id.iv_icon_map);
		holder.tv_tt_address = (TextView) convertView.findViewById(R.id.tv_tt_address);
		holder.tv_tt_support_count = (TextView) convertView.findViewById(R.id.tv_tt_support_count);
		holder.tv_tt_comment_count = (TextView) convertView.findViewById(R.id.tv_tt_comment_count);
		holder.item_feed_contact_using = (RelativeLayout) convertView.findViewById(R.id.item_feed_contact_using);
		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
		// Only row 0 of the main layout may show the prompt, and every other path hides it,
		// because recycled row views would otherwise keep a prompt shown for an earlier position.
		if (position == 0 && "3".equals(mRequestType)) {
			// The dismissal flag is kept by LoginUserDao, so once the user closes the prompt every
			// later bind takes the hiding branch below.
			if (!LoginUserDao.isClosedUploadContactTip()) {
				viewHolder.item_feed_contact_using.setVisibility(View.VISIBLE);
				viewHolder.item_feed_contact_using.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
				// The prompt's buttons are found on each bind from the prompt view itself, not
				// cached in the holder.
				Button btnUsingAddressBook = (Button) viewHolder.item_feed_contact_using
						.findViewById(R.id.btn_using_address_book);
				ImageButton close = (ImageButton) viewHolder.item_feed_contact_using
						.findViewById(R.id.ib_close_using_address_book);
				btnUsingAddressBook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A user who needs to log in is sent to login first; otherwise the contact
						// list screen opens.
						if (LoginUserDao.needLogin()) {
							mActivity.gotoLogin();
						} else {
							alertUsingAddressBook();
						}
					}
				});
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the prompt at once and records the dismissal, so the next bind of
						// row 0 keeps it hidden.
						viewHolder.item_feed_contact_using.setVisibility(View.GONE);
						LoginUserDao.setClosedUploadContactTip();
					}
				});
			} else {
				viewHolder.item_feed_contact_using.setVisibility(View.GONE);
			}
		} else {
			viewHolder.item_feed_contact_using.setVisibility(View.GONE);
		}
		// The item's customer result is dereferenced without a check, so every item must carry
		// one.
		final TourInfoDto item = getItem(position);
		viewHolder.tv_tt_cus_name.setText(item.getCustomerResult().getName());
		if (StringUtils.isNotEmpty(item.getCustomerResult().getHeadimg())) {
			CommonKit.showImage(viewHolder.iv_tt_cus_head_img, item.getCustomerResult().getHeadimg());
		} else {
			viewHolder.iv_tt_cus_head_img.setImageResource(R.drawable.header_bg);
		}
		viewHolder.iv_tt_cus_head_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When login is needed, any avatar opens that person's page; when logged in, only
				// other users' avatars do, so tapping an avatar whose customer ID equals the
				// logged-in ID does nothing.
				if (LoginUserDao.needLogin()) {
					mActivity.gotoPerCenter(item.getCustomerResult());
				} else if (!item.getCustomerID().equals(LoginUserDao.getLoginCustomerId())) {
					mActivity.gotoPerCenter(item.getCustomerResult());
				}
			}
		});
		// The update time string is parsed with Long.valueOf, so a null or non-numeric value
		// throws NumberFormatException while binding.
		viewHolder.tv_tt_upd_time.setText(DateTimeUtils.getTimeElapse(Long.valueOf(item.getTTUpdateTime())));
		viewHolder.tv_tt_des.setText(item.getTTDes());
		// Each image becomes a BigImageDto holding its name, a full-size path and a small-image
		// path, both built from the same customer ID and tour ID; with no images the picture view
		// is emptied so a recycled row does not show old pictures.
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
        // A blank place ID hides the map icon and address as INVISIBLE, keeping their space;
        // otherwise both are shown and both open the same place page.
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
		// drawSuportImage gets true when the item's support ID is non-blank and false otherwise,
		// along with the count and the support label.
		viewHolder.tv_tt_support_count.setText(item.getSuportCount() + "");
		if (StringUtils.isNotBlank(item.getSuportId())) {
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count, true, item.getSuportCount(),
					mActivity.getString(R.string.lbl_support));
		} else {
			TourViewUtil.drawSuportImage(viewHolder.tv_tt_support_count, false, item.getSuportCount(),
					mActivity.getString(R.string.lbl_support));
		}
		viewHolder.tv_tt_support_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUserDao.needLogin()) {
					mActivity.gotoLogin();
				} else {
					mActivity.sendSupport(item, v);
				}
			}
		});
		// The count is appended only when positive: 0 shows the label alone, 5 shows the label
		// followed by "5".
		viewHolder.tv_tt_comment_count.setText(mActivity.getString(R.string.lbl_comment)
                + (item.getCommentCount() > 0 ? String.valueOf(item.getCommentCount()) : ""));
		viewHolder.tv_tt_comment_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginUserDao.needLogin()) {
					mActivity.gotoLogin();
				} else {
					mActivity.gotoTourDetail(item);
				}
			}
		});
	}

    private void showAddress(TourInfoDto item) {
        mActivity.gotoDetailPageByPoiid(item);
    }

    /**
     * Forwards straight to the contact list launch.
     */
    private void alertUsingAddressBook() {
		gotoExpressGratitude();
	}

	private void gotoExpressGratitude() {
		Intent intent = new Intent(mActivity, ContactListActivity.class);
		// Request code 1 is used; the result is delivered to the host activity's onActivityResult,
		// not to this adapter.
		mActivity.startActivityForResult(intent, 1);
	}

	/**
	 * Holds one row's child views so binding does not repeat the view lookups.
	 */
	class ViewHolder {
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
	}
}
