// Stand-in for SmartRefreshLayout 1.0.x (not served; the served 2.x lives in another package).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    /** percent 为下拉距离与头部高度之比，≥1 时松手即刷新。 */
    void onPulling(float percent);

    void onRefreshing();

    void onFinish();
}
