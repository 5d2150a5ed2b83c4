/*
 * Shows the user's collected items (CollectionModel) in ListView rows with an image, a title, a
 * subtitle, a type badge and a like icon. A tap on the like icon sends a server request chosen by
 * the item's type. Only after that request succeeds does removeCollection drop the item from the
 * local CollectionDao and from the list. Types 1 and 2 send a praise request DTO with type 2 that
 * carries the login user's id, and type 2 also sends the session id. Types 3 and 4 call a
 * collection delete URL by collection id, and any other type sends nothing.
 */
package com.syrarel.yuetu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dao.CollectionDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.model.CollectionModel;
import com.syrarel.yuetu.requestdto.AddAddressPraiseReqDto;
import com.syrarel.yuetu.requestdto.AddTravelPraiseReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;
import java.util.Map;

public class MyPraiseListAdapter extends BaseListViewAdapter<CollectionModel, MyPraiseListAdapter.ViewHolder> implements AppConst {

	private BaseYueTuActivity ownerActivity;

	public MyPraiseListAdapter(BaseYueTuActivity owner, List<CollectionModel> data) {
		super(owner, data);

		ownerActivity = owner;
	}

	@Override
	protected int getViewLayoutId(int viewType) {
		return R.layout.item_tour_travel;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.iv_travel_img = (ImageView) convertView.findViewById(R.id.iv_travel_img);
		holder.iv_travel_mark = (ImageView) convertView.findViewById(R.id.iv_travel_mark);
		holder.tv_travel_title = (TextView) convertView.findViewById(R.id.tv_travel_title);
		holder.tv_travel_place = (TextView) convertView.findViewById(R.id.tv_travel_place);
		holder.iv_travel_like = (ImageView) convertView.findViewById(R.id.iv_travel_like);

		return holder;
	}

	@Override
	protected void setDataToViewHolder(final int position, ViewHolder viewHolder) {

		final CollectionModel item = getItem(position);

		ImageLoader.getInstance().displayImage(item.getImage(), viewHolder.iv_travel_img, YueTuApplication.mNormalImageOptions);
		viewHolder.tv_travel_title.setText(item.getTitle());
		viewHolder.tv_travel_place.setText(item.getSubTitle());

		if (item.getType() == 1) {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.bt_didian);
		} else if (item.getType() == 2) {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.bt_gonglue);
		} else if (item.getType() == 3) {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.bt_yuehui);
		} else if (item.getType() == 4) {
			viewHolder.iv_travel_mark.setImageResource(R.drawable.bt_gongxiang);
		}

		viewHolder.iv_travel_like.setImageResource(R.drawable.icons_shoucang_click);
		// The listener is set again on every bind, so a reused row acts on the item it now shows
		// and not on the one it showed before.
		viewHolder.iv_travel_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				removeTravelPraise(item, position);

			}
		});
	}

	/**
	 * Picks the endpoint by item type: types 1 and 2 identify the item by dataId, while types 3
	 * and 4 use collectionId.
	 */
	private void removeTravelPraise(final CollectionModel item, final int position) {
		if (item.getType() == 1) {
			AddAddressPraiseReqDto reqDto = new AddAddressPraiseReqDto();
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
			// Appending "" turns the numeric id into the string the request DTO expects.
			reqDto.setAddressID(item.getDataId() + "");
			reqDto.setType(2);

			RequestKit.sendGetRequest(AppUrls.TOURADDRESS_APPADDADDRESSPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(ownerActivity) {
				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					// The captured item is removed when the response arrives, not read again by
					// position.
					removeCollection(item);

				}
			});
		} else if (item.getType() == 2) {
			LoginUserDto user = LoginUserDao.getLoginUser();

			AddTravelPraiseReqDto reqDto = new AddTravelPraiseReqDto();
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
			reqDto.setSessionid(user.getSessionId());
			reqDto.setTravelID(item.getDataId() + "");
			reqDto.setType(2);

			RequestKit.sendGetRequest(AppUrls.TOURTRAVEL_APPADDTRAVELPRAISE, reqDto, new BaseResponseListener<BaseRespDto>(ownerActivity) {
				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					removeCollection(item);
				}
			});
		} else if (item.getType() == 3 || item.getType() == 4) {
			// The login user's request parameters are extended with id and encoded into the query
			// string, so the request itself carries no DTO.
			Map<String, String> param = LoginUserDao.getLoginUser().getRequestParams();
			param.put("id", item.getCollectionId() + "");

			String url = RequestKit.buildParameterToUri(AppUrls.COLLECTION_DEL, param);

			RequestKit.sendGetRequest(url, null, new BaseResponseListener<BaseRespDto>(ownerActivity) {

				@Override
				protected void processSuccess(BaseRespDto responseDto) {
					removeCollection(item);
				}

			});
		}
	}

	/**
	 * Local cleanup runs only after the server confirms: the row is deleted from CollectionDao by
	 * dataId and type, removed from the adapter's list, and then notifyDataSetChanged redraws the
	 * ListView. A null model does nothing, not even the toast.
	 */
	private void removeCollection(CollectionModel model) {
		if (model != null) {
			MessageKit.showToast(ownerActivity.getString(R.string.msg_cancel_praise));
			CollectionDao.getInstance().delete(model.getDataId(), model.getType());
			removeItem(model);
			notifyDataSetChanged();
		}
	}

	class ViewHolder {
		protected ImageView iv_travel_img;
		protected ImageView iv_travel_mark;
		protected TextView tv_travel_title;
		protected TextView tv_travel_place;
		protected ImageView iv_travel_like;
	}
}
