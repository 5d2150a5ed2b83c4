/*
 * Confirmation screen shown after a purchase. The static open method presents it and passes the
 * title text as the "title" extra, which onCreate shows in the title view. Its buttons dismiss it,
 * push the order list, or bring MainActivity back to the top of the task.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.MainActivity;
import com.zaltaria.tourism.R;

/**
 * 购买成功的activity
 */

public class BuySuccessActivity extends BaseActivity implements View.OnClickListener {
    public static void open(BaseActivity activity, String title) {
        Intent intent = new Intent(activity, BuySuccessActivity.class);
        intent.putExtra("title", title);
        activity.present(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("title"));
        bindOnClickListener(this, R.id.iv_go_back, R.id.btn_gotoChat,R.id.tv_back);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                dismiss(null, 0);
                break;
            case R.id.btn_gotoChat:
                push(new Intent(this, MyOrderListActivity.class));
                break;
            case R.id.tv_back:
                Intent intent = new Intent(this, MainActivity.class);
                // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity in the task
                // and finishes every activity above it, this one included, instead of creating a
                // new MainActivity.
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
        // Turns off the slide-back gesture, so this screen closes only through its buttons or the
        // back key.
        return false;
    }
}
