/*
 * Binds walk entries, each a map with keys such as "Title", "short_des", "Pictures",
 * "HasJoinCount" and "is_join", to one cell layout through MultiBaseAdapter's convert callback.
 * For each row it finds the cell's views and hides an empty headline or body. It loads the avatar
 * and picture through the shared image loader and sizes the picture to half the screen width at
 * the image's aspect ratio. It then shows the join count, with a selected state when the user has
 * joined.
 */
package com.zaltaria.tourism.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.views.CircleImageView;
import com.zaltaria.tourism.components.views.MultiBaseAdapter;
import com.zaltaria.tourism.components.views.ViewHolder;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.List;
import java.util.Map;

public class MyAbilityToWalkAdapter extends MultiBaseAdapter<Map<String, Object>> {

    private List<Map<String, Object>> dataList;
    private Context context;
    /**
     * Picture view of the row being bound. convert assigns it just before setImageViewHight reads
     * its layout params, so that method must run after the assignment.
     */
    private ImageView imageView;

    /**
     * Screen width in pixels, read once when the adapter is built.
     */
    private int screenWidth= MetricsUtil.screenWidth();

    public MyAbilityToWalkAdapter(Context context, List<Map<String, Object>> list, boolean isMulTypes) {
        super(context, list,isMulTypes);
        this.context = context;
        this.dataList = list;
    }

    @Override
    protected int getItemLayoutId(int pos) {
        return R.layout.item_myabilitytowalk;
    }

    @Override
    protected int getViewType(int position, Map<String, Object> map) {
        // Every row has type 0, matching the single layout returned above.
        return 0;
    }

    @Override
    protected void convert(ViewHolder holder, Map<String, Object> data, int pos, int layoutId) {
        CircleImageView img_headportrait = (CircleImageView) holder.getConvertView().findViewById(R.id.civ_my_headportrait);
        imageView = (ImageView) holder.getConvertView().findViewById(R.id.iv_my_item_abilitytowalk);
        TextView headline = (TextView) holder.getConvertView().findViewById(R.id.tv_my_headline);
        TextView  textView = (TextView) holder.getConvertView().findViewById(R.id.tv_my_mainbody);
        TextView abilitytowalk = (TextView) holder.getConvertView().findViewById(R.id.tv_my_abilitytowalk);

        // Only an exact empty string hides the headline. A missing or non-string title leaves it
        // visible with its previous text.
        if ("".equals(data.get("Title"))) {
            headline.setVisibility(View.GONE);
        } else {
            headline.setVisibility(View.VISIBLE);
            if (data.get("Title") instanceof String) {
                headline.setText((String) data.get("Title"));
            }
        }
        if ("".equals(data.get("short_des"))) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (data.get("short_des") instanceof String) {
                holder.setText(R.id.tv_my_mainbody, (String) data.get("short_des"));
            }
        }
        if (data.get("CloudHeadimg") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String) data.get("CloudHeadimg"), img_headportrait);
        }

        if (data.get("Pictures") instanceof String) {
            setImageViewHight(data);
            ImageLoaderManger.getInstance().loadImage((String) data.get("Pictures"), imageView);
        }
        if (data.get("CreaterName") instanceof String) {
            holder.setText(R.id.tv_my_name,(String) data.get("CreaterName"));
        }
        // Both values go through Double and are truncated to int, so text such as "2.0" gives a
        // count of 2 and an is_join of "1" marks the view selected. A missing key or unparsable
        // value is logged and leaves count 0 and isJoin false.
        boolean isJoin=false;
        int count=0;
        try {
            count = Double.valueOf(data.get("HasJoinCount").toString()).intValue();
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        try {
            isJoin = Double.valueOf(data.get("is_join").toString()).intValue() == 1;
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        holder.setText(R.id.tv_my_abilitytowalk, "" + count);
        abilitytowalk.setSelected(isJoin);
    }

    private void setImageViewHight(Map map) {
        // Height follows the image's aspect ratio at half the screen width. With ImgWidth "400",
        // ImgHeight "600" and a 1080-pixel screen, width is 540 and height is 600 / 400 * 540 =
        // 810; the float divisor keeps the ratio from being truncated.
        int width = screenWidth / 2;
        float hight_bili = Integer.parseInt(((String) map.get("ImgWidth")));
        int hight = (int) (Integer.parseInt(((String) map.get("ImgHeight"))) / hight_bili * width);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = hight;
        imageView.setLayoutParams(params);
    }

}
