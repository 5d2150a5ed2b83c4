// Stand-in for SmartRefreshLayout 1.0.x (not served; the served 2.x lives in another package).
// XML 中的第一个子视图是内容；头部/底部由全局的 Default*Creater 创建（没有则用 Classics*）。
// 内容到顶后下拉超过头部高度松手即刷新，到底后上拉超过底部高度松手即加载更多。
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final int mHeaderHeight;
    private final int mFooterHeight;
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int[] mPrimaryColors;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density);
        mFooterHeight = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
    }

    private void ensureParts() {
        if (mHeader != null) return;
        if (getChildCount() > 0) mContent = getChildAt(0);
        mHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        mFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addView(mHeader.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        if (mPrimaryColors != null) setPrimaryColors();
        setOffset(0);
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... primaryColorId) {
        mPrimaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            mPrimaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        setPrimaryColors();
        return this;
    }

    private void setPrimaryColors() {
        if (mHeader != null) mHeader.setPrimaryColors(mPrimaryColors);
        if (mFooter != null) mFooter.setPrimaryColors(mPrimaryColors);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /** 正数：头部露出的高度；负数：底部露出的高度。 */
    private void setOffset(float offset) {
        if (mContent != null) mContent.setTranslationY(offset);
        if (mHeader != null) mHeader.getView().setTranslationY(Math.max(offset, 0) - mHeaderHeight);
        if (mFooter != null) mFooter.getView().setTranslationY(mFooterHeight + Math.min(offset, 0));
    }

    /**
     * The header snaps open with no animation. This method returns true even when a refresh or
     * load is already running, because the check happens later in the posted task. The library's
     * autoRefresh animates the header open and returns false when the layout is not idle.
     */
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing || mLoading) return;
                mRefreshing = true;
                setOffset(mHeaderHeight);
                if (mHeader != null) mHeader.onRefreshing();
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    private void startLoadmore() {
        mLoading = true;
        setOffset(-mFooterHeight);
        if (mFooter != null) mFooter.onLoading();
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    /**
     * The content snaps straight back to offset 0 with no closing animation, unlike the library,
     * which animates the header closed.
     */
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        setOffset(0);
        if (mHeader != null) mHeader.onFinish();
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        setOffset(0);
        if (mFooter != null) mFooter.onFinish();
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoading || mContent == null) return false;
        float dy = ev.getY() - mDownY;
        return (dy > mTouchSlop && !mContent.canScrollVertically(-1))
                || (dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - mDownY) / 2;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) return true;
        if (mRefreshing || mLoading) return super.onTouchEvent(ev);
        if (action == MotionEvent.ACTION_MOVE) {
            if (offset > 0) {
                setOffset(Math.min(offset, mHeaderHeight * 2));
                if (mHeader != null) mHeader.onPulling(offset / mHeaderHeight);
            } else if (mEnableLoadmore) {
                setOffset(Math.max(offset, -mFooterHeight * 2));
            }
            return true;
        }
        // Releasing past the footer height starts loading at once, with no bounce-back animation.
        // The footer is never told how far it has been pulled, so it can show no release prompt,
        // unlike the library.
        if (action == MotionEvent.ACTION_UP && offset >= mHeaderHeight) {
            autoRefresh();
        } else if (action == MotionEvent.ACTION_UP && -offset >= mFooterHeight && mEnableLoadmore) {
            startLoadmore();
        } else {
            setOffset(0);
            if (mHeader != null) mHeader.onFinish();
        }
        return true;
    }
}
