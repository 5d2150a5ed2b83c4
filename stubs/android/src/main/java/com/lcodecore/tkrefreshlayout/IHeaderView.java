// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction 为下拉距离与头部高度之比，≥1 时松手即刷新。 */
    void onPullingDown(float fraction);

    void startAnim();

    void reset();
}
