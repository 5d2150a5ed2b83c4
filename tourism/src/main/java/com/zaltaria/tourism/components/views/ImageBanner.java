/*
 * Image carousel built on ConvenientBanner. setDataSource pulls URL strings out of a list of maps,
 * hands them to the banner as pages and starts automatic turning every three seconds when there is
 * more than one page. A page change updates an optional current/total number indicator. A tap
 * reports the URL at that position together with the whole list. setType chooses between dot
 * indicators and the number indicator.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.Map;

public class ImageBanner extends LinearLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static  final  int BANNER_RUN_TIME = 3000;
    public static final int INDICATOR_DRAWABLE = 0;
    public static final int INDICATOR_NUMBER = 1;
    private ConvenientBanner convenientBanner;
    private OnItemClickListener onItemClickListener;
    /**
     * One list object for the life of the view. setDataSource clears and refills it, and the
     * banner pages and the click callbacks all read this same instance.
     */
    private ArrayList<String> dataSource = new ArrayList<>();
    private TextView numberIndicator ;

    public interface OnItemClickListener{
        void onItemClick(String url,ArrayList<String> dataSource);
    }

    private com.bigkoo.convenientbanner.listener.OnItemClickListener bannerOnItemClickListener = new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (onItemClickListener != null){
                // position indexes the same list that was passed to setPages.
                onItemClickListener.onItemClick(dataSource.get(position),dataSource);
            }
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page positions start at 0 while the indicator starts at 1, so position 2 of 5 shows
            // "3/5".
            updateIndicator(position+1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    public ImageBanner(Context context) {
        this(context, null);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_image_banner, this);
        convenientBanner = (ConvenientBanner) findViewById(R.id.banner);
        convenientBanner.setOnPageChangeListener(onPageChangeListener);
        convenientBanner.setOnItemClickListener(bannerOnItemClickListener);
        numberIndicator = (TextView) findViewById(R.id.tv_banner_indicator);

    }

    /**
     * Values other than the two constants change nothing. Call this before setDataSource:
     * updateIndicator only writes while the indicator is visible, so switching to number mode
     * afterwards leaves the text unset until the page changes.
     */
    public void setType(int type){
        if (type == INDICATOR_DRAWABLE){
            convenientBanner.setPageIndicator(new int[]{R.drawable.page_banner_normal, R.drawable.page_banner_focuesd});
            numberIndicator.setVisibility(GONE);
        }else if(type == INDICATOR_NUMBER){
            numberIndicator.setVisibility(VISIBLE);
        }
    }
    public void setOnItemClickListener (OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置bannerview的数据源
     * @param dataSource 要设置的数据ArrayList
     * @param keyName Map对象中保存的图片链接的Key
     */
    public void setDataSource(ArrayList dataSource, String keyName) {
        // Entries that are not maps, or whose value under keyName is not a String, are skipped.
        // For example, with key "img" the list [{img: "a"}, "x", {img: 5}] yields ["a"].
        this.dataSource.clear();
        for (Object obj :dataSource){
            if (obj instanceof Map){
                Map map = (Map) obj;
                if (map.get(keyName) instanceof String)
                this.dataSource.add((String)(map.get(keyName)));
            }
        }

                convenientBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
                    @Override
                    public BannerHolder createHolder() {
                        return new BannerHolder();
                    }
                }, this.dataSource);
                // Turning and looping run only with two or more pages; zero or one page stops
                // both.
                if(this.dataSource.size() > 1){
                    startRuning();
                }else {
                    stopRuning();
                }
        // Resets the number indicator to the first page for the new data.
        updateIndicator(1);
    }


    /**
     * One holder per page: createView builds the ImageView, then UpdateUI loads that page's URL
     * into it.
     */
    private class BannerHolder implements Holder<String>{
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoaderManger.getInstance().loadImageOriginal(data,imageView);

        }
    }
    /**
     * Starts turning with the 3000 ms delay and enables looping; stopRuning undoes both.
     */
    public void startRuning(){
        convenientBanner.startTurning(BANNER_RUN_TIME);
        convenientBanner.setCanLoop(true);
    }
    public void stopRuning(){
        convenientBanner.stopTurning();
        convenientBanner.setCanLoop(false);
    }

    /**
     * 更新数字指示器的值
     */
    private void updateIndicator(int indicator){
        if (numberIndicator.getVisibility() == View.VISIBLE && dataSource != null){
            numberIndicator.setText(indicator+"/"+dataSource.size());
        }
    }

}
