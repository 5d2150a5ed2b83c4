/*
 * Binds travel-guide records, stored as maps, into cell_store_list rows: a title, a subtitle, a
 * remote picture and two prices. Prices arrive as strings and are parsed to doubles. Their values
 * decide which of the two price views appear, and the market price is drawn struck through.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class RaiderListAdapter extends BaseListViewAdapter<Map, RaiderListAdapter.ViewHolder> {

	public RaiderListAdapter(Context mContext, List<Map> list) {
		super(mContext, list);
	}

	@Override
	protected int getViewLayoutId(int position) {
		return R.layout.cell_store_list;
	}

	@Override
	protected ViewHolder newViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_img);
		holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
		holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
		holder.tourPriceView = (TextView) convertView.findViewById(R.id.tv_yuetu_price);
		holder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_market_price);
		// Setting these flags on the view's Paint strikes the market price through. This runs once
		// per inflated cell, and setFlags replaces the paint's existing flags with exactly these
		// two.
		holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		return holder;
	}

	@Override
	protected int setDataToViewHolder(int position, ViewHolder holder) {
		Map raider = getItem(position);
		if(raider.get("Title") instanceof String){
			holder.titleView.setText((String) raider.get("Title"));
		}
		if(raider.get("SubTitle") instanceof String){
			holder.subTitleView.setText((String)raider.get("SubTitle"));
		}
		if (raider.get("Pictures") instanceof String) {
			ImageLoaderManger.getInstance().loadImage((String) raider.get("Pictures"), holder.imageView);
		}
		// Both prices stay at 0.0, which hides their views below, when a key is absent or its
		// value is not a String.
		Double tourPrice = 0.0;
		Double marketPrice = 0.0;
		if (raider.get("TourPrice") instanceof String) {
			tourPrice = StringUtil.stringToDouble((String) raider.get("TourPrice"));
		}

		if (raider.get("MarketPrice") instanceof String) {
			marketPrice = StringUtil.stringToDouble((String) raider.get("MarketPrice"));
		}

		// A negative tour price with a positive market price moves the market price into the tour
		// slot: "-1" and "120" show only a red tour price of 120.0. A zero tour price is not
		// swapped, so "0" and "120" hide the tour view and show only the struck-through market
		// price.
		if ((tourPrice < 0) && (marketPrice > 0)) {
			tourPrice = marketPrice;
			marketPrice = 0.0;
		}

		if (tourPrice > 0) {
			holder.tourPriceView.setVisibility(View.VISIBLE);
			// The label is set first and the amount appended after it, so only the amount carries
			// the red span. Concatenating a Double writes at least one decimal, giving " ¥99.0".
			holder.tourPriceView.setText(context.getString(R.string.yuetu_price) + ":");

			String priceString = " ¥" + tourPrice;
			SpannableStringBuilder builder = new SpannableStringBuilder(priceString);
			builder.setSpan(new ForegroundColorSpan(Color.RED), 0, priceString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tourPriceView.append(builder);
		} else {
			holder.tourPriceView.setVisibility(View.GONE);
		}

		if (marketPrice > 0) {
			holder.marketPriceView.setVisibility(View.VISIBLE);
			holder.marketPriceView.setText(context.getString(R.string.market_price) + ": ¥" + marketPrice);
		} else {
			holder.marketPriceView.setVisibility(View.GONE);
		}

		return position;
	}
	class ViewHolder {
		protected RoundImageView imageView;
		protected TextView titleView;
		protected TextView subTitleView;
		protected TextView tourPriceView;
		protected TextView marketPriceView;
	}
}
