/*
 * Opens a travel route web page built from the travel_id extra. push() stores the id and passes
 * requestCode only when it is non-null, and url() appends the id as the ttid value to the host
 * from the tourism.sharehost system property, or to the default host.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;

/**
 * 路线详情：路线的网页
 */
public class TravelDetailActivity extends WebViewActivity {

    public static final String PARAM_ID = "travel_id";

    public static void push(BaseActivity activity, String id, Integer requestCode) {
        Intent intent = new Intent(activity, TravelDetailActivity.class);
        intent.putExtra(PARAM_ID, id);
        if (requestCode != null) {
            activity.push(intent, requestCode);
        } else {
            activity.push(intent);
        }
    }

    @Override
    protected String url() {
        return System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/Wxline?ttid=" + getIntent().getStringExtra(PARAM_ID);
    }
}
