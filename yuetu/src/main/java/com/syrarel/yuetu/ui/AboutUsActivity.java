/*
 * Static about screen: it supplies its layout to the back-enabled base activity and, once creation
 * runs, applies the immersive layout adjustment to its title bar.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;

import com.syrarel.yuetu.R;

/**
 * 关于悦途
 */
public class AboutUsActivity extends BaseCanBackActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        // 沉浸式
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }


}
