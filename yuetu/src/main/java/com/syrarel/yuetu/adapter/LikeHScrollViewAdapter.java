/*
 * Supplies address items to YuetuHScrollView through its IHScrollViewAdapter contract, backed by a
 * list of AddressDetailData. getView inflates an item and fills its title, subtitle and first
 * image, then stores the holder and the tour address ID as keyed view tags. gotoAddressDetail
 * requests one address by ID and, on success, opens AddressDetailActivity with the returned data.
 */
package com.syrarel.yuetu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.YuetuHScrollView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.requestdto.GetTourAddressByIDReqDto;
import com.syrarel.yuetu.responsedto.AddressDetailData;
import com.syrarel.yuetu.responsedto.GetTourAddressByIDRespDto;
import com.syrarel.yuetu.ui.AddressDetailActivity;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.List;

public class LikeHScrollViewAdapter implements YuetuHScrollView.IHScrollViewAdapter, AppConst {

	private LayoutInflater inflater;
	private List<AddressDetailData> data;
	private BaseYueTuActivity owner;

	public LikeHScrollViewAdapter(BaseYueTuActivity owner, List<AddressDetailData> data) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(owner);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and filling happen only when no view is passed in. A passed-in view is
		// returned unchanged, and only its holder is read back from tag_first.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_address_item, parent, false);
			holder.llAddressbygpsItem = (LinearLayout) convertView.findViewById(R.id.ll_addressbygps_item);
			holder.ivAddressbygps = (ImageView) convertView.findViewById(R.id.iv_addressbygps);
			holder.tvAddressbygpsTitle = (TextView) convertView.findViewById(R.id.tv_addressbygps_title);
			holder.tvAddressbygpsSubTitle = (TextView) convertView.findViewById(R.id.tv_addressbygps_subtitle);

			// The inner layout also carries the item's tour address ID as a tag.
			holder.llAddressbygpsItem.setTag(data.get(position).getTourAddressID());
			holder.tvAddressbygpsTitle.setText(data.get(position).getMainTitle());
			holder.tvAddressbygpsSubTitle.setText(data.get(position).getSubTitle());
			// The image loads only when the address has images; otherwise the ImageView keeps its
			// inflated state.
			if (data.get(position).getAddressImgs() != null && data.get(position).getAddressImgs().size() > 0) {
				ImageLoader.getInstance().displayImage(data.get(position).getAddressImgs().get(0).getImgUrl(), holder.ivAddressbygps);
			}

			// The holder and the address ID sit under separate resource-ID keys, so one view can
			// carry both tags.
			convertView.setTag(R.id.tag_first, holder);
			convertView.setTag(R.id.tag_second, data.get(position).getTourAddressID());
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_first);
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout llAddressbygpsItem;
		ImageView ivAddressbygps;
		TextView tvAddressbygpsTitle;
		TextView tvAddressbygpsSubTitle;
	}
	
	private void gotoAddressDetail(String addressId) {
		GetTourAddressByIDReqDto reqDto = new GetTourAddressByIDReqDto();
		reqDto.setTaid(String.valueOf(addressId));
		// Customer ID 0 is sent when a login is needed; otherwise the logged-in user's ID is sent.
		if (LoginUserDao.needLogin()) {
			reqDto.setCustID(0);
		} else {
			reqDto.setCustID(LoginUserDao.getLoginUser().getUserId());
		}
		// Only the success path is handled here; processSuccess runs with the parsed
		// GetTourAddressByIDRespDto.
		RequestKit.sendGetRequest(AppUrls.TOURADDRESS_APPGETTOURADDRESSBYID, reqDto, new BaseResponseListener<GetTourAddressByIDRespDto>(owner) {
			@Override
			protected void processSuccess(GetTourAddressByIDRespDto responseDto) {
				AddressDetailData tourAddressByIDData = responseDto.getData();
				ParameterDto parameterDto = new ParameterDto();
				// The returned address data is handed to AddressDetailActivity under the key
				// "param_tour_address_dto".
				parameterDto.putExtra("param_tour_address_dto", tourAddressByIDData);
				owner.gotoActivity(AddressDetailActivity.class, parameterDto);
			}
		});
	}
}
