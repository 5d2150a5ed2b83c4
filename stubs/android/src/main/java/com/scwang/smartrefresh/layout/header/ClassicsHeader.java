// Stand-in for SmartRefreshLayout 1.0.x (not served; the served 2.x lives in another package).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private final TextView mTitle;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Only a spinner and a title are built. The library's ClassicsHeader also shows an arrow and
     * the time of the last update.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, size, size);
        mTitle = new TextView(context);
        mTitle.setPadding(size / 2, 0, 0, 0);
        mTitle.setText("下拉可以刷新");
        addView(mTitle);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mTitle.setTextColor(colors[1]);
    }

    @Override
    public void onPulling(float percent) {
        mTitle.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onRefreshing() {
        mProgress.setVisibility(VISIBLE);
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        mProgress.setVisibility(GONE);
        mTitle.setText("下拉可以刷新");
    }
}
