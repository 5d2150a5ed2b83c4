/*
 * Wraps a ListView inside a TwinklingRefreshLayout so one widget gives pull-to-refresh, pull-up
 * load-more and an empty-state footer. The constructor reads six styleable attributes, then init
 * inflates the layout, adds the optional header and footer indicators and wires item clicks.
 * Refresh, load-more and item-click events all go to a single RefreshListener, and the caller
 * answers them with endRefresh or endLoadMore. The shouldShowMessage flag links onRefresh and
 * setLoadMore so that the "no more data" toast appears at most once per refresh cycle.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.MessageUtil;

public class RefreshListView extends RelativeLayout {
    private EmptyView emptyView;
    /**
     * When true, item clicks reach the listener 250 ms late; it is set through setRipple.
     */
    private boolean itemRipple = false;
    private ListView listView;
    private RefreshListener refreshListener;
    private BaseAdapter baseAdapter;
    private String emptyTitle;
    private String emptyContent;
    private int emptyResourceId;
    private boolean refreshEnable;
    private boolean loadMoreEnable;
    private int paddingTop;
    /**
     * Guards the "no more data" toast: every refresh sets it back to true, and showing the toast
     * clears it.
     */
    private boolean shouldShowMessage = true;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    /**
     * Forwards the refresh layout's callbacks to refreshListener; each callback does nothing while
     * no listener is set.
     */
    private RefreshListenerAdapter refreshListenerAdapter = new RefreshListenerAdapter() {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Re-arms the toast so that the next setLoadMore(false, true) after this refresh can
            // show it again.
            shouldShowMessage = true;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }

        @Override
        public void onFinishRefresh() {

        }
    };

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position in the RefreshListView styleable: 0 title, 1 resource
        // id, 2 content, 3 top padding, 4 refresh switch, 5 load-more switch. They must be stored
        // before init runs, because init copies them into the empty view and uses them to choose
        // the header and footer.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RefreshListView);
        emptyTitle = typedArray.getString(0);
        emptyResourceId = typedArray.getResourceId(1, 0);
        emptyContent = typedArray.getString(2);
        paddingTop = typedArray.getDimensionPixelSize(3, 0);
        // Refresh and load-more both default to on when their attribute is absent.
        refreshEnable = typedArray.getBoolean(4, true);
        loadMoreEnable = typedArray.getBoolean(5, true);
        typedArray.recycle();
        init(context);
    }

    public RefreshListView(Context context) {
        // Passes a null AttributeSet, so every attribute falls back to its default value.
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // Inflates into this view, so the layout's refresh layout and list become children and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_list, this);
        // The empty view is built here but is attached to the list only when showEmptyView(true)
        // adds it as a footer.
        emptyView = new EmptyView(context);
        emptyView.setTitle(emptyTitle);
        emptyView.setResourceId(emptyResourceId);
        emptyView.setContent(emptyContent);
        emptyView.setPadding(0, paddingTop, 0, 0);
        twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.layout_refresh);
        // Turns off the layout's automatic load-more.
        twinklingRefreshLayout.setAutoLoadMore(false);
        twinklingRefreshLayout.setOnRefreshListener(refreshListenerAdapter);

        // The header indicator is installed only when refresh is enabled by attribute, and the
        // bottom view below only when load-more is.
        if (refreshEnable) {
            SinaRefreshView headerView = new SinaRefreshView(context);
            headerView.setArrowResource(R.drawable.arrow);
            headerView.setPullDownStr(context.getString(R.string.refresh_pull));
            headerView.setRefreshingStr(context.getString(R.string.refreshing));
            headerView.setReleaseRefreshStr(context.getString(R.string.refresh_release));
            headerView.setTextColor(getResources().getColor(R.color.text_gray));
            twinklingRefreshLayout.setHeaderView(headerView);
        }
        if (loadMoreEnable) {
            BallPulseView footerView = new BallPulseView(context);
            twinklingRefreshLayout.setBottomView(footerView);
        }

        listView = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                if (refreshListener != null) {
                    // position is final so the delayed Runnable can read it, and refreshListener
                    // is read when the Runnable runs, not when the click happens.
                    if (itemRipple) {
                        // let the ripple finish before handling the click
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshListener.onItemClick(position);
                            }
                        }, 250);

                    } else {
                        refreshListener.onItemClick(position);
                    }
                }
            }
        });
    }

    /**
     * The adapter is also kept in a field so that reload and getAdapter can reach it.
     */
    public void setListAdapter(BaseAdapter baseAdapter) {
        listView.setAdapter(baseAdapter);
        this.baseAdapter = baseAdapter;
    }

    /**
     * Puts the layout into its refresh state and smoothly scrolls the list back to its first row.
     */
    public void startRefresh() {
        twinklingRefreshLayout.startRefresh();
        listView.smoothScrollToPositionFromTop(0, 0);
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        listView.setOnTouchListener(onTouchListener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        listView.setOnScrollListener(onScrollListener);
    }

    /**
     * Ends the refresh state that a pull or startRefresh began.
     */
    public void endRefresh() {
        twinklingRefreshLayout.finishRefreshing();
    }

    public void endLoadMore() {
        twinklingRefreshLayout.finishLoadmore();
    }


    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void removeHeaderView(View view) {
        listView.removeHeaderView(view);
    }

    /**
     * Same as setLoadMore(isEnable, false), so it never shows the toast.
     */
    public void setLoadMore(boolean isEnable) {
        setLoadMore(isEnable, false);
    }

    public void setRefreshEnable(boolean isEnable){
        twinklingRefreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * Shows the toast only when showMessage is true, load-more is being turned off and no toast
     * has appeared since the last refresh. For example, two calls of setLoadMore(false, true)
     * after one refresh give one toast, and a third call after the next pull-to-refresh gives
     * another.
     */
    public void setLoadMore(boolean isEnabled, boolean showMessage) {
        if (showMessage && !isEnabled && shouldShowMessage) {
            MessageUtil.showToast(getContext().getString(R.string.no_more_data));
            shouldShowMessage = false;
        }
        twinklingRefreshLayout.setEnableLoadmore(isEnabled);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void setOnLongItemListener(AdapterView.OnItemLongClickListener onLongItemListener) {
        listView.setOnItemLongClickListener(onLongItemListener);
    }


    /**
     * Only redraws rows from the current adapter data, and does nothing before setListAdapter has
     * been called.
     */
    public void reload() {
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the empty view only when the list has no footer at all, so repeated calls never add it
     * twice, and a list that already has another footer does not receive it.
     */
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(emptyView);
            }
        } else {
            listView.removeFooterView(emptyView);
        }
    }

    public void setRipple(boolean ripple) {
        this.itemRipple = ripple;
    }

    /**
     * These setters change the existing empty view directly and override the values taken from
     * attributes.
     */
    public void setEmptyTitle(String title) {
        emptyView.setTitle(title);
    }

    public void setEmptyResourceId(int resourceId) {
        emptyView.setResourceId(resourceId);
    }

    public void setEmptyContent(String content) {
        emptyView.setContent(content);
    }

    public BaseAdapter getAdapter() {
        return baseAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();

        void onItemClick(int position);
    }
}
