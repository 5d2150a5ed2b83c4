/*
 * A paged banner that shows one ImageView per BannerInfo and marks the current page with either a
 * row of icon dots or an "n/total" counter. setImageUrls stores the list and calls initUI, which
 * inflates the slideshow layout, builds the image views, click handlers and markers, and attaches
 * MyPagerAdapter and MyPageChangeListener to the ViewPager. Autoplay runs SlideShowTask on a
 * single-thread scheduler every 4 seconds; the task advances currentItem off the UI thread and
 * posts to handler, which moves the pager on the main thread. currentItem is shared by the task,
 * the handler and onPageSelected, and any touch on the pager turns autoplay off.
 */
package com.syrarel.yuetu.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.responsedto.BannerInfo;
import com.syrarel.yuetu.ui.BaseYueTuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 无限轮播控件
 *
 */
@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout implements AppConst {

    /**
     * Also cast to BaseYueTuActivity when a tour banner is tapped, so the view must sit in such an
     * activity whenever type -1 banners are set.
     */
    private Context mContext;

    /**
     * Default for both styled attributes; as an icon mode it means dots, and as a place mode it
     * adds no alignment rule.
     */
    private static final int SLIDE_MODE_UNDEFINED = -2; // 不使用轮播图
    private static final int SLIDE_MODE_LEFT = 0; // 左对齐 - 轮播图
    private static final int SLIDE_MODE_RIGHT = 1; // 右对齐 - 轮播图
    private static final int IMAGE_COUNT = 5; // 循环加载的图片数量
    private static final int SLIDE_ICON_MODE_NUMBER = 1; // 图片标识图标模式 - 数字
    private static final int TIME_INTERVAL = 5;
    /**
     * Image loader singleton that instantiateItem uses to load each page from the URL stored in
     * tag_first.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // 自动轮播启用开关 - 默认为false
    private boolean isAutoPlay = false;

    // 图片封面链接
    private List<BannerInfo> imageList = new ArrayList<BannerInfo>();
    // 圆点导航标识或轮播图片标识
    private TextView mTextViewIcon;

    /**
     * One ImageView per banner, in banner order; the adapter's page count and SlideShowTask's
     * wrap-around both depend on its size.
     */
    private List<ImageView> imageViewsList;
    /**
     * Filled only in dot mode; onPageSelected recolours these by index.
     */
    private List<View> dotViewsList;
    private Map<View, String> imageLinkMap;
    /**
     * Also serves as the lock object in SlideShowTask.
     */
    private ViewPager viewPager;
    /**
     * Written by SlideShowTask on the scheduler thread and by onPageSelected on the main thread;
     * the handler reads it when moving the pager.
     */
    private int currentItem = 0; // 当前图片的索引号
    // 定时任务
    private ScheduledExecutorService scheduledExecutorService;
    // 异步任务
    private ScheduledFuture playerSchedule = null;
    private TypedArray mTa;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both styled attributes are read here only, so they must come from XML or a style; initData
     * does nothing at this point because imageList starts empty.
     */
    public SlideShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray mTa = context.obtainStyledAttributes(attrs, R.styleable.SlideShowView, defStyleAttr, 0);
        mIconMode = mTa.getInt(R.styleable.SlideShowView_slideIconMode, SLIDE_MODE_UNDEFINED);
        mPlaceMode = mTa.getInt(R.styleable.SlideShowView_slidePlaceMode, SLIDE_MODE_UNDEFINED);
        mTa.recycle();
        initData();
    }

    /**
     * Only the value 1 selects the counter; any other value, the default included, builds one dot
     * per image.
     */
    private int mIconMode; // 圆点导航标识或轮播图片标识模式

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    /**
     * Acts only when the value changes: true starts a schedule, false cancels the current future
     * but keeps the executor for a later startPlay.
     */
    public void setAutoPlay(boolean isAutoPlay) {
        if (this.isAutoPlay != isAutoPlay) {
            this.isAutoPlay = isAutoPlay;
            if (this.isAutoPlay) {
                startPlay();
            } else {
                playerSchedule.cancel(true);
            }
        }
    }


    /**
     * Consulted only in number mode, to anchor the counter to the left or right edge.
     */
    private int mPlaceMode; // 轮播图片标识位置模式

    /**
     * 开始轮播图切换
     */
    public void startPlay() {
        // Cancelling the earlier future keeps a single schedule running, so repeated calls don't
        // make pages switch faster.
        if (playerSchedule != null && !playerSchedule.isCancelled()) {
            playerSchedule.cancel(true);
        }
        // Created lazily, and again after stopPlay has shut it down and cleared the field.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // The first switch comes 4 seconds after the call, then one every 4 seconds.
        playerSchedule = scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 4, 4, TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    public void stopPlay() {
        // Shutting down the executor stops further periodic runs, but isAutoPlay keeps its value,
        // so setAutoPlay(true) then changes nothing; call startPlay to resume.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // From the constructor this never builds anything, since the list is still empty there.
        if (imageList.size() > 0) {
            setImageUrls(imageList);
        }
    }

    /**
     * 初始化Views等UI
     */
    private void initUI() {
        // The lists are recreated before the empty check, so an empty or null list still drops the
        // old views from them.
        imageViewsList = new ArrayList<ImageView>();
        dotViewsList = new ArrayList<View>();
        imageLinkMap = new HashMap<View, String>();
        if (imageList == null || imageList.size() == 0) {
            return;
        }

        // Clearing children first keeps repeated setImageUrls calls from stacking several inflated
        // layouts inside this FrameLayout.
        removeAllViews();
        LayoutInflater.from(mContext).inflate(R.layout.slideshow, this, true);
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);

        dotLayout.removeAllViews();

        // Shared by every image-mode page's ImageParam, so the big-picture screen receives all
        // banners, tour ones included, together with the tapped index.
        List<BigImageDto> imgList = new ArrayList<BigImageDto>();
        for (int i = 0; i < imageList.size(); i++) {
            imgList.add(new BigImageDto(imageList.get(i).getImgName(), imageList.get(i).getImgUrl()));
        }

        for (int i = 0; i < imageList.size(); i++) {
            ImageView view = new ImageView(mContext);
            // tag_first holds the URL that instantiateItem loads; tag_second holds the ImageParam
            // read back in the click handler.
            view.setTag(R.id.tag_first, imageList.get(i).getImgUrl());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewsList.add(view);

            // Type -1 opens the tour detail by its ID; every other type opens ShowBigPicActivity
            // at this position.
            if (imageList.get(i).getImgType() == -1) {
				//跳转到游图
                final String tourTravelId = String.valueOf(imageList.get(i).getTourTravelID());
                if (StringKit.isNotBlank(tourTravelId)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((BaseYueTuActivity) mContext).gotoTourTravelDetail(tourTravelId);
                        }
                    });
                }
            } else {
				//跳转到大图
                ShowBigPicActivity.ImageParam imageparam = new ShowBigPicActivity.ImageParam(i, imgList);
                view.setTag(R.id.tag_second, imageparam);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imageParam", (ShowBigPicActivity.ImageParam) view.getTag(R.id.tag_second));
                        intent.putExtras(bundle);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(mContext, ShowBigPicActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }

            if (mIconMode != SLIDE_ICON_MODE_NUMBER) {
                IconTextView dotView = new IconTextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                params.leftMargin = 4;
                params.rightMargin = 4;
                dotView.setText(R.string.banner_icon_on);
                dotView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                // The first dot starts white because the pager opens on page 0 before
                // onPageSelected has fired.
                if (i == 0) {
                    dotView.setTextColor(Color.WHITE);
                } else {
                    dotView.setTextColor(Color.parseColor("#CCCCCC"));
                }
                dotLayout.addView(dotView, params);
                dotViewsList.add(dotView);
            }
        }

        if (mIconMode == SLIDE_ICON_MODE_NUMBER) {
            // The cast needs the inflated layout to place dotLayout inside a RelativeLayout.
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) dotLayout.getLayoutParams();
            // Both alignments use the same right margin; with the undefined place mode no rule is
            // added and the layout's own placement stays.
            if (mPlaceMode == SLIDE_MODE_LEFT) {
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                parentParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.interval_large);
            } else if (mPlaceMode == SLIDE_MODE_RIGHT) {
                parentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parentParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.interval_large);
            }
            parentParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.interval_normal);
            dotLayout.setPadding(0, 0, 0, 0);
            dotLayout.setLayoutParams(parentParams);

            LinearLayout numLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.slide_pic_height));
            numLayout.setBackgroundResource(R.drawable.corner_border_black);
            numLayout.setPadding((int) getResources().getDimension(R.dimen.interval_medium1), 0, (int) getResources().getDimension(R.dimen.interval_medium1), 0);
            mTextViewIcon = new TextView(mContext);
            mTextViewIcon.setTextColor(getResources().getColor(R.color.white));
            mTextViewIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_least_smaller));
            mTextViewIcon.setGravity(Gravity.CENTER_VERTICAL);
            // Starts at 1/total, e.g. 1/5 for five banners; the total is kept as the view's tag so
            // onPageSelected can rebuild the text.
            mTextViewIcon.setText("1/" + String.valueOf(imageList.size()));
            mTextViewIcon.setTag(imageList.size());
            numLayout.addView(mTextViewIcon, params);
            dotLayout.addView(numLayout);
        }

        viewPager = ((ViewPager) findViewById(R.id.viewPager));
        viewPager.setFocusable(true);

        viewPager.setAdapter(new MyPagerAdapter());
        // The pager is freshly inflated on each initUI, so each pager gets a single listener.
        viewPager.addOnPageChangeListener(new MyPageChangeListener());

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch, even a plain tap, switches autoplay off until it is turned on again;
                // returning false lets the ViewPager still handle the gesture.
                setAutoPlay(false);
                return false;
            }
        });

        // 自动轮播模式启动
        if (isAutoPlay) {
            // Rebuilding with autoplay on restarts the schedule; startPlay cancels the earlier one
            // first.
            startPlay();
        }
    }

    public void removeAllImages() {
        if (imageViewsList != null) {
            imageViewsList.clear();
            removeAllViews();
            postInvalidate();
        }
    }


    private void destoryBitmaps() {

        for (int i = 0; i < IMAGE_COUNT; i++) {
            ImageView imageView = imageViewsList.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                //解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * 获取图片封面链接
     */
    public List<BannerInfo> getImageUrls() {
        return imageList;
    }

    /**
     * 设置图片封面链接
     */
    public void setImageUrls(List<BannerInfo> imageList) {
        // Keeps the caller's list object itself, so getImageUrls returns that same list; edits to
        // it reach the pages only through another setImageUrls call.
        this.imageList = imageList;
        initUI();
    }

    /**
     * 轮播（自动）
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Needs initUI to have set viewPager and imageViewsList first; the index wraps, e.g.
            // with 5 images 4 becomes 0, and the message carries no data because the handler reads
            // currentItem.
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViewsList.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * 在主线程切换到当前页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A smooth move fires onPageSelected, which writes the same index back and updates the
            // markers; the jump from the last page to 0 animates back across all pages.
            viewPager.setCurrentItem(currentItem, true);
        }
    };

    /**
     * 填充ViewPager的页面适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // No extra pages are added at the ends, so looping comes only from SlideShowTask's
            // modulo and the edge jumps in MyPageChangeListener.
            return imageViewsList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bitmap is recycled before the view leaves the container; instantiateItem reloads
            // it from its URL when the page returns.
            recycleImageView(imageViewsList.get(position));
            container.removeView(imageViewsList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView view = imageViewsList.get(position);
            // Kept out of the memory cache: destroyItem recycles the page's bitmap, which the cache
            // would still hand to other views showing the same picture.
            imageLoader.displayImage(view.getTag(R.id.tag_first) + "", view, new DisplayImageOptions.Builder()
                    .cloneFrom(YueTuApplication.mNormalImageOptions).cacheInMemory(false).build());
            container.addView(imageViewsList.get(position));
            // The ImageView itself is the page key, which isViewFromObject compares by identity.
            return imageViewsList.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
        }
    }

    /**
     * ViewPager的监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Set when the pager settles after a release or a smooth move, cleared when a drag starts,
         * and left unchanged on idle.
         */
        boolean scrolling = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                // An edge jump happens only when a drag ended without settling, as when pulling
                // past the end: on page 4 of 5, dragging onward goes from dragging straight to
                // idle with scrolling false, so page 0 is shown without animation; from page 0 the
                // reverse jumps to page 4.
                case ViewPager.SCROLL_STATE_IDLE: //0:停止滑动
                    // 无限切换：当变换当最下一张切换到最上一张
                    if ((viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) && !scrolling) {
                        viewPager.setCurrentItem(0);
                    } else if ((viewPager.getCurrentItem() == 0) && !scrolling) { // 当变换到最上一张切换到最下一张
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING: // 1:正在拖动
                    scrolling = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING: // 2:松手后正在滑向目标页
                    scrolling = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Keeping currentItem in step lets the next autoplay tick continue from the page the
            // user moved to.
            currentItem = pos;

            if (mIconMode == SLIDE_ICON_MODE_NUMBER) {
                // Selecting index 2 of 5 banners, for example, shows 3/5.
                mTextViewIcon.setText((pos + 1) + "/" + mTextViewIcon.getTag());
            } else {
                // Every dot is recoloured so only the selected one is white.
                for (int i = 0; i < dotViewsList.size(); i++) {
                    if (i == pos) {
                        ((TextView) dotViewsList.get(pos)).setTextColor(Color.WHITE);
                    } else {
                        ((TextView) dotViewsList.get(i)).setTextColor(Color.parseColor("#CCCCCC"));
                    }
                }
            }

        }

    }

    public List<ImageView> getImageViewsList() {
        return imageViewsList;
    }

    public void setImageViewsList(List<ImageView> imageViewsList) {
        // Replaces the list that the adapter and autoplay read, without rebuilding pages or
        // markers.
        this.imageViewsList = imageViewsList;
    }

    /**
     * Only BitmapDrawables are handled; the view's image is cleared before the bitmap is recycled,
     * and missing or already recycled bitmaps are left alone.
     */
    public static void recycleImageView(ImageView iv) {
        if (iv != null) {
            Drawable drawable = iv.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    iv.setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }
}
