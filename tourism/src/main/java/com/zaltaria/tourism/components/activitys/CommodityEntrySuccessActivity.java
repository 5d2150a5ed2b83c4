/*
 * Confirmation screen with three exits: a back arrow, a chat button that opens an IM conversation
 * with the customer whose id and name arrive as intent extras, and a link back to the main screen.
 * The slide-back gesture is turned off for this screen.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.utils.MessageUtil;
import com.zaltaria.tourism.utils.ResourcesUtils;

public class CommodityEntrySuccessActivity extends BaseActivity implements View.OnClickListener{

    public final static String PARAM_CUSTOMER_NAME = "name";
    public final static String PARAM_CUSTOMER_ID = "customerId";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_entry_success);
        bindOnClickListener(this, R.id.iv_go_back, R.id.btn_gotoChat, R.id.tv_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.btn_gotoChat:
                // Opening a chat needs the customer id, so when the extra is missing a toast is
                // shown instead.
                if (getIntent().getStringExtra(PARAM_CUSTOMER_ID) != null) {
                    OpenImManager.getInstance().openChattingActivity(this, getIntent().getStringExtra(PARAM_CUSTOMER_ID), getIntent().getStringExtra(PARAM_CUSTOMER_NAME));
                } else {
                    MessageUtil.showToast(ResourcesUtils.getString(R.string.user_does_not_open_im));
                }
                break;
            case R.id.tv_back:
                Intent intent = new Intent(this,MainActivity.class);
                // With CLEAR_TOP, every activity above an existing MainActivity is popped.
                // SINGLE_TOP then delivers this intent to that instance instead of creating a new
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss(null, 0);
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

}
