/*
 * Binds recommended posts, stored as maps, into cell_recommend rows through MultiBaseAdapter,
 * using a single layout type. Before a picture loads, its view's height is set from the image's
 * reported width and height, so the cell keeps the picture's aspect ratio at half the screen
 * width. The title, description, creator avatar and creator name are filled in afterwards.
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
import com.zaltaria.tourism.utils.MetricsUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class RecommendAdapter extends MultiBaseAdapter<Map> {

    private Context context;
    private List<Map> dataSource;

    //屏幕宽度
    private int screenWidth = MetricsUtil.screenWidth();
    public RecommendAdapter(Context context, List<Map> mDatas, boolean allowTypeCount) {
        super(context, mDatas, allowTypeCount);
        this.context = context;
        this.dataSource = mDatas;

    }

    /**
     * 设置图片高度
     *
     * @param img       图片
     * @param realWidth 图片真实宽度
     * @param realHight 图片真实高度
     */
    private void setImageViewHight(View img, String realWidth, String realHight) {
        // Images are sized as if they span half the screen width; only the height is changed, and
        // the width stays as the layout defines it.
        int scaleWidth = screenWidth / 2;
        // Using a float keeps the ratio from integer division, which would turn 600/800 into 0.
        // A missing or unreadable size counts as 0, and without a width the layout's height stays.
        float rw = StringUtil.stringToInt(realWidth);
        if (rw <= 0) {
            return;
        }
        // The height keeps the reported aspect ratio. A 600×800 image on a 1080-pixel-wide screen
        // gives scaleWidth 540 and a height of (800 / 600.0) × 540 = 720, cut to an int. A missing
        // height parses to 0 and yields a zero height.
        int scaleHeight = (int) ((StringUtil.stringToInt(realHight) / rw) * scaleWidth);

        ViewGroup.LayoutParams pm = img.getLayoutParams();
        pm.height = scaleHeight;
        img.setLayoutParams(pm);
    }


    @Override
    protected void convert(ViewHolder holder, Map item, int position, int layoutType) {
        View view = holder.getConvertView();
        ImageView img = (ImageView) view.findViewById(R.id.iv_my_item_abilitytowalk);
        TextView title = (TextView) view.findViewById(R.id.tv_my_headline); //主标题
        TextView sub_title = (TextView) view.findViewById(R.id.tv_my_mainbody);//副标题
        CircleImageView civ_user = (CircleImageView) view.findViewById(R.id.civ_my_headportrait); //用户头像


        // The height is set before the load starts, so the cell takes its final size without
        // waiting for the bitmap.
        if(item.get("Pictures") instanceof String) {
            // 图片的实际大小
            //宽
            String realWidth = (String) item.get("ImgWidth");
            //高
            String realHeight = (String) item.get("ImgHeight");

            //根据网传的图片宽高设置正确的高度
            setImageViewHight(img, realWidth, realHeight);
            ImageLoaderManger.getInstance().loadImage((String)item.get("Pictures"), img);
        }

        // The title and description views are hidden when their key is absent, which removes their
        // space from the cell; a present value is cast to String.
        if (item.get("Title") != null) {
            String t = (String)item.get("Title");
            //设置主标题
            title.setText(t);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        if (item.get("short_des") != null) {
            //内容描述
            String describes = (String)item.get("short_des");
            //设置副标题
            sub_title.setText(describes);
            sub_title.setVisibility(View.VISIBLE);
        } else {
            sub_title.setVisibility(View.GONE);
        }

        //用户头像
        if (item.get("CloudHeadimg") instanceof String) {
                ImageLoaderManger.getInstance().loadImage((String)item.get("CloudHeadimg"), civ_user);
        }
        //昵称
        if (item.get("CreaterName") instanceof  String) {
            holder.setText(R.id.tv_my_name, (String)item.get("CreaterName"));
        }
    }

    @Override
    protected int getItemLayoutId(int layoutType) {

        return R.layout.cell_recommend;
    }

    /**
     * Every position reports type 0, which matches the single layout that getItemLayoutId returns
     * for any type.
     */
    @Override
    protected int getViewType(int position, Map item) {

        return 0;
    }

}
