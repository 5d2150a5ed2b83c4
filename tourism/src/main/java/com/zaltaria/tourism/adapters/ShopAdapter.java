/*
 * Binds discovery cards, each a raw Map of server fields, into a BaseQuickAdapter using
 * cell_discover_custom. convert reads picture, title, short description, creator name, avatar and
 * join fields with instanceof checks, so missing or differently typed fields fall back to hidden
 * or cleared views. When a single picture comes with its pixel size, setImageViewHight resizes the
 * image view to the picture's aspect ratio. List pictures instead restore the height saved before
 * any resize. The collectionManager callback only records the favorite state in resultCode.
 */
package com.zaltaria.tourism.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.activitys.BaseActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.network.apis.collection.CollectionManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopAdapter extends BaseQuickAdapter<Map> {
    /**
     * Set at the start of each convert call and read by setImageViewHight, so it refers to the
     * card currently being bound.
     */
    private ImageView imageView;
    /**
     * Holds the height-to-width ratio last returned by setImageViewHight, not a pixel height.
     */
    public float img_height;
    private List<Map> data;
    private View currentView;
    private BaseActivity activity;
    private int screenWidth = MetricsUtil.screenWidth();
    private ProgressIndicator progressIndicator;//进度指示器

    private int resultCode = 0;
    private CollectionManager collectionManager = new CollectionManager(new ManagerCallResult() {
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            if (collectionManager.isFavorite()) {
                // 100 marks a favorite and 101 a non-favorite; a failed call leaves resultCode
                // unchanged.
                resultCode = 100;
            } else {
                resultCode = 101;
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
        }
    });

    public ShopAdapter(List<Map> data,BaseActivity activity) {
        super(R.layout.cell_discover_custom, data);
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map item) {
        imageView = (ImageView) helper.getConvertView().findViewById(R.id.discover_image);
        TextView textView = (TextView) helper.getConvertView().findViewById(R.id.discover_title);

        // All three fields must be strings here because setImageViewHight parses ImgWidth and
        // ImgHeight as integers.
        if (item.get("Pictures") instanceof String && item.get("ImgWidth") instanceof String && item.get("ImgHeight") instanceof String) {
            img_height = setImageViewHight(item);
            ImageLoaderManger.getInstance().loadImage((String) item.get("Pictures"), imageView);
        }
        if (item.get("Pictures") instanceof ArrayList && !((ArrayList) item.get("Pictures")).isEmpty()) {
            // A recycled view may have been resized for an earlier single-picture card, so the
            // layout height saved under the discover_image tag is put back before the first
            // picture loads.
            Object layoutHeight = imageView.getTag(R.id.discover_image);
            if (layoutHeight instanceof Integer) {
                ViewGroup.LayoutParams listParams = imageView.getLayoutParams();
                listParams.height = (Integer) layoutHeight;
                imageView.setLayoutParams(listParams);
            }
            ImageLoaderManger.getInstance().loadImage((String) ((ArrayList) item.get("Pictures")).get(0), imageView);
        }
        if (item.get("Title") instanceof String && !item.get("Title").toString().equals("")) {
            helper.setText(R.id.discover_title, (String) item.get("Title"));
            helper.setVisible(R.id.discover_title, true);
        } else {
            helper.setVisible(R.id.discover_title,false);
        }
        //当存在简介时需要展示到卡片的 小标题位置，并显示出来
        if (item.get("short_des") instanceof String && !((String) item.get("short_des")).trim().isEmpty()) {
            helper.setText(R.id.discover_subtitle, (String) item.get("short_des"));
            helper.getConvertView().findViewById(R.id.discover_subtitle).setVisibility(View.VISIBLE);
        } else {
            helper.getConvertView().findViewById(R.id.discover_subtitle).setVisibility(View.GONE);
        }

        if (item.get("CreaterName") instanceof String) {
            helper.setText(R.id.discover_user_name, (String) item.get("CreaterName"));
        } else {
            // Setting null text here, and resource 0 for the avatar below, clears values left from
            // the card this recycled view showed before.
            helper.setText(R.id.discover_user_name, null);
        }

        if (item.get("CloudHeadimg") instanceof String) {
            ImageLoaderManger.getInstance().loadImage((String) item.get("CloudHeadimg"), (ImageView) helper.getConvertView().findViewById(R.id.discover_avatar));
        } else {
            helper.setImageResource(R.id.discover_avatar, 0);
        }

        int joinCount = 0;
        boolean isjoin = false;
        try {
            // Parsing through Double accepts both numbers and numeric strings, so 3.0 or "3" gives
            // 3; a missing or non-numeric field throws, is logged and leaves the count at 0.
            joinCount = Double.valueOf(item.get("HasJoinCount").toString()).intValue();
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        try {
            // Only a value equal to 1 after truncation marks the user as joined, which selects the
            // praise view.
            isjoin = Double.valueOf(item.get("is_join").toString()).intValue() == 1 ? true : false;
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }

        helper.setText(R.id.discover_praise, "" + joinCount);
        helper.getConvertView().findViewById(R.id.discover_praise).setSelected(isjoin);
    }

    private float setImageViewHight(Map<String, String> params) {
        int margin = MetricsUtil.dip(20);//距离两边的间距为20dp
        // For a 1080 px wide screen where 20dp is 60 px, imgViewWidth is (1080 - 60) / 2 = 510; an
        // 800 x 600 picture gives scale 0.75 and a height of (int) 382.5 = 382.
        int imgViewWidth = (screenWidth - margin) / 2;//图片宽度为屏幕宽度去掉间距后的一半

        float imgWidth = Integer.parseInt(params.get("ImgWidth"));
        float imgHeight = Integer.parseInt(params.get("ImgHeight"));
        float scale = imgHeight / imgWidth;

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The layout's original height is tagged only once, before the first resize, so later
        // cards with list pictures can restore it.
        if (imageView.getTag(R.id.discover_image) == null) {
            imageView.setTag(R.id.discover_image, layoutParams.height);
        }
        layoutParams.height = (int) (imgViewWidth * scale);
        imageView.setLayoutParams(layoutParams);
        return scale;
    }

}
