/*
 * Shows a fixed sequence of five guide images in a ViewPager. All page views are inflated and
 * given their bitmaps up front in onCreateDone. InnerPagerAdapter then adds and removes those same
 * views as the pager scrolls, so no page is rebuilt. The page-change callbacks are registered but
 * do nothing.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.yuetu.R;

import java.util.ArrayList;
import java.util.List;

public class HowToUseActivity extends BaseCanBackActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vpPager;
    private List<View> pages;

    /**
     * Page order follows this array, and each entry becomes one page, so adding a drawable here
     * adds a page.
     */
    private static int[] IMAGE_ID = new int[] {
            R.drawable.h5_wan_1,
            R.drawable.h5_wan_2,
            R.drawable.h5_wan_3,
            R.drawable.h5_wan_4,
            R.drawable.h5_wan_5
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_how_to_use_webview;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), -1);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        vpPager = (ViewPager) findViewById(R.id.vp_pager);
        // initViews
        LayoutInflater inflater = getLayoutInflater();
        pages = new ArrayList<View>();
        View view = null;
        ImageView img = null;
        // Every bitmap is decoded now, so all pages stay in memory for the activity's lifetime.
        for (int i = 0; i < IMAGE_ID.length; i++) {
            view = inflater.inflate(R.layout.view_one_image, null);
            img = (ImageView) view.findViewById(R.id.iv_image);
            img.setImageBitmap(ImageKit.readBitMap(this, IMAGE_ID[i]));
            pages.add(view);
        }

        // addListener
        vpPager.setAdapter(new InnerPagerAdapter());
        vpPager.setOnPageChangeListener(this);
    }

    /**
     * Each page's key object is its own view. That is why isViewFromObject compares by identity,
     * and why destroyItem removes the stored view for that position instead of using the object
     * argument.
     */
    private class InnerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
