/*
 * Lists the user's commodities, each with a picture, a title, a price shown in red after a label,
 * a status icon and a member count. A "check users" text in each cell reports its row to a
 * listener. That click listener is attached once per holder in newViewHolder and finds the row
 * through the position tag written on every bind, so a reused cell reports the row it currently
 * shows. Every field is reset on each bind, with fallbacks for missing data, so no value carries
 * over from a previous row.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCommodityAdapter extends BaseListViewAdapter<Map<String, Object>, MyCommodityAdapter.ViewHolder> {

    /**
     * Receives the position of the row whose check-users text was tapped.
     */
    public interface MyCommodityAdapterListener {
        public abstract void onClickCheckUser(int position);
    }

    private MyCommodityAdapterListener commodityAdapterListener;

    public MyCommodityAdapter(Context context, List<Map<String, Object>> dataList) {
        super(context, dataList);
    }

    public void setCommodityAdapterListener(MyCommodityAdapterListener l) {
        commodityAdapterListener = l;
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.roundImageView = (RoundImageView)view.findViewById(R.id.iv_commodity_image);
        viewHolder.titleView = (TextView)view.findViewById(R.id.tv_commodity_title);
        viewHolder.priceView = (TextView)view.findViewById(R.id.tv_commodity_price);
        viewHolder.joinCountView = (TextView)view.findViewById(R.id.tv_scheduled_user_count);
        viewHolder.checkJoinCountView = (TextView)view.findViewById(R.id.tv_scheduled_user);
        viewHolder.statusView = (ImageView)view.findViewById(R.id.iv_commodity_status);

        // Set once per holder. It reads the row from the view's tag at click time instead of
        // capturing a position, which would go stale when the cell is reused.
        viewHolder.checkJoinCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, or before a bind has stored an Integer tag, the tap does
                // nothing.
                if(commodityAdapterListener != null
                        && view.getTag() instanceof Integer) {
                    commodityAdapterListener.onClickCheckUser((int)view.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    protected int setDataToViewHolder(int position, ViewHolder viewHolder) {
        Map<String, Object> map = getItem(position);
        if(map.get("Title") instanceof String) {
            viewHolder.titleView.setText((String)map.get("Title"));
        } else {
            viewHolder.titleView.setText("");
        }
        // For a SingleFee of "120", the view gets the price label and ": ", then "120" appended in
        // red, with the span covering exactly the fee's characters. A missing, non-string or empty
        // fee clears the text.
        if(map.get("SingleFee") instanceof String && !((String)map.get("SingleFee")).isEmpty()) {
            viewHolder.priceView.setText(context.getString(R.string.price) + ": ");

            SpannableStringBuilder builder = new SpannableStringBuilder((String)map.get("SingleFee"));
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    ((String) map.get("SingleFee")).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.priceView.append(builder);
        } else {
            viewHolder.priceView.setText("");
        }
        // Only the string "3" shows the status icon; any other value hides it, so a numeric 3 does
        // not match.
        if("3".equals(map.get("auditStatus"))) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // Pictures may be a single URL string or a list of URLs, and for a list only the first is
        // loaded. A missing value or an empty list shows the default image, so a reused cell loses
        // its old picture.
        if(map.get("Pictures") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String)map.get("Pictures"), viewHolder.roundImageView);
        } else if(map.get("Pictures") instanceof ArrayList && ((ArrayList<String>)map.get("Pictures")).size() > 0) {
            ImageLoaderManger.getInstance().loadImage(((ArrayList<String>)map.get("Pictures")).get(0), viewHolder.roundImageView);
        } else {
            viewHolder.roundImageView.setImageResource(R.drawable.image_load_default);
        }
        // The count is the size of the Members list, formatted into the enter_count string. Any
        // value that is not an ArrayList counts as 0.
        if(map.get("Members") instanceof ArrayList) {
            viewHolder.joinCountView.setText(String.format(context.getString(R.string.enter_count), ((ArrayList) map.get("Members")).size()));
        } else {
            viewHolder.joinCountView.setText(String.format(context.getString(R.string.enter_count), 0));
        }
        // Read by the click listener set up in newViewHolder to report this row.
        viewHolder.checkJoinCountView.setTag(position);
        return position;
    }

    @Override
    protected int getViewLayoutId(int position) {
        return R.layout.cell_my_commodity;
    }

    class ViewHolder {
        // 图像
        protected RoundImageView roundImageView;
        // 标题
        protected TextView titleView;
        // 价格
        protected TextView priceView;
        // 参加用户数
        protected TextView joinCountView;
        // 查看参加用户
        protected TextView checkJoinCountView;
        // 商品状态
        protected ImageView statusView;
    }
}
