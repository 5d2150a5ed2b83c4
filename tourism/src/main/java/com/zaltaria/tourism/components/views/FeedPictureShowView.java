/*
 * Shows up to nine picture URLs in one of nine layouts chosen by how many there are, and reports
 * taps with the tapped URL and the whole list. setImages stores the list and an animation flag,
 * then initUI builds the views. initUI inflates the outer container on first use, swaps in the
 * layout for the current count and binds each URL to the ImageView with the matching id. Loading
 * goes through ImageLoaderManger. With animation on, a picture fades in only the first time its
 * URI finishes loading in the process, tracked by a static list that all instances share.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FeedPictureShowView extends FrameLayout{
    /**
     * The listener is per view, but its record of already faded-in URIs lives in a static list
     * shared by every instance.
     */
    private  ImageLoadingListener animateFirstListener =  new AnimateFirstDisplayListener();

    private FeedPictureListener feedPictureListener;
    /**
     * After setImages this holds the caller's list by reference; the same object is returned by
     * getImages and handed to the click listener.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private Context mContext;
    private boolean showAnimation = true;
    public  interface  FeedPictureListener{
        void onImageClick(String url,ArrayList<String> imageList);
    }
    /**
     * Indexed by image count minus one, so three URLs use index 2, item_feed_picture3. Counts from
     * 1 to 9 each have a layout here.
     */
    private int[] resource_layout = new int[]{
            R.layout.item_feed_picture1,
            R.layout.item_feed_picture2,
            R.layout.item_feed_picture3,
            R.layout.item_feed_picture4,
            R.layout.item_feed_picture5,
            R.layout.item_feed_picture6,
            R.layout.item_feed_picture7,
            R.layout.item_feed_picture8,
            R.layout.item_feed_picture9
    };
    /**
     * Slot i of the chosen layout holds image i, so the fourth URL goes to the view with id
     * iv_tt_small_big3.
     */
    private int[] resource_image = new int[]{
            R.id.iv_tt_small_big0,
            R.id.iv_tt_small_big1,
            R.id.iv_tt_small_big2,
            R.id.iv_tt_small_big3,
            R.id.iv_tt_small_big4,
            R.id.iv_tt_small_big5,
            R.id.iv_tt_small_big6,
            R.id.iv_tt_small_big7,
            R.id.iv_tt_small_big8
    };
    public FeedPictureShowView(Context context) {
        this(context,null);
    }

    public FeedPictureShowView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FeedPictureShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
    }
    private void initData(){
        initUI();
        if (imageList.size() > 0){
            setImages(imageList);
        }
    }
    private void initUI(){
        // Null or empty input returns before the container is touched, so whatever was shown
        // before stays on screen.
        if (imageList == null || imageList.size() == 0){
            return;
        }
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_image_view);
        // The container is inflated into this view only once; later calls find it by id and reuse
        // it.
        if (layout == null){
            LayoutInflater.from(mContext).inflate(R.layout.feedpictureshow, this, true);
            layout = (LinearLayout) findViewById(R.id.ll_image_view);
        }
        // Clearing first keeps repeated setImages calls from stacking old picture layouts on top
        // of each other.
        layout.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(resource_layout[(imageList.size() - 1)],null);
        if (view == null){
            return;
        }
        layout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i<imageList.size();i++){
            // A layout without a given id yields null here, which initImageView ignores.
            initImageView(view.findViewById(resource_image[i]),imageList.get(i));
        }

    }
    private void initImageView(Object object,final String url){
        if (object == null){
            return;
        }
        ImageView imageView = (ImageView) object;
        // displayImage with the listener allows the first-time fade, while loadImage loads without
        // it.
        if (showAnimation){
            ImageLoaderManger.getInstance().displayImage(url, imageView, animateFirstListener);
        }else{
            ImageLoaderManger.getInstance().loadImage(url, imageView);
        }

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageList is read when the tap happens, so the list reported is the one set most
                // recently, not the one present at binding time.
                if (feedPictureListener != null){
                    feedPictureListener.onImageClick(url,imageList);
                }
            }
        });

    }
    public ArrayList<String> getImages(){
        return imageList;
    }

    /**
     * Replaces the list and the animation choice, then rebuilds the views at once; the
     * one-argument form passes true.
     */
    public void setImages(ArrayList<String> imageList,boolean showAnimation){
        this.imageList = imageList;
        this.showAnimation = showAnimation;
        initUI();
    }
    public void setImages(ArrayList<String> imageList){
        setImages(imageList,true);
    }

    public void setFeedPictureListener(FeedPictureListener feedPictureListener){
        this.feedPictureListener = feedPictureListener;
    }
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, and shared by all instances. Entries are only ever added, so
         * each URI fades in at most once while the process lives.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap records nothing, so a later successful load of that URI still fades
            // in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades over 500 ms, then marks the URI as already shown.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
