/*
 * Binds travel notes to rows with the first address image as cover, title, subtitle and a like
 * icon, and handles the like toggle. A tap on the icon sends the user to login when needed;
 * otherwise addTravelPraise sends a request that adds or removes the like based on the item's
 * isPraise. The item's isPraise, and the icon while it still shows that item, change only after
 * the server reports success. The icon's tag links it to the item it shows, which lets the
 * response tell whether the row has since been rebound.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.AddTravelPraiseReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;

public class TourTravelListAdapter extends
		BaseListViewAdapter<GetTourTravelRespDto.GetTourTravelData, TourTravelListAdapter.ViewHolder> {

	private BaseYueTuActivity mOwner;

	public TourTravelListAdapter(BaseYueTuActivity owner, List<GetTourTravelRespDto.GetTourTravelData> pList) {
		super(owner, pList);
		mOwner = owner;
	}

	@Override
	protected int getViewLayoutId(int i) {
		return R.layout.item_tour_travel;
	}

	@Override
	protected ViewHolder newViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.iv_travel_img = (ImageView) view.findViewById(R.id.iv_travel_img);
		holder.iv_travel_mark = (ImageView) view.findViewById(R.id.iv_travel_mark);
		holder.tv_travel_title = (TextView) view.findViewById(R.id.tv_travel_title);
		holder.tv_travel_place = (TextView) view.findViewById(R.id.tv_travel_place);
		holder.iv_travel_like = (ImageView) view.findViewById(R.id.iv_travel_like);

		return holder;
	}

	@Override
	protected void setDataToViewHolder(int position, final ViewHolder viewHolder) {
		final GetTourTravelRespDto.GetTourTravelData item = getItem(position);

		List<GetTourTravelRespDto.AddressImgsData> addressImgsDatas = item.getAddressImgs();
		// Only the first address image is used as the cover. A null or empty list clears the cover.
		if (addressImgsDatas != null && addressImgsDatas.size() > 0) {
			ImageLoader.getInstance().displayImage(addressImgsDatas.get(0).getImgUrl(), viewHolder.iv_travel_img,
					YueTuApplication.mNormalImageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_travel_img);
			viewHolder.iv_travel_img.setImageDrawable(null);
		}

		viewHolder.tv_travel_title.setText(item.getTitle());
		viewHolder.tv_travel_place.setText(item.getSubTitle());

		// The mark icon is hidden on every row.
		viewHolder.iv_travel_mark.setVisibility(View.INVISIBLE);//隐藏精华标志

		// The tag records which item this icon shows now; the praise response compares against it.
		viewHolder.iv_travel_like.setTag(item);

		// isPraise 0 shows the not-liked icon; any other value shows the liked icon.
		if (item.getIsPraise() == 0) {	//0为未点赞
			viewHolder.iv_travel_like.setImageResource(R.drawable.collection);
		} else {
			viewHolder.iv_travel_like.setImageResource(R.drawable.collection_on);
		}

		viewHolder.iv_travel_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only a logged-in user reaches addTravelPraise, which reads the login user for
				// the request.
				if (LoginUserDao.needLogin()) {
					mOwner.gotoLogin();
				} else {
					addTravelPraise(item, viewHolder.iv_travel_like);
				}
			}
		});

	}

	/**
	 * 添加游记赞
	 * */
	private void addTravelPraise(final GetTourTravelRespDto.GetTourTravelData item, final ImageView iv_travel_like) {
		String tourTravelID = item.getTourTravelID();
		// The state at tap time decides the request type and which way the item flips, even if the
		// item changes before the response arrives.
		final Integer isPraise = item.getIsPraise();
		LoginUserDto user = LoginUserDao.getLoginUser();
		AddTravelPraiseReqDto reqDto = new AddTravelPraiseReqDto();
		reqDto.setCustID(user.getUserId());
		reqDto.setSessionid(user.getSessionId());
		reqDto.setTravelID(tourTravelID);
		// Type 1 adds a like and type 2 removes it; isPraise 0 sends 1 and any other value sends
		// 2.
		if (isPraise == 0) {
			//未点赞则点赞
			reqDto.setType(1);
		} else {
			//点赞过则取消赞
			reqDto.setType(2);
		}

		// Only success is handled here; on other outcomes this code leaves the item and the icon
		// unchanged.
		mOwner.sendGetRequest(AppUrls.TOURTRAVEL_APPADDTRAVELPRAISE, reqDto,
				new BaseResponseListener<BaseRespDto>(mOwner) {
			@Override
			protected void processSuccess(BaseRespDto responseDto) {
				// The item is updated, and the icon too while it still shows this item, only after
				// the server reports success. This way a later rebind shows the same state as the icon.
				boolean stillBound = iv_travel_like.getTag() == item;
				// With isPraise 0 at tap time, success sets the item to 1 and shows the liked
				// icon. Otherwise it sets the item to 0 and shows the not-liked icon.
				if (isPraise == 0) {
					if (stillBound) {
						iv_travel_like.setImageResource(R.drawable.collection_on);
					}
					item.setIsPraise(1);
				} else {
					if (stillBound) {
						iv_travel_like.setImageResource(R.drawable.collection);
					}
					item.setIsPraise(0);
				}
				// The server's message is shown as a toast after each success.
				MessageKit.showToast(responseDto.getMessage());
			}
		});

	}


	/**
	 * Views found once per row; iv_travel_like also carries the bound item as its tag.
	 */
	class ViewHolder {
		protected ImageView iv_travel_img;//游记封图
		protected ImageView iv_travel_mark;//精华标志
		protected TextView tv_travel_title;//游记标题
		protected TextView tv_travel_place;//游记地点
		protected ImageView iv_travel_like;//游记点赞
	}

}
