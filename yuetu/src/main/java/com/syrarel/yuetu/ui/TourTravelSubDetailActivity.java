/*
 * Displays a subtitle and a block of text received as the intent extras param_subtitle and
 * param_subcontent, under a title bar whose close button acts as back.
 */
package com.syrarel.yuetu.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.yuetu.R;

public class TourTravelSubDetailActivity extends BaseCanBackActivity {
	protected final String TAG = getClass().getSimpleName();

	private TextView mTvTitle;
    private TextView mTvTourTravelSubcontent;

	@Override
	public int getLayoutId() {
		return R.layout.activity_tour_travel_subdetail;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	protected void onCreateDone() {
        super.onCreateDone();

        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mTvTourTravelSubcontent = (TextView) findViewById(R.id.tv_tour_travel_subcontent);

        // The launching intent must carry extras, since getExtras() is null otherwise and the next
        // line would fail.
        Bundle bundle = getIntent().getExtras();
        mTvTitle.setText(bundle.getString("param_subtitle"));
        mTvTourTravelSubcontent.setText(bundle.getString("param_subcontent"));

        setBackButton(findViewById(R.id.btn_close));
	}

}
