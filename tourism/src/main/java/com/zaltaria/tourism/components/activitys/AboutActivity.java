/*
 * Shows the about screen under the back-navigation bar, fills the version text view with the
 * installed package's version name, and closes through pop when back is pressed.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.utils.LogUtil;

public class AboutActivity extends BackNavigationActivity {

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        TextView textView = (TextView) findViewById(R.id.tv_version);
        textView.setText(getString(R.string.about_version, getVersion()));


    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // The requestCode received here becomes the result code handed to pop; the back item and
        // back key in BackNavigationActivity both pass 0.
        pop(null, requestCode);
    }

    /**
     * Returns "1.0.0" only when the package lookup throws; otherwise the package's versionName is
     * returned as is, even if it is null.
     */
    private String getVersion() {
        String v = "1.0.0";

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return pi.versionName;

        } catch (Exception e) {
            LogUtil.e("版本号读取异常。" + e.getMessage());
        }

        return v;
    }

    @Override
    public String title() {
        return getString(R.string.about);
    }

    @Override
    public int contentView() {
        return R.layout.activity_about;
    }
}
