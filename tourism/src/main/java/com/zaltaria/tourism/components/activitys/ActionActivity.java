/*
 * A WebViewActivity variant whose back press finishes the screen at once, with no transition or
 * result, and whose navigation item clicks are treated as a back press.
 */
package com.zaltaria.tourism.components.activitys;

import com.zaltaria.tourism.components.item.NavigationItem;

public class ActionActivity extends WebViewActivity {
    @Override
    public void pressBack(int requestCode) {
        this.finish();
    }

    @Override
    public void handleClickAction(NavigationItem navigationItem) {
        this.onBackPressed();
    }
}
