/*
 * Shows the booking success screen, titled with the order title BuyServiceActivity left in the
 * application runtime config. That value is removed when read, so the title is also kept in the
 * saved instance state and shown again from there on restore. The buttons open the order list or
 * call ApplicationKit.backToScreen with the main layout, while back passes the address-detail
 * layout.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.dto.ParameterDto;
import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;

/**
 *  预定服务成功
 */
public class BuyServiceSuccessActivity extends BaseCanBackActivity implements AppConst {

    String mOrderTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_service_success;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        ParameterDto parameterDto = (ParameterDto) getParameterDto();

        // Removing the entry clears it for later screens, so after recreation this read may give
        // null until onRestoreInstanceState re-shows the saved copy.
        mOrderTitle = (String) BaseApplication.i().removeRuntimeConfig("order_title");
        showOrderTitle();

        setOnClickListener(R.id.btn_my_orders);
        setOnClickListener(R.id.tv_back);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_title", mOrderTitle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mOrderTitle = savedInstanceState.getString("order_title");
        showOrderTitle();
    }

    private void showOrderTitle() {
        TextView mainTitleTv = (TextView) findViewById(R.id.tv_order_title);
        mainTitleTv.setText(getString(R.string.lbl_buy_service_succeed, mOrderTitle));
    }

    @Override
    protected void doClickEvent(int v) {
        // The base handler runs first, then the two ids handled here.
        super.doClickEvent(v);
        switch (v) {
            case R.id.btn_my_orders:
                startActivity(new Intent(this, MyOrderListActivity.class));
                break;
            case R.id.tv_back:
                ApplicationKit.backToScreen(R.layout.activity_main);
                break;
            default:
                break;
        }
    }

    @Override
    public void defaultBackHandle() {
        ApplicationKit.backToScreen(R.layout.activity_address_detail);
    }
}
