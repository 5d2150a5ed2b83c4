/*
 * Gives a TwinklingRefreshLayout one shared setup. Load-more is not started automatically, the
 * given adapter receives the refresh callbacks, the header shows an arrow with localized pull,
 * release and refreshing texts in gray, and the footer shows a pulsing-ball indicator.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zaltaria.tourism.R;

public class RefreshUtil {
    public static void config(Context mContext, TwinklingRefreshLayout refreshLayout,
                              RefreshListenerAdapter listenerAdapter) {
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(listenerAdapter);

        //设置头部
        SinaRefreshView headerView = new SinaRefreshView(mContext);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setPullDownStr(mContext.getString(R.string.refresh_pull));
        headerView.setRefreshingStr(mContext.getString(R.string.refreshing));
        headerView.setReleaseRefreshStr(mContext.getString(R.string.refresh_release));
        headerView.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
        refreshLayout.setHeaderView(headerView);

        //设置底部
        BallPulseView loadingView = new BallPulseView(mContext);
        refreshLayout.setBottomView(loadingView);
    }
}
