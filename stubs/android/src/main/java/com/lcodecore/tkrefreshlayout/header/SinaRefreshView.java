// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served by any registry).
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/** 箭头 + 文字的下拉头部；刷新时箭头换成转圈。 */
public class SinaRefreshView extends LinearLayout implements IHeaderView {
    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView textView;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        // The arrow has no image until setArrowResource is called, whereas the library's
        // SinaRefreshView comes with its own arrow drawable.
        arrowView = new ImageView(context);
        addView(arrowView, size, size);
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, size, size);
        textView = new TextView(context);
        textView.setPadding(size / 2, 0, 0, 0);
        addView(textView);
        reset();
    }

    public void setArrowResource(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
        textView.setText(pullDownStr);
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        textView.setText(fraction >= 1 ? releaseRefreshStr : pullDownStr);
        arrowView.setRotation(fraction >= 1 ? 180 : 0);
    }

    @Override
    public void startAnim() {
        arrowView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        textView.setText(refreshingStr);
    }

    @Override
    public void reset() {
        arrowView.setVisibility(VISIBLE);
        arrowView.setRotation(0);
        progressView.setVisibility(GONE);
        textView.setText(pullDownStr);
    }
}
