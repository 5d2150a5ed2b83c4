/*
 * Binds store listings, each a raw Map of server fields, into cell_store_list rows showing
 * picture, title, subtitle and prices. setDataToViewHolder first wipes the recycled row through
 * clearCache. It then fills the fields that have the expected type and works out which price text
 * to show. Prices appear as a red value after the yuetu_price label, with an optional
 * struck-through market price line.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreListAdapter extends BaseListViewAdapter<Map, StoreListAdapter.ViewHolder> {
    public StoreListAdapter(Context context, List<Map> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.imageView = (RoundImageView) view.findViewById(R.id.iv_img);
        holder.titleView = (TextView) view.findViewById(R.id.tv_title);
        holder.subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        holder.tourPriceView = (TextView) view.findViewById(R.id.tv_yuetu_price);
        holder.marketPriceView = (TextView) view.findViewById(R.id.tv_market_price);
        // The strike-through flag is set once per holder; marketPriceView's text changes on each
        // bind but keeps this paint.
        holder.marketPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        return holder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder holder) {
        // Clearing first matters because title, subtitle and picture are set only when their
        // fields have the right type, so stale values from the recycled row would otherwise
        // remain.
        clearCache(holder);
        Map item = getItem(position);

        if (item.get("Pictures") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String) item.get("Pictures"), holder.imageView);
        }
        if (item.get("Pictures") instanceof ArrayList && ((ArrayList) item.get("Pictures")).size() > 0) {
            ImageLoaderManger.getInstance().loadImage((String) ((ArrayList) item.get("Pictures")).get(0), holder.imageView);
        }

        if (item.get("Title") instanceof String) {
            holder.titleView.setText((String) item.get("Title"));
        }
        if (item.get("SubTitle") instanceof String) {
            holder.subTitleView.setText((String) item.get("SubTitle"));
        }

        String priceText = "";
        String marketPriceText = "";
        // ItemType "1" shows SingleFee as given and never a market price.
        if ("1".equals(item.get("ItemType"))) {
            if (item.get("SingleFee") instanceof String) {
                priceText = (String) item.get("SingleFee");
            }
        } else {
            Double yPrice = 0.0;
            Double mPrice = 0.0;

            // A missing or non-numeric price throws on toString or parsing and counts as 0, which
            // the checks below treat as absent.
            try {
                yPrice = Double.valueOf(item.get("TourPrice").toString());
            } catch (Exception ex) {
                yPrice = 0.0;
            }
            try {
                mPrice = Double.valueOf(item.get("MarketPrice").toString());
            } catch (Exception ex) {
                mPrice = 0.0;
            }

            // Worked cases: TourPrice 0 with MarketPrice "199" shows 199 as the main price and
            // hides the market line; TourPrice "88.00" with MarketPrice "120" shows 88.00 in red
            // plus a market line of 120. The shown text is the original field text, not the parsed
            // number.
            if (yPrice <= 0.0) {
                // 如果只有市场价，则显示市场价
                if (mPrice > 0.0) {
                    priceText = item.get("MarketPrice").toString();
                }
            } else {
                // 显示悦途价，有市场价时一并显示
                priceText = item.get("TourPrice").toString();
                if (mPrice > 0.0) {
                    marketPriceText = item.get("MarketPrice").toString();
                }
            }
        }

        if (priceText.isEmpty()) {
            holder.tourPriceView.setVisibility(View.GONE);
        } else {
            holder.tourPriceView.setVisibility(View.VISIBLE);
            // setText writes the label first and append adds the red price after it, so the colour
            // covers only the price.
            holder.tourPriceView.setText(context.getString(R.string.yuetu_price) + ":");
            SpannableStringBuilder withSpan = new SpannableStringBuilder(priceText);
            withSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, priceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tourPriceView.append(withSpan);
        }

        if (marketPriceText.isEmpty()) {
            holder.marketPriceView.setVisibility(View.GONE);
        } else {
            holder.marketPriceView.setVisibility(View.VISIBLE);
            holder.marketPriceView.setText(context.getString(R.string.market_price) + ":" + marketPriceText);
        }
        return position;
    }

    private void clearCache(ViewHolder holder) {
        holder.imageView.setImageResource(0);
        holder.titleView.setText("");
        holder.subTitleView.setText("");
        holder.tourPriceView.setText("");
        holder.marketPriceView.setText("");
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_store_list;
    }

    class ViewHolder {
        protected RoundImageView imageView;
        protected TextView titleView;
        protected TextView subTitleView;
        protected TextView tourPriceView;
        protected TextView marketPriceView;
    }
}
