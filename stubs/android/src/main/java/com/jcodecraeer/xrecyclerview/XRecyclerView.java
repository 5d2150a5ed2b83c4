// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served by any registry).
// 外层适配器的行：0 = 下拉刷新头（平时高度为 0）、addHeaderView 加入的头部、数据行、加载更多的底部。
// 数据行的 ViewHolder.getAdapterPosition() 因此包含前面这些行。滚动停在最后一行时触发 onLoadMore。
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = -5;
    private static final int TYPE_FOOTER = -4;
    private static final int TYPE_HEADER_BASE = 10000;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final List<View> mHeaderViews = new ArrayList<>();
    private final LinearLayout mRefreshHeader;
    private final ImageView mArrowView;
    private final TextView mRefreshText;
    private final TextView mFootView;
    private final int mRefreshHeight;
    private Adapter mAdapter;
    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private boolean isRefreshing;
    private float mLastY = -1;

    /**
     * Inserted, changed and removed ranges all become a full notifyDataSetChanged on the wrapper
     * here, so no item animations run. The library's observer passes the ranges on to its wrapper
     * adapter.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mRefreshHeader = new LinearLayout(context);
        mRefreshHeader.setGravity(Gravity.CENTER);
        mArrowView = new ImageView(context);
        mRefreshHeader.addView(mArrowView);
        mRefreshText = new TextView(context);
        mRefreshHeader.addView(mRefreshText);
        setRowHeight(mRefreshHeader, 0);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        setRowHeight(mFootView, 0);
    }

    private static void setRowHeight(View row, int height) {
        // 保留原 LayoutParams 对象：RecyclerView 在其中记着该行的 ViewHolder
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp == null) lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.height = height;
        row.setLayoutParams(lp);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        mWrapAdapter.notifyDataSetChanged();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** 只有一种转圈样式，样式编号不起作用。 */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is ignored here as well. The library hands it to the progress indicator of its
     * load-more footer.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * The arrow only shows this image and never turns or hides while pulling or refreshing. The
     * library's header turns it at the release point and swaps it for a spinner during the
     * refresh.
     */
    public void setArrowImageView(int resId) {
        mArrowView.setImageResource(resId);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        isRefreshing = false;
        setRowHeight(mRefreshHeader, 0);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (!isNoMore) setRowHeight(mFootView, 0);
    }

    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
        mFootView.setText("没有更多了");
        setRowHeight(mFootView, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mDataObserver);
        super.setAdapter(mWrapAdapter);
        mWrapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || isNoMore || isRefreshing
                || lm == null) return;
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        if (last >= mWrapAdapter.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            mFootView.setText("正在加载...");
            setRowHeight(mFootView, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled || isRefreshing || mLoadingListener == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getRawY();
                float pulled = (ev.getRawY() - mLastY) / 2;
                if (pulled > 0 && !canScrollVertically(-1)) {
                    mRefreshText.setText(pulled >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setRowHeight(mRefreshHeader, (int) pulled);
                    return true;
                }
                break;
            default:
                mLastY = -1;
                if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight) {
                    isRefreshing = true;
                    isNoMore = false;
                    mRefreshText.setText("正在刷新...");
                    setRowHeight(mRefreshHeader, mRefreshHeight);
                    mLoadingListener.onRefresh();
                } else {
                    setRowHeight(mRefreshHeader, 0);
                }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * In a grid or staggered grid, the refresh header, added headers and footer each take one cell
     * here, because no span size or full span is set for them. The library's wrapper adapter makes
     * them fill the whole row.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private int innerCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return 1 + mHeaderViews.size() + innerCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position <= mHeaderViews.size()) return TYPE_HEADER_BASE + position - 1;
            int inner = position - 1 - mHeaderViews.size();
            return inner < innerCount() ? mAdapter.getItemViewType(inner) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = null;
            if (viewType == TYPE_REFRESH_HEADER) row = mRefreshHeader;
            else if (viewType == TYPE_FOOTER) row = mFootView;
            else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
                row = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
            }
            if (row == null) return mAdapter.onCreateViewHolder(parent, viewType);
            if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
            return new ViewHolder(row) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = position - 1 - mHeaderViews.size();
            if (inner >= 0 && inner < innerCount()) mAdapter.onBindViewHolder(holder, inner);
        }
    }
}
