// Stand-in for SmartRefreshLayout 1.0.x (not served; the served 2.x lives in another package).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
