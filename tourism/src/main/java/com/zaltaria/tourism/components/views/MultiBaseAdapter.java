/*
 * Backs a RecyclerView with the caller's list plus at most one extra row. That row is either the
 * empty view, shown alone, or a footer when paging is on and data exist. Subclasses supply
 * layouts, view types and binding. The base class adds item clicks, full-span extra rows in
 * staggered grids, and paging. When scrolling stops with the footer as the last visible row,
 * loadMore marks isLoading and calls the listener. The caller then ends that page with
 * setLoadMoreData, setReloadView or a notify call.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * RecyclerView 的多类型适配器：子类给出每种类型的布局和绑定。
 * 打开分页时列表最后是一个底部view（加载中 / 加载失败 / 没有更多），滑到底部时回调 OnLoadMoreListener；
 * 没有数据且设置了空view时显示空view
 */
public abstract class MultiBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Subclass getViewType must not return these two values, or the row is treated as the footer
     * or the empty view.
     */
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_EMPTY = 100002;

    protected Context mContext;
    protected List<T> mDatas;
    private boolean isOpenLoadMore;

    private View loadingView;
    private View loadFailedView;
    private View loadEndView;
    private View emptyView;
    /**
     * One wrapper reused as the footer; showFooter swaps its single child between the loading,
     * failed and end views.
     */
    private FrameLayout footerLayout;
    private boolean isLoading = false;
    private boolean isEnd = false;

    private OnMultiItemClickListeners<T> itemClickListener;
    private OnLoadMoreListener loadMoreListener;

    /**
     * @param isOpenLoadMore 是否打开分页（列表底部显示加载状态）
     */
    public MultiBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.mContext = context;
        this.mDatas = datas;
        this.isOpenLoadMore = isOpenLoadMore;
        footerLayout = new FrameLayout(context);
        footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 调用方直接改数据并刷新时，本页加载结束；整表刷新（如重载第一页）后可再分页
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                isLoading = false;
                isEnd = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                isLoading = false;
            }
        });
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract int getViewType(int position, T data);

    protected abstract void convert(ViewHolder holder, T data, int position, int viewType);

    private boolean showEmpty() {
        // Requires mDatas to be non-null; an empty list shows the empty view only once one has
        // been set.
        return emptyView != null && mDatas.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1;
        }
        // With 10 items and paging on, this gives 11. With 0 items, paging on and no empty view it
        // gives 0, so there is no footer and scrolling cannot start a load.
        return mDatas.size() + (isOpenLoadMore && !mDatas.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            return TYPE_EMPTY;
        }
        // When paging is off the count equals mDatas.size(), so this position is never requested.
        if (position == mDatas.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position, mDatas.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footer and empty view instances are reused for new holders; detaching first
            // is needed because a View can have only one parent.
            detach(footerLayout);
            return new ViewHolder(footerLayout);
        }
        if (viewType == TYPE_EMPTY) {
            detach(emptyView);
            return new ViewHolder(emptyView);
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    private void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int viewType = holder.getItemViewType();
        // Footer and empty rows have no data to bind and get no click listener.
        if (viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            return;
        }
        final T data = mDatas.get(position);
        convert(holder, data, position, viewType);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, so rows shifted after binding report their
                // current item; NO_POSITION (-1) and the footer position are filtered out.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos >= 0 && pos < mDatas.size()) {
                    itemClickListener.onItemClick(holder, mDatas.get(pos), pos, viewType);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Makes the footer and the empty view stretch across every column of a staggered grid.
        if ((type == TYPE_FOOTER || type == TYPE_EMPTY) && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only once scrolling settles, not during a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isFooterVisible(recyclerView)) {
                    loadMore(false);
                }
            }
        });
    }

    private boolean isFooterVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one position per span; taking the largest turns [8, 9] into
            // 9.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // The footer must be the last row: with 10 items plus the footer, last must be 10.
        return last >= 0 && last == getItemCount() - 1 && getItemViewType(last) == TYPE_FOOTER;
    }

    private void loadMore(boolean isReload) {
        // Nothing happens while a request is in flight, after the end is reached, with paging off,
        // or with no listener.
        if (!isOpenLoadMore || isLoading || isEnd || loadMoreListener == null) {
            return;
        }
        // Set before the callback, so a repeated call made while that request runs returns early.
        isLoading = true;
        showFooter(loadingView);
        loadMoreListener.onLoadMore(isReload);
    }

    private void showFooter(View view) {
        footerLayout.removeAllViews();
        if (view != null) {
            detach(view);
            footerLayout.addView(view);
        }
    }

    private View inflate(int layoutId) {
        // The footer is passed as parent only so the inflater builds layout params; the view is
        // not attached here.
        return LayoutInflater.from(mContext).inflate(layoutId, footerLayout, false);
    }

    public void setLoadingView(int layoutId) {
        loadingView = inflate(layoutId);
        // The loading view appears at once, so the footer shows it before any request starts.
        showFooter(loadingView);
    }

    /**
     * 加载失败的view，点击重新加载
     */
    public void setLoadFailedView(int layoutId) {
        loadFailedView = inflate(layoutId);
        loadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the end flag so that this retry gets past the gate in loadMore; the
                // listener receives isReload true.
                isEnd = false;
                loadMore(true);
            }
        });
    }

    public void setLoadEndView(int layoutId) {
        loadEndView = inflate(layoutId);
    }

    /**
     * 结束分页，底部显示传入的view（没有更多或加载失败）
     */
    public void setReloadView(View view) {
        isLoading = false;
        // Only the failed view leaves paging open, so a later scroll to the bottom tries again.
        // Any other view, such as the end view, stops loads until notifyDataSetChanged clears
        // isEnd.
        isEnd = view != loadFailedView;
        showFooter(view);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        // A full refresh is needed because the item count switches between 1 and the data rows.
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据
     */
    public void setLoadMoreData(List<T> datas) {
        isLoading = false;
        int start = mDatas.size();
        mDatas.addAll(datas);
        showFooter(loadingView);
        // With 10 items and a page of 5, rows 10 to 14 are inserted and the footer moves to
        // position 15.
        notifyItemRangeInserted(start, datas.size());
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListeners<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
