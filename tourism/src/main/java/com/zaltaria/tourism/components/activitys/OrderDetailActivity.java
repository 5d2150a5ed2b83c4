/*
 * Shows one order fetched by the id passed in the intent. viewDidLoad starts the request and shows
 * a progress indicator. On success the "Data" map goes to handleDataSource, which fills each view
 * only when its key holds a String and records the product id. A header tap uses that product id
 * to open RaiderDetailActivity. A link appended to the contact text opens a confirm dialog, and
 * confirming starts a phone call.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.RoundImageView;
import com.zaltaria.tourism.network.apis.order.OrderGetManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.util.Map;

public class OrderDetailActivity extends BackNavigationActivity {
    /**
     * Intent extra key under which callers pass the order id.
     */
    public static final String PARAM_ORDER_ID="order_id";
    /**
     * Product id taken from the response. It stays null until data arrives, so an earlier header
     * tap passes null.
     */
    private String id;
    private OrderGetManager orderGetManager=new OrderGetManager(new ManagerCallResult() {
        @SuppressWarnings("unchecked")
        @Override
        public void managerCallSuccess(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
            // The root is revealed on any success, so a missing or non-Map "Data" leaves the
            // layout's default texts showing.
            findViewById(R.id.order_root).setVisibility(View.VISIBLE);
            if (manager.getRespDto().get("Data") instanceof Map) {
                Map<String,Object> data = (Map<String,Object>)manager.getRespDto().get("Data");
                handleDataSource(data);
            }
        }

        @Override
        public void managerCallFailure(VVBaseAPIManager manager) {
            progressIndicator.dismiss();
        }
    });
    private ProgressIndicator progressIndicator;
    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        orderGetManager.orderId=getIntent().getStringExtra(PARAM_ORDER_ID);
        orderGetManager.loadData();
        progressIndicator=new ProgressIndicator(this);
        progressIndicator.show();
        //bind listeners
        bindOnClickListener(this,R.id.rl_header_layout);
    }
    /**
     * Each field is set only when its key is present as a String. Absent or differently typed
     * values leave that view as the layout defined it.
     */
    private void handleDataSource(Map<String,Object> map){
        RoundImageView imageView= (RoundImageView) findViewById(R.id.iv_order_image);
        if (map.get("ProductImage") instanceof String)
            ImageLoaderManger.getInstance().loadImageOriginal((String) map.get("ProductImage"),imageView);
        TextView titleTextView= (TextView) findViewById(R.id.tv_order_title);
        if (map.get("ProductName") instanceof String)
            titleTextView.setText((CharSequence) map.get("ProductName"));
        TextView stateTextView= (TextView) findViewById(R.id.tv_order_state);
        if (map.get("Status") instanceof String){
            stateTextView.setText(getString(R.string.order_state));
            stateTextView.append(": ");
            // The status is wrapped so it alone turns red after the "label: " prefix. For "Paid"
            // the span covers 0..4, and INCLUSIVE_EXCLUSIVE means later text inserted at index 0
            // would take the colour but text added after it would not.
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder((CharSequence) map.get("Status"));
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.RED);
            spannableStringBuilder.setSpan(colorSpan,0,((String) map.get("Status")).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            stateTextView.append(spannableStringBuilder);
        }
        TextView numberTextView= (TextView) findViewById(R.id.tv_order_number);
        if (map.get("out_trade_no") instanceof String){
            numberTextView.setText(getString(R.string.order_number));
            numberTextView.append(": ");
            numberTextView.append((String) map.get("out_trade_no"));
        }
        TextView dateTextView= (TextView) findViewById(R.id.tv_date_value);
        if (map.get("CreateAt") instanceof String)
            dateTextView.setText((CharSequence) map.get("CreateAt"));
        TextView person= (TextView) findViewById(R.id.tv_buy_count);
        if (map.get("ProductCount") instanceof String)
            person.setText(String.format(getString(R.string.how_many_person),(String)map.get("ProductCount")));
        TextView priceView = (TextView) findViewById(R.id.tv_total_price);
        if (map.get("total_fee") instanceof String){
            priceView.setText(getString(R.string.total_price));
            priceView.append(": ");
            // total_fee is passed to the how_much format as the raw map value.
            priceView.append(String.format(getString(R.string.how_much),map.get("total_fee")));
        }
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        if (map.get("Name") instanceof String)
            nameView.setText((CharSequence) map.get("Name"));
        TextView phoneTextView= (TextView) findViewById(R.id.tv_phone);
        if (map.get("Phone") instanceof String)
            phoneTextView.setText((CharSequence) map.get("Phone"));
        if (map.get("ProductId") instanceof String)
            id= (String) map.get("ProductId");
        //超链接设置
        String text = getString(R.string.call_yuetu);
        TextView textView = (TextView) findViewById(R.id.call_yuetu);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(clickableSpan,0,text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appends rather than replaces, so the link follows whatever text the view already holds,
        // and a second call would add another copy.
        textView.append(spannable);
        // Without LinkMovementMethod the TextView does not forward taps to the ClickableSpan, and
        // its onClick would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rl_header_layout:
                RaiderDetailActivity.push(this,id,null);
                break;
        }
    }

    @Override
    public void pressBack(int backType) {
        super.pressBack(backType);
        pop(null,backType);
    }

    @Override
    public String title() {
        return getString(R.string.order_detail);
    }

    @Override
    public int contentView() {
        return R.layout.activity_order_detail;
    }
    private ClickableSpan clickableSpan=new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Paints the link blue instead of the default link colour.
            ds.setColor(getResources().getColor(R.color.blue));
        }

        @Override
        public void onClick(View widget) {
            AlertDialog alertDialog=new AlertDialog();
            alertDialog.setConfirmText(getString(R.string.call)).setCancelText(getString(R.string.cancel));
            alertDialog.setAlertDialogListener(alertDialogListener);
            alertDialog.setTitle(getString(R.string.dialog)).setContent("010-55500000");
            alertDialog.show(OrderDetailActivity.this);
        }
    };
    private AlertDialog.AlertDialogListener alertDialogListener = new AlertDialog.AlertDialogListener() {
        @Override
        public void onClick(int i) {
            // Only index 0 starts the call; any other index does nothing here.
            if (i==0){
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only when the app holds the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:010-55500000"));
                present(intent);
            }
        }
    };
}
