/*
 * Shows destination entries in a list, each row with an image, a title, an address line and an
 * optional price area. BaseListViewAdapter takes its layout id and view holder from the overridden
 * hooks, and setDataToViewHolder fills a holder for one position. The image URL is
 * AppUrls.getHost2() followed by the item's image path. Before any price is written, every price
 * view is hidden, so a reused row never keeps the prices of the item it showed before. Which price
 * views then show depends on which of the two price strings are non-blank.
 */
package com.syrarel.yuetu.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.acommon.ui.BaseListViewAdapter;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.responsedto.AddressListRespDto;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.text.MessageFormat;
import java.util.List;

/**
 * 目的地列表的adapter
 *
 */
public class AddressListAdapter extends BaseListViewAdapter<AddressListRespDto.Data, AddressListAdapter.ViewHolder>
        implements AppConst {

    /**
     * Kept so the price label pattern can be read from the activity's string resources while
     * binding.
     */
    private BaseYueTuActivity mActivity;

    public AddressListAdapter(BaseYueTuActivity activity, List<AddressListRespDto.Data> pList) {
        super(activity, pList);
        this.mActivity = activity;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.item_address_list;
    }

    @Override
    protected AddressListAdapter.ViewHolder newViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        holder.tv_detail_address = (TextView) convertView.findViewById(R.id.tv_detail_address);

        holder.mLlPrice = (LinearLayout) convertView.findViewById(R.id.ll_price);
        holder.mTvTourPrice = (TextView) convertView.findViewById(R.id.tv_tourPrice);
        holder.mTvMarketPrice = (TextView) convertView.findViewById(R.id.tv_marketPrice);
        holder.mTvTourPriceUnit = (TextView) convertView.findViewById(R.id.tv_tour_price_unit);

        return holder;
    }

    @Override
    protected void setDataToViewHolder(int position, AddressListAdapter.ViewHolder viewHolder) {
        AddressListRespDto.Data item = getItem(position);
        // The host prefix is joined to the item's path by plain string concatenation, so the path
        // is expected to be relative to that host. The display options are shared from the
        // application class.
        ImageLoader.getInstance().displayImage(AppUrls.getHost2() + item.getImgUrl(), viewHolder.iv_img, YueTuApplication.mNormalImageOptions);

        viewHolder.tv_title.setText(item.getAddressName());
        viewHolder.tv_detail_address.setText(item.getAddressInfo());

        // 添加价格
        viewHolder.mLlPrice.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps these views' space in the layout, so rows keep the same
        // height whether or not a price is shown.
        viewHolder.mTvTourPrice.setVisibility(View.INVISIBLE);
        viewHolder.mTvTourPriceUnit.setVisibility(View.INVISIBLE);
        viewHolder.mTvMarketPrice.setVisibility(View.INVISIBLE);

        // If both prices are blank, the whole price area stays hidden as reset above.
        if (StringKit.isNotBlank(item.getMarketPrice()) || StringKit.isNotBlank(item.getTourPrice())) {
            viewHolder.mLlPrice.setVisibility(View.VISIBLE);

            // When present, the tour price fills the main price slot together with its unit.
            if (StringKit.isNotBlank(item.getTourPrice())) {
                viewHolder.mTvTourPrice.setVisibility(View.VISIBLE);
                viewHolder.mTvTourPriceUnit.setVisibility(View.VISIBLE);
                viewHolder.mTvTourPrice.setText(String.valueOf(item.getTourPrice()));
            }

            if (StringKit.isNotBlank(item.getMarketPrice())) {
                // With no tour price, the market price takes the main slot as well as its own line
                // below. For example, a blank tour price and a market price of "120" show 120 with
                // the unit, and 120 again through the label pattern.
                if (StringKit.isBlank(item.getTourPrice())) {
                    viewHolder.mTvTourPrice.setVisibility(View.VISIBLE);
                    viewHolder.mTvTourPriceUnit.setVisibility(View.VISIBLE);
                    viewHolder.mTvTourPrice.setText(String.valueOf(item.getMarketPrice()));
                }

                viewHolder.mTvMarketPrice.setVisibility(View.VISIBLE);
                // MessageFormat puts the market price into the pattern taken from the
                // lbl_price_display resource.
                viewHolder.mTvMarketPrice.setText(MessageFormat.format(mActivity.getString(R.string.lbl_price_display), item.getMarketPrice()));
                // Strike-through is added to the paint's existing flags. It stays on
                // the recycled view, which is only made visible in this branch.
                viewHolder.mTvMarketPrice.setPaintFlags(viewHolder.mTvMarketPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    /**
     * Holds the row's views after newViewHolder looks them up, so binding does not search the view
     * tree again.
     */
    class ViewHolder {
        protected ImageView iv_img;
        protected TextView tv_title;
        protected TextView tv_detail_address;

        protected LinearLayout mLlPrice;
        protected TextView mTvTourPrice;
        protected TextView mTvMarketPrice;
        protected TextView mTvTourPriceUnit;
    }
}
