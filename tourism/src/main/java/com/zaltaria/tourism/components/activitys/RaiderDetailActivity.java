/*
 * Opens a destination web page built from the raider_id extra. push() stores the id and passes
 * requestCode only when it is non-null, and url() appends the id as the taid value to the host
 * from the tourism.sharehost system property, or to the default host.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;

/**
 * 攻略（目的地）详情：目的地的网页
 */
public class RaiderDetailActivity extends WebViewActivity {

    public static final String PARAM_ID = "raider_id";

    public static void push(BaseActivity activity, String id, Integer requestCode) {
        Intent intent = new Intent(activity, RaiderDetailActivity.class);
        intent.putExtra(PARAM_ID, id);
        if (requestCode != null) {
            activity.push(intent, requestCode);
        } else {
            activity.push(intent);
        }
    }

    @Override
    protected String url() {
        return System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/Wxline?taid=" + getIntent().getStringExtra(PARAM_ID);
    }
}
