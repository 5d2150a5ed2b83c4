/*
 * Shows the user's praised items (GetPerPraiseData) in a RecyclerView with an image, a title, a
 * subtitle, a type badge and a like icon, and lets the owning MyPraiseTabFragment react. A tap on
 * the like icon first checks login and sends the user to the fragment's login screen if needed.
 * Otherwise removeTravelPraise picks an address or travel praise request by objType and sends it
 * with type 2. After a successful response the item is removed, the adapter is notified, and the
 * fragment's praise count is set to the new size. A tap on the row goes to an
 * OnRecyclerViewItemClickListener that each ViewHolder captures when it is created.
 */
package com.syrarel.yuetu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.requestdto.AddAddressPraiseReqDto;
import com.syrarel.yuetu.requestdto.AddTravelPraiseReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.GetPerPraiseRespDto;
import com.syrarel.yuetu.ui.fragment.MyPraiseTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 */
public class MyPraiseTabListAdapter extends RecyclerView.Adapter<MyPraiseTabListAdapter.ViewHolder> implements AppConst {

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	private MyPraiseTabFragment mOwner;

	/**
	 * Holds the caller's list as the same object; the constructor turns null into an empty list,
	 * so getItemCount returns 0.
	 */
	private List<GetPerPraiseRespDto.GetPerPraiseData> datas = null;

	public MyPraiseTabListAdapter(MyPraiseTabFragment owner, List<GetPerPraiseRespDto.GetPerPraiseData> list) {
		mOwner = owner;
		datas = list;

		if (datas == null) {
			datas = new ArrayList<GetPerPraiseRespDto.GetPerPraiseData>();
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Only the list changes here; the caller notifies the adapter afterwards, as
	 * removeTravelPraise does.
	 */
	public void removeItem(GetPerPraiseRespDto.GetPerPraiseData item) {
		if (datas.contains(item)) {
			datas.remove(item);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour_travel, parent, false);
		// The listener is read when the holder is created, so setOnItemClickListener must be
		// called before rows are built.
		return new ViewHolder(view, mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		final GetPerPraiseRespDto.GetPerPraiseData item = datas.get(position);
		ImageLoader.getInstance().displayImage(item.getObjHeadImg(), viewHolder.iv_travel_img, YueTuApplication.mNormalImageOptions);
		viewHolder.tv_travel_title.setText(item.getObjTitle());
		viewHolder.tv_travel_place.setText(item.getObjSubTitle());
		viewHolder.iv_travel_mark.setVisibility(View.INVISIBLE);
		// objType 1 gets the didian badge and every other value gets gonglue; both branches make
		// the badge visible, so a reused row always shows one.
		if (item.getObjType() == 1) {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.didian);
			viewHolder.iv_travel_mark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.gonglue);
			viewHolder.iv_travel_mark.setVisibility(View.VISIBLE);
		}

		viewHolder.iv_travel_like.setImageResource(R.drawable.icons_shoucang_click);
		// The like icon has its own listener, so a tap on it leads to removal and not to the row's
		// item click; the position used is the one from this bind.
		viewHolder.iv_travel_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LoginUserDao.needLogin()) {
					mOwner.gotoLogin();
				} else {
					// The row's id and objType are passed to the request, and removeTravelPraise
					// reads the item again from the list at this position.
					removeTravelPraise(item.getTravelOrAddressID(), item.getObjType(), position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private OnRecyclerViewItemClickListener mListener;
		protected ImageView iv_travel_img;
		protected ImageView iv_travel_mark;
		protected TextView tv_travel_title;
		protected TextView tv_travel_place;
		protected ImageView iv_travel_like;

		public ViewHolder(View convertView, OnRecyclerViewItemClickListener listener) {
			super(convertView);
			mListener = listener;

			convertView.setOnClickListener(this);
			iv_travel_img = (ImageView) convertView.findViewById(R.id.iv_travel_img);
			iv_travel_mark = (ImageView) convertView.findViewById(R.id.iv_travel_mark);
			tv_travel_title = (TextView) convertView.findViewById(R.id.tv_travel_title);
			tv_travel_place = (TextView) convertView.findViewById(R.id.tv_travel_place);
			iv_travel_like = (ImageView) convertView.findViewById(R.id.iv_travel_like);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	public interface OnRecyclerViewItemClickListener {
		public void onItemClick(View view, int position);
	}

	/**
	 * 取消赞
	 * 
	 * @param tourTravelID
	 */
	private void removeTravelPraise(Integer tourTravelID, Integer objType, final int position) {
		// objType is unboxed for the comparison and tourTravelID is converted with toString, so
		// neither of them may be null.
		final GetPerPraiseRespDto.GetPerPraiseData item = datas.get(position);
		if (objType == 1) {
			AddAddressPraiseReqDto reqDto = new AddAddressPraiseReqDto();
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
			reqDto.setAddressID(tourTravelID.toString());
			// Both branches send type 2 with the login user's id, and the travel request also
			// carries the session id.
			reqDto.setType(2);

			RequestKit.sendGetRequest(AppUrls.TOURADDRESS_APPADDADDRESSPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(mOwner.getActivity()) {
				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					MessageKit.showToast(responseDto.getMessage());
					// Removes the item that was at position when the request was sent, so earlier
					// removals do not shift the target.
					removeItem(item);
					notifyDataSetChanged();
					// The fragment's count follows the list size: with 5 items, one removal sets
					// it to 4.
					mOwner.setPraiseCount(getItemCount());
				}
			});
		} else {
			LoginUserDto user = LoginUserDao.getLoginUser();

			AddTravelPraiseReqDto reqDto = new AddTravelPraiseReqDto();
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
			reqDto.setSessionid(user.getSessionId());
			reqDto.setTravelID(tourTravelID.toString());
			reqDto.setType(2);

			RequestKit.sendGetRequest(AppUrls.TOURTRAVEL_APPADDTRAVELPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(mOwner.getActivity()) {
				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					MessageKit.showToast(responseDto.getMessage());
					removeItem(item);
					notifyDataSetChanged();
					notifyDataSetChanged();
					mOwner.setPraiseCount(getItemCount());
				}
			});
		}

	}
}
