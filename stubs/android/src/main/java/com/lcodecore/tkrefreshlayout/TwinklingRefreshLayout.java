// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served by any registry).
// XML 中的第一个子视图是内容；内容到顶后下拉超过头部高度松手即刷新，到底后上拉超过底部高度松手即加载更多。
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final int mHeadHeight;
    private final int mBottomHeight;
    private final int mTouchSlop;
    private View mContent;
    private IHeaderView mHeader;
    private IBottomView mBottom;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = (int) (60 * density);
        mBottomHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) mContent = getChildAt(0);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setHeaderView(IHeaderView header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mHeadHeight, Gravity.TOP));
        setOffset(mRefreshing ? mHeadHeight : 0);
    }

    public void setBottomView(IBottomView bottom) {
        if (mBottom != null) removeView(mBottom.getView());
        mBottom = bottom;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight, Gravity.BOTTOM));
        setOffset(mLoading ? -mBottomHeight : 0);
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        mAutoLoadMore = auto;
    }

    /** 正数：头部露出的高度；负数：底部露出的高度。 */
    private void setOffset(float offset) {
        if (mContent == null && getChildCount() > 0) mContent = getChildAt(0);
        if (mContent != null) mContent.setTranslationY(offset);
        if (mHeader != null) mHeader.getView().setTranslationY(Math.max(offset, 0) - mHeadHeight);
        if (mBottom != null) mBottom.getView().setTranslationY(mBottomHeight + Math.min(offset, 0));
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing || mLoading) return;
                mRefreshing = true;
                setOffset(mHeadHeight);
                if (mHeader != null) mHeader.startAnim();
                if (mListener != null) mListener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    private void startLoadMore() {
        if (mRefreshing || mLoading) return;
        mLoading = true;
        setOffset(-mBottomHeight);
        if (mBottom != null) mBottom.startAnim();
        if (mListener != null) mListener.onLoadMore(this);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        // The content and header snap straight back to rest here, as they also do after a short
        // release, while the library animates them back.
        setOffset(0);
        if (mHeader != null) mHeader.reset();
        if (mListener != null) mListener.onFinishRefresh();
    }

    public void finishLoadmore() {
        mLoading = false;
        setOffset(0);
        if (mBottom != null) mBottom.reset();
        if (mListener != null) mListener.onFinishLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoading || mContent == null) return false;
        float dy = ev.getY() - mDownY;
        if (mAutoLoadMore && dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1)) {
            startLoadMore();
            return false;
        }
        return (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1))
                || (dy < -mTouchSlop && mEnableLoadmore && !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mLoading) break;
                if (offset > 0 && mEnableRefresh) {
                    setOffset(Math.min(offset, mHeadHeight * 2));
                    if (mHeader != null) mHeader.onPullingDown(offset / mHeadHeight);
                } else if (offset < 0 && mEnableLoadmore) {
                    setOffset(Math.max(offset, -mBottomHeight * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRefreshing || mLoading) break;
                if (offset >= mHeadHeight && mEnableRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (-offset >= mBottomHeight && mEnableLoadmore && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    setOffset(0);
                    if (mHeader != null) mHeader.reset();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
