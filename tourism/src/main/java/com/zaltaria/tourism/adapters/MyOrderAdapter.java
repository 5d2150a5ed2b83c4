/*
 * Fills cell_my_order rows from MyOrderModel objects for a list built on BaseListViewAdapter.
 * newViewHolder looks up the four views once for each inflated cell. setDataToViewHolder then
 * binds the model at a given position into those cached views: a remote image, a title and two
 * subtitles.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.models.MyOrderModel;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.List;

public class MyOrderAdapter extends BaseListViewAdapter<MyOrderModel, MyOrderAdapter.ViewHolder> {

	public MyOrderAdapter(Context mContext, List<MyOrderModel> list) {
		super(mContext, list);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.cell_my_order;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_order_image);
		holder.titleView = (TextView) convertView.findViewById(R.id.tv_order_title_text);
		holder.subTextView1 = (TextView) convertView.findViewById(R.id.tv_order_sub_title_text1);
		holder.subTextView2 = (TextView) convertView.findViewById(R.id.tv_order_sub_title_text2);

		return holder;
	}

	@Override
	protected int setDataToViewHolder(int position, ViewHolder holder) {
		MyOrderModel model = getItem(position);
		ImageLoaderManger.getInstance().loadImage(model.imageURL, holder.imageView);
		holder.titleView.setText(model.title);
		holder.subTextView1.setText(model.subTitle1);
		holder.subTextView2.setText(model.subTitle2);
		// subTitle2TextColor is used as a color resource id, not as a color value, so it must name
		// an entry in the app's resources; resolving it through the context gives the actual color
		// of the second subtitle.
		holder.subTextView2.setTextColor(context.getResources().getColor(model.subTitle2TextColor));

		return position;
	}
	class ViewHolder {
		protected RoundImageView imageView;
		protected TextView titleView;
		protected TextView subTextView1;
		protected TextView subTextView2;
	}
}
