// Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void startAnim();

    void reset();
}
