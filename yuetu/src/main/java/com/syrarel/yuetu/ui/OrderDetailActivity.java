/*
 * Shows one order's details from an OrderDetailDto passed in the starting Intent's extras under
 * "order_info". onCreateDone reads the order and fills the product, status, code, date, count,
 * price and contact views once through getOrderDetail. It then registers the two clickable areas
 * that doClickEvent handles. mOrderInfo is the shared state that both the view filling and the
 * click handling read.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.responsedto.OrderDetailDto;

/**
 * Description: 订单详情界面
 */
public class OrderDetailActivity extends BaseCanBackActivity {

    /**
     * Set once in onCreateDone; later clicks read it to decide whether to open a product page.
     */
    OrderDetailDto mOrderInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void doCreateEvent(Bundle saveInstanceState) {
        super.doCreateEvent(saveInstanceState);
        // Pads the title bar for the immersive layout set up by the base class.
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    public String getScreenId() {
        return null;
    }

    @Override
    protected void onCreateDone() {
        mOrderInfo = (OrderDetailDto) getIntent().getExtras().getSerializable("order_info");
        // With no order, the method returns early: no view is filled, no click listener is
        // registered and super.onCreateDone() is not reached.
        if (mOrderInfo == null) {
            return;
        }
        getOrderDetail();
    	setOnClickListener(R.id.rl_product_info);
        setOnClickListener(R.id.tv_call_yuetu);
        super.onCreateDone();
    }

    /**
     * Looks each view up by id and copies one DTO field into it, so every id used here must exist
     * in activity_order_detail.
     */
    private void getOrderDetail() {
        ImageView iv_order_item_pic = (ImageView) findViewById(R.id.iv_order_item_pic);
        CommonKit.showImage(iv_order_item_pic, mOrderInfo.getProductImage());
        TextView tv_item_title1 = (TextView) findViewById(R.id.tv_item_title1);
        tv_item_title1.setText(mOrderInfo.getProductName());
        TextView tv_item_title2 = (TextView) findViewById(R.id.tv_item_title2);
        tv_item_title2.setText(mOrderInfo.getProductTitle());
        TextView tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_state.setText(mOrderInfo.getStatus());
        // Only the exact status string "未使用" gets the red colour; any other status, including
        // null, falls to the gray colour.
        if ("未使用".equals(mOrderInfo.getStatus())) {
            tv_order_state.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_order_state.setTextColor(getResources().getColor(R.color.gray_text_color_60));
        }

        TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
        tv_order_code.setText(mOrderInfo.getOutTradeNo());
        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_date.setText(mOrderInfo.getCreateAt());
        TextView tv_order_people_cnt = (TextView) findViewById(R.id.tv_order_people_cnt);
        // The count and the fee are passed as format arguments, so the string resources
        // unit_person_cnt and unit_price_yuan must hold matching placeholders.
        tv_order_people_cnt.setText(this.getString(R.string.unit_person_cnt, mOrderInfo.getProductCount()));
        TextView tv_order_total_prices = (TextView) findViewById(R.id.tv_order_total_prices);
        tv_order_total_prices.setText(this.getString(R.string.unit_price_yuan, mOrderInfo.getTotalFee()));
        TextView tv_order_user_name = (TextView) findViewById(R.id.tv_order_user_name);
        tv_order_user_name.setText(mOrderInfo.getName());
        TextView tv_order_mobile = (TextView) findViewById(R.id.tv_order_mobile);
        tv_order_mobile.setText(mOrderInfo.getPhone());
    }

    @Override
    protected void doClickEvent(int viewId) {
        switch (viewId) {
            case R.id.tv_call_yuetu:
                CommonKit.showCallTelMenu(this, YueTuApplication.YUETU_TEL);
                break;
            case R.id.rl_product_info:
                // Only a product type equal to "address" opens a detail page by product id; any
                // other type, or null, makes the tap do nothing.
                if( "address".equals(mOrderInfo.getProductType())){
                    gotoAddrDetailPageById(mOrderInfo.getProductId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is forwarded to CommonKit.callSelectedTel along
        // with this activity.
        CommonKit.callSelectedTel(this, requestCode, resultCode, data);
    }

}
