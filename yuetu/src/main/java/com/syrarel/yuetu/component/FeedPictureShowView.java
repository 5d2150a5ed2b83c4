/*
 * Shows up to nine thumbnail images of a feed entry in a grid whose layout is chosen by how many
 * images there are. setImages stores the list and calls initUI. initUI inflates the layout variant
 * for that count, fills each image slot through initImageView, and swaps the result into a
 * container that is inflated into this frame the first time. Each slot shows a placeholder and
 * then loads the small image URL through the shared ImageLoader. A shared listener fades each
 * image in only on its first display, and a click opens the large-picture gallery at that slot's
 * index.
 */
package com.syrarel.yuetu.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.utils.TourViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 展示最多9个大图视图
 */
public class FeedPictureShowView extends FrameLayout {
    private LinearLayout imageViewLayout;
    private Context mContext;
    /**
     * One listener instance serves every slot, and its record of shown URIs is static, so that
     * record is shared by all instances of this view.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<BigImageDto> imageList = new ArrayList<BigImageDto>();

    public FeedPictureShowView(Context context) {
        this(context, null);
    }

    public FeedPictureShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedPictureShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // At this point imageList is still the empty initial list, so initUI returns at once and
        // nothing is inflated until setImages is called.
        initData();
    }

    private void initData() {
        initUI();
        if (imageList.size() > 0) {
            setImages(imageList);
        }
    }

    private void initUI() {
        // A null or empty list returns before the container is touched, so any images shown
        // earlier stay on screen.
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // 导入布局，并加载所有的图片
        View convertView = null;

        if (imageList.size() == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture1, null);
        } else if (imageList.size() == 2) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture2, null);
        } else if (imageList.size() == 3) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture3, null);
        } else if (imageList.size() == 4) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture4, null);
        } else if (imageList.size() == 5) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture5, null);
        } else if (imageList.size() == 6) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture6, null);
        } else if (imageList.size() == 7) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture7, null);
        } else if (imageList.size() == 8) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture8, null);
        } else if (imageList.size() == 9) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feed_picture9, null);
        }
        // For more than nine images no branch matches, convertView stays null, and the container
        // keeps its previous content.
        if (convertView != null) {
            // 加载图片
            Object obj = convertView.findViewById(R.id.iv_tt_small_big0);
            // All nine ids are looked up whatever the count. An id absent from the chosen layout
            // gives null, and initImageView skips it. Every id that is found must have an index
            // below the list size, or the list lookup throws.
            initImageView(obj, imageList, 0);

            obj = convertView.findViewById(R.id.iv_tt_small_big1);
            initImageView(obj, imageList, 1);

            obj = convertView.findViewById(R.id.iv_tt_small_big2);
            initImageView(obj, imageList, 2);

            obj = convertView.findViewById(R.id.iv_tt_small_big3);
            initImageView(obj, imageList, 3);

            obj = convertView.findViewById(R.id.iv_tt_small_big4);
            initImageView(obj, imageList, 4);

            obj = convertView.findViewById(R.id.iv_tt_small_big5);
            initImageView(obj, imageList, 5);

            obj = convertView.findViewById(R.id.iv_tt_small_big6);
            initImageView(obj, imageList, 6);

            obj = convertView.findViewById(R.id.iv_tt_small_big7);
            initImageView(obj, imageList, 7);

            obj = convertView.findViewById(R.id.iv_tt_small_big8);
            initImageView(obj, imageList, 8);

            // 将所有图片控件加入到布局中
            if (imageViewLayout == null) {
                // Attaches the container layout to this frame only once; later calls reuse the
                // cached imageViewLayout and only replace its child.
                LayoutInflater.from(mContext).inflate(R.layout.feedpictureshow, this, true);

                imageViewLayout = (LinearLayout) findViewById(R.id.ll_image_view);
            }
            imageViewLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewLayout.addView(convertView, params);
        }
    }

    private void initImageView(Object obj, List<BigImageDto> imageList, int imageNum) {
        ImageView childView;
        if (obj == null) {
            return;
        }

        childView = (ImageView) obj;
        // 加载缺省图片
        childView.setImageResource(R.drawable.img_loading);
        // The slot index and the whole list travel in the view's tag, so the click handler can
        // open the gallery at this image; for example, a tap on the third slot opens at index 2.
        ShowBigPicActivity.ImageParam imageParam = new ShowBigPicActivity.ImageParam(imageNum, imageList);
        // 将相关参数保存
        childView.setTag(imageParam);

        String url = imageList.get(imageNum).getSmallImgUrl();

        // 加载图片信息
        ImageLoader.getInstance().displayImage(
                url, childView,
                YueTuApplication.mNormalImageOptions,
                animateFirstListener);

        // 设置监听事件
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TourViewUtil.showBigPicGallery(mContext, (ShowBigPicActivity.ImageParam) v.getTag());
            }
        });
    }

    public List<BigImageDto> getImages() {
        return imageList;
    }

    public void setImages(List<BigImageDto> imageList) {
        // The list is kept by reference, so getImages returns the caller's own list.
        this.imageList = imageList;
        initUI();
    }

    /**
     * 图片显示
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Synchronized because loading callbacks from every instance add to the same static list.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // An image fades in over 500 ms only the first time its URI finishes loading in
                // this process; later loads of the same URI appear without animation.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
