/*
 * Shows the text of the asset file "lic.txt" in a scrolling-free TextView under an immersive title
 * bar.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.AssetUtil;

public class PrivacyPolicyActivity extends BaseCanBackActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_privacy_policy;
	}
	
	@Override
    protected void doCreateEvent(Bundle saveInstanceState) {
        super.doCreateEvent(saveInstanceState);
        
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

	@Override
	public String getScreenId() {
		return null;
	}
	
	@Override
    protected void onCreateDone() {
		super.onCreateDone();
		TextView content = (TextView) findViewById(R.id.tv_content);
		// Loads the whole asset each time the screen is created; the file name must match the
		// asset exactly.
		content.setText(AssetUtil.loadTextFromFile(this, "lic.txt"));
	}

	/**
	 * Nothing on this screen is clickable beyond what the base class handles.
	 */
	@Override
	protected void doClickEvent(int viewId) {

	}

}
