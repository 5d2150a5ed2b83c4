/*
 * Shows a point of interest's title and, when valid coordinates were passed, opens a map from its
 * location icon. push puts the title, latitude and longitude into the intent as string extras.
 * viewDidLoad parses the two coordinates into Doubles and binds the title. onClick forwards the
 * title and both Doubles to MapActivity.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.LogUtil;

public class PoiDetailActivity extends BackNavigationActivity {
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_LATITUDE = "param_latitude";
    public static final String PARAM_LONGITUDE = "param_longitude";

    private TextView titleView;
    private ImageView locationView;

    private Double latitude = 0.0;
    private Double longitude = 0.0;

    /**
     * Null arguments are left out of the intent, and viewDidLoad then sees them as missing values.
     */
    public static void push(BaseActivity baseActivity, String title, String latitude, String longitude) {
        Intent intent = new Intent(baseActivity, PoiDetailActivity.class);
        if (title != null) {
            intent.putExtra(PARAM_TITLE, title);
        }
        if (latitude != null) {
            intent.putExtra(PARAM_LATITUDE, latitude);
        }
        if (longitude != null) {
            intent.putExtra(PARAM_LONGITUDE, longitude);
        }
        baseActivity.push(intent);
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        // A missing or malformed coordinate throws here; both values are then cleared to null
        // and the location icon does not open the map.
        try {
            latitude = Double.valueOf(getIntent().getStringExtra(PARAM_LATITUDE));
            longitude = Double.valueOf(getIntent().getStringExtra(PARAM_LONGITUDE));
        }catch (Exception ex) {
            LogUtil.e(ex.getMessage());
            latitude = null;
            longitude = null;
        }

        titleView = (TextView) findViewById(R.id.tv_poi_title);
        titleView.setText(getIntent().getStringExtra(PARAM_TITLE));
        locationView = (ImageView) findViewById(R.id.iv_poi_location);
        locationView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both coordinates must have parsed, otherwise the tap gets only the base handling. The
        // title is read back from the view rather than from the intent.
        if (view.getId() == R.id.iv_poi_location && latitude != null && longitude != null) {
            Intent intent = new Intent(this, MapActivity.class);
            CharSequence title = titleView.getText();
            if (title != null){
                intent.putExtra("param_title", title.toString());
            }
            // The coordinates go to MapActivity as Doubles, not as the strings this page received.
            intent.putExtra("param_longitude", longitude);
            intent.putExtra("param_latitude", latitude);
            push(intent);
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public String title() {
        return getString(R.string.detail);
    }

    @Override
    public int contentView() {
        return R.layout.activity_poi_detail;
    }
}
