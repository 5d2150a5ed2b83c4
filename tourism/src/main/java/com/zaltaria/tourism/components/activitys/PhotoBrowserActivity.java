/*
 * Shows a list of image URLs full screen in a ViewPager on a black background, with a
 * "position/total" label near the bottom; tapping an image or pressing back calls alphaDismiss.
 * open() puts the list and the starting URL into the intent, and onCreate reads them back, builds
 * the views in code, attaches the adapter and then selects the starting page. The adapter and the
 * label both read the images field, so it is set to a non-null list before either one uses it.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.utils.ImageLoaderManger;
import com.zaltaria.tourism.utils.MetricsUtil;

import java.util.ArrayList;

/**
 * 全屏看图：左右滑动切换，底部显示 当前/总数，点击图片关闭。
 * 图片列表在 image_list，打开时显示的图片在 current_image
 */
public class PhotoBrowserActivity extends BaseActivity {

    public static final String PARAM_IMAGE_LIST = "image_list";
    public static final String PARAM_CURRENT_IMAGE = "current_image";

    /**
     * Never null after onCreate: a missing extra becomes an empty list, so getCount returns 0 and
     * the pager shows no pages.
     */
    private ArrayList<String> images;
    private TextView indicatorView;

    /**
     * The starting page is the first entry of urls equal to currentUrl; a URL that is not in the
     * list opens at page 0.
     */
    public static void open(BaseActivity activity, String currentUrl, ArrayList<String> urls) {
        Intent intent = new Intent(activity, PhotoBrowserActivity.class);
        intent.putStringArrayListExtra(PARAM_IMAGE_LIST, urls);
        intent.putExtra(PARAM_CURRENT_IMAGE, currentUrl);
        activity.alphaShow(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayListExtra(PARAM_IMAGE_LIST);
        if (images == null) {
            images = new ArrayList<>();
        }

        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        rootView.addView(viewPager);
        indicatorView = new TextView(this);
        indicatorView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = MetricsUtil.dip(30);
        rootView.addView(indicatorView, params);
        setContentView(rootView);

        // The adapter is created by a field initializer, before onCreate runs, but it is attached
        // only here, after images is set, because getCount reads that list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderIndicator(position);
            }
        });
        // indexOf returns -1 when no entry equals the extra, and Math.max turns that into 0. For
        // example, a URL at index 2 of 5 opens on the third page and the label reads 3/5.
        int current = Math.max(0, images.indexOf(getIntent().getStringExtra(PARAM_CURRENT_IMAGE)));
        viewPager.setCurrentItem(current);
        // Set directly because the listener only fires on a page change, and selecting page 0 on a
        // fresh pager is no change.
        renderIndicator(current);
    }

    private void renderIndicator(int position) {
        // The label is one-based, so position 2 of 5 shows "3/5". With zero or one image it is
        // empty, so no counter is shown.
        indicatorView.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the ImageView that instantiateItem returns, so
            // identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, and a tap on it closes the browser.
            ImageView imageView = new ImageView(PhotoBrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alphaDismiss();
                }
            });
            ImageLoaderManger.getInstance().loadImageOriginal(images.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView added in instantiateItem, so removing it undoes that
            // add.
            container.removeView((View) object);
        }
    };

    @Override
    public void onBackPressed() {
        alphaDismiss();
    }
}
