/*
 * Full-screen black gallery built in code: a PhotoViewPager fills a FrameLayout, with a page-count
 * label at the bottom center. BigPicAdapter pages through the imageList from the "imageParam"
 * extra and loads each big-image URL into a zoomable PhotoView through the shared ImageLoader.
 * imageList is shared by the activity, the label and the adapter. The label is set at start and
 * again on each page change, and a tap on any image closes the whole gallery.
 */
package com.syrarel.yuetu.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.BigImageDto;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览: 可左右滑动、缩放, 点击图片关闭。参数为Serializable extra "imageParam"(ImageParam)
 */
public class ShowBigPicActivity extends Activity {

    /**
     * Set once in onCreate; the adapter's page count and the label's denominator both read it.
     */
    private List<BigImageDto> imageList;

    private TextView tvPageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass this extra, because the result is used on the next line without a null
        // check.
        ImageParam imageParam = (ImageParam) getIntent().getSerializableExtra("imageParam");
        imageList = imageParam.getImageList();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        PhotoViewPager pager = new PhotoViewPager(this);
        root.addView(pager);
        tvPageCount = new TextView(this);
        tvPageCount.setTextColor(Color.WHITE);
        // 40px of bottom padding lifts the label off the screen edge.
        tvPageCount.setPadding(0, 0, 0, 40);
        // When hidden, the label's text is still updated on every page change but is never seen.
        tvPageCount.setVisibility(imageParam.isShowPageCount() ? View.VISIBLE : View.GONE);
        root.addView(tvPageCount, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new BigPicAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageCount(position);
            }
        });
        pager.setCurrentItem(imageParam.getIndex());
        // Set directly because, when the index is 0, the pager is already on that page and no
        // page-change callback fires.
        showPageCount(imageParam.getIndex());
    }

    private void showPageCount(int position) {
        // Positions are zero-based, so position 1 in a list of 5 shows "2/5".
        tvPageCount.setText((position + 1) + "/" + imageList.size());
    }

    /**
     * 大图浏览的参数: 从第index张开始显示imageList
     */
    public static class ImageParam implements Serializable {

        /**
         * Zero-based page to open first.
         */
        private final int index;
        /**
         * Passed whole through the intent, so this list is serialized together with the parameter.
         */
        private final List<BigImageDto> imageList;
        /** 是否显示页码(如 2/5) */
        private final boolean showPageCount;

        public ImageParam(int index, List<BigImageDto> imageList) {
            // The two-argument form shows the page count by default.
            this(index, imageList, true);
        }

        public ImageParam(int index, List<BigImageDto> imageList, boolean showPageCount) {
            this.index = index;
            this.imageList = imageList;
            this.showPageCount = showPageCount;
        }

        public int getIndex() {
            return index;
        }

        public List<BigImageDto> getImageList() {
            return imageList;
        }

        public boolean isShowPageCount() {
            return showPageCount;
        }
    }

    /**
     * A non-static inner class, so it reads the activity's imageList and calls the activity's
     * finish.
     */
    class BigPicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the PagerAdapter contract requires the page to be added
            // to the container, which is done below.
            View view = LayoutInflater.from(ShowBigPicActivity.this).inflate(R.layout.item_photo_view, container, false);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
            final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
            // Each page has its own spinner, shown when loading starts and hidden on both failure
            // and completion.
            ImageLoader.getInstance().displayImage(imageList.get(position).getBigImgUrl(), photoView,
                    YueTuApplication.mNormalImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
            // A single tap on the image finishes the activity, not just the current page.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called when the pager drops a page outside its kept range; object is the view
            // returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
