// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner, not served by any registry).
// 一个 ViewPager 加底部居中的圆点指示器；startTurning 后每隔给定毫秒翻到下一页，可循环时从最后一页回到第一页。
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private CBViewHolderCreator holderCreator;
    private List<T> datas = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean canLoop = true;
    private boolean turning;
    private long autoTurningTime;

    /**
     * Auto-turning carries on while the user touches the pager, unlike the published
     * ConvenientBanner, which pauses it on touch-down and resumes on release.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (!turning || count < 2) return;
            int next = viewPager.getCurrentItem() + 1;
            // Wrapping happens only here, by jumping from the last page straight back to page 0; a
            // manual swipe stops at either end, unlike the published banner, whose looping pager
            // lets the user swipe past the last page to the first.
            if (next >= count) {
                if (!canLoop) return;
                next = 0;
            }
            viewPager.setCurrentItem(next);
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicatorLayout = new LinearLayout(context);
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ConvenientBanner.this.datas.size();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) ConvenientBanner.this.holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, ConvenientBanner.this.datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicatorIds = pageIndicatorId;
        buildIndicator();
        return this;
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        if (indicatorIds == null) return;
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, 0, pad, 0);
            indicatorLayout.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null) return;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(
                    indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }
}
