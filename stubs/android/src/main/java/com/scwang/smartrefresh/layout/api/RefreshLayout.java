// Stand-in for SmartRefreshLayout 1.0.x (not served; the served 2.x lives in another package).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** 第一个颜色作头部/底部背景色，第二个作文字颜色。 */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
