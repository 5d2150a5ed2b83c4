/*
 * Collects an order for the destination passed in the intent and starts payment for it. The item
 * count, contact name, phone, date from a calendar screen and payment type are all written
 * straight into one shared OrderCreateManager. After each change the buy button's enabled state is
 * refreshed from the manager's isInfoComplete, and the shown total becomes unit price times count.
 * Tapping buy shows a progress indicator and calls loadData. The response's "Data" goes to
 * PayManager's wxPay or aliPay depending on the type, and a successful payment opens the success
 * screen with the destination title.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.components.pay.PayManager;
import com.zaltaria.tourism.components.views.CountPickerView;
import com.zaltaria.tourism.components.views.TextFiled;
import com.zaltaria.tourism.models.AddressModel;
import com.zaltaria.tourism.network.apis.user.OrderCreateManager;
import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.utils.ImageLoaderManger;

import java.math.BigDecimal;
import java.util.Map;

public class InputOrderActivity extends BackNavigationActivity {

    /**
     * 启动OrderActivity 的时候，需要设置AddressModel
     */
    public static final String PARAM_ADDRESS = "address";

    /**
     * Filled only by initData from the PARAM_ADDRESS extra. Its price can later be replaced by the
     * date-specific price returned from the calendar screen, and every later total uses that
     * replaced price.
     */
    private AddressModel         addressModel;
    /**
     * Holds every order field this screen's listeners fill in: id, sessionId, cid, count, name,
     * phone, time and type. Its callbacks run after loadData is started from the buy tap, and each
     * one first dismisses the indicator created by that tap.
     */
    private OrderCreateManager   orderCreateManager = new OrderCreateManager(new ManagerCallResult() {
                                                        @Override
                                                        public void managerCallSuccess(VVBaseAPIManager manager) {
                                                            progressIndicator.dismiss();
                                                            // Only a Map payload moves on to payment. Anything
                                                            // else leaves the user on this screen with the
                                                            // indicator already gone and no message.
                                                            if (manager.getRespDto().get("Data") instanceof Map) {
                                                                // type is set to 0 by the rl_wx_pay click and to 1
                                                                // by rl_ali_pay. For 0, the whole Data map is handed
                                                                // to wxPay as string pairs.
                                                                if (orderCreateManager.type == 0) {
                                                                    PayManager.getInstance(InputOrderActivity.this)
                                                                            .wxPay((Map<String, String>)manager.getRespDto().get("Data"), iPayListener);
                                                                } else {
                                                                    // For any other type, only the "orderInfo" entry is
                                                                    // used, and only when it is a String; otherwise
                                                                    // nothing happens.
                                                                    if (((Map<String, String>) manager.getRespDto().get("Data")).get("orderInfo") instanceof String) {
                                                                        PayManager.getInstance(InputOrderActivity.this)
                                                                                .aliPay(InputOrderActivity.this, ((Map<String, String>) manager.getRespDto().get("Data")).get("orderInfo"), iPayListener);
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void managerCallFailure(VVBaseAPIManager manager) {
                                                            progressIndicator.dismiss();
                                                        }
                                                    });
    /**
     * A new instance is created for each buy tap, so both manager callbacks dismiss the one from
     * the latest tap.
     */
    private ProgressIndicator    progressIndicator;

    /**
     * Only the success callback is implemented. It opens BuySuccessActivity with the destination's
     * main title.
     */
    private PayManager.IPayListener iPayListener      = new PayManager.IPayListener() {
                                                        @Override
                                                        public void onPaySuccess() {
                                                            BuySuccessActivity.open(InputOrderActivity.this, addressModel.mainTitle);
                                                        }
                                                    };

    private TextFiled            nameTextFiled;
    private TextFiled            phoneTextFiled;
    private TextView             dateView;
    private TextView             totalPriceView;
    private TextView             buyView;
    private ImageView            wxpayIconView;         //微信图片
    private ImageView            alipayIconView;       //支付宝图片
    private CountPickerView.CountPickerViewListener
                                 countPickerViewListener = new CountPickerView.CountPickerViewListener() {
                                                            @Override
                                                            public void onCountChange(int count) {
                                                                orderCreateManager.count = count;
                                                                updateBuyState();
                                                                updateTotalPrice();
                                                            }
                                                         };
    /**
     * Request code that marks the calendar screen's answer in onActivityResult.
     */
    private static final int     DATE_PICK_REQUEST       = 0;


    @Override
    public String title() {
        return getString(R.string.input_order);
    }

    @Override
    public int contentView() {
        return R.layout.activity_input_order;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        CountPickerView countPickerView = (CountPickerView) findViewById(R.id.view_count_picker);
        // The count starts at 0, so the total shown at load is price times zero until the user
        // picks a count.
        countPickerView.setCount(0);
        countPickerView.setCountPickerViewListener(countPickerViewListener);

        nameTextFiled = (TextFiled) findViewById(R.id.tf_contact);
        nameTextFiled.addTextChangedListener(nameTextWatcher);

        phoneTextFiled = (TextFiled) findViewById(R.id.tf_phone_number);                               //电话号码设置监听器
        phoneTextFiled.addTextChangedListener(phoneTextWatcher);

        buyView = (TextView) findViewById(R.id.tv_buy);
        buyView.setOnClickListener(this);
        // The button starts disabled. Only updateBuyState turns it on, and only once the manager
        // reports complete info.
        buyView.setEnabled(false);

        dateView = (TextView) findViewById(R.id.tv_date);
        totalPriceView = (TextView) findViewById(R.id.tv_total_price);

        wxpayIconView = (ImageView) findViewById(R.id.iv_wx_pay_icon);
        // Only the icons are set here. The order's type field changes only when a payment row is
        // clicked.
        wxpayIconView.setSelected(true);                                                  //默认为微信
        alipayIconView = (ImageView) findViewById(R.id.iv_ali_pay_icon);
        alipayIconView.setSelected(false);

        // initData must run before updateTotalPrice, because the total reads addressModel.price,
        // which initData sets.
        initData();
        updateTotalPrice();
        // Clicks on the date row, both payment rows and the contact row all go to onClick. The buy
        // view was registered separately above.
        bindOnClickListener(this, R.id.rl_date_pick, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.ll_call_yuetu);
    }


    /**
     * name or phone change should call this.
     */
    private void updateBuyState() {
        // Also called after count and date changes. The manager alone decides which fields count
        // as complete.
        buyView.setEnabled(orderCreateManager.isInfoComplete());
    }

    private void updateTotalPrice() {
        // BigDecimal keeps the product exact. For example, price 19.9 and count 3 give "59.7",
        // which toPlainString writes without exponent notation.
        totalPriceView.setText(String.format(getString(R.string.total_how_much),
                BigDecimal.valueOf(addressModel.price).multiply(BigDecimal.valueOf(orderCreateManager.count)).toPlainString()));
    }


    private void initData() {
        // instanceof is false for a missing extra as well. In that case the method returns without
        // filling any view or order field.
        if (!(getIntent().getExtras().getSerializable(PARAM_ADDRESS) instanceof AddressModel)) {
            return;
        }
        addressModel = (AddressModel) getIntent().getExtras().getSerializable(PARAM_ADDRESS);
        if (addressModel == null) {
            return;
        }

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(addressModel.mainTitle);
        TextView tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvDetail.setText(addressModel.subTitle);
        ImageView mainImageView = (ImageView) findViewById(R.id.iv_image);
        ImageLoaderManger.getInstance().loadImage(addressModel.imagePath, mainImageView);
        TextView priceView = (TextView) findViewById(R.id.tv_price);
        priceView.setText(getString(R.string.yuetu_price));
        priceView.append(": ");
        // The red span covers the whole " ¥" plus amount string. The label and ": " appended
        // before it keep the view's default color.
        String money = " ¥" + addressModel.price;
        SpannableStringBuilder builder = new SpannableStringBuilder(money);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.append(builder);
        // These give the order request its destination id and the current user's session id and
        // cid, read from the application's user object.
        orderCreateManager.id = addressModel.addressId;
        orderCreateManager.sessionId = YuetuApplication.getInstance().user.getSessionId();
        orderCreateManager.cid = YuetuApplication.getInstance().user.getCid();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_date_pick:
                // The calendar is given the destination id, and its answer comes back to
                // onActivityResult under DATE_PICK_REQUEST.
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("key_address_id", addressModel.addressId);
                present(intent, DATE_PICK_REQUEST);
                break;

            case R.id.rl_wx_pay:
                wxpayIconView.setSelected(true);
                alipayIconView.setSelected(false);
                orderCreateManager.type = 0;
                break;

            case R.id.rl_ali_pay:
                wxpayIconView.setSelected(false);
                alipayIconView.setSelected(true);
                orderCreateManager.type = 1;
                break;

            case R.id.ll_call_yuetu:
                // The chat opens only when shouldLogin returns false; otherwise the tap does
                // nothing more here.
                if (!YuetuApplication.getInstance().shouldLogin(this)) {
                    OpenImManager.getInstance().openChattingActivity(this, "8E267ADADC03AB520A0D567C032B624C793223f6badba03a", "在线客服");
                }
                break;

            case R.id.tv_buy:
                // The indicator stays up until the manager calls back with success or failure.
                progressIndicator = new ProgressIndicator(InputOrderActivity.this);
                progressIndicator.show();
                orderCreateManager.loadData();
                break;
        }
    }


    /**
     * Only afterTextChanged does work: it copies the whole field text into the order's name and
     * refreshes the button. The other two callbacks are empty.
     */
    private TextWatcher nameTextWatcher  = new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                                           }

                                           @Override
                                           public void onTextChanged(CharSequence s, int start, int before, int count) {
                                           }

                                           @Override
                                           public void afterTextChanged(Editable s) {
                                               if (nameTextFiled.getText() != null) {
                                                   orderCreateManager.name = nameTextFiled.getText().toString();
                                                   updateBuyState();
                                               }
                                           }
                                        };

    /**
     * Same as the name watcher, but it feeds the order's phone field.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
                                           @Override
                                           public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                                           }

                                           @Override
                                           public void onTextChanged(CharSequence s, int start, int before, int count) {
                                           }

                                           @Override
                                           public void afterTextChanged(Editable s) {
                                               if (phoneTextFiled.getText() != null) {
                                                   orderCreateManager.phone = phoneTextFiled.getText().toString();
                                                   updateBuyState();
                                               }
                                           }
                                        };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DATE_PICK_REQUEST:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The calendar's "dateString" becomes both the order time and the date
                        // shown on screen.
                        orderCreateManager.time = data.getStringExtra("dateString");
                        dateView.setText(orderCreateManager.time);
                        // The price stays 0 when the "price" extra is missing or does not parse,
                        // because Double.valueOf throws and the catch swallows it. A zero price
                        // keeps the current one, while a value such as "88.5" replaces it and the
                        // total is recomputed.
                        Double price = 0d;
                        try {
                            price = Double.valueOf(data.getStringExtra("price"));
                        } catch (Exception e) {
                        }
                        if (price != 0) {
                            addressModel.setPrice(price);
                            updateTotalPrice();
                        }
                        // Runs even when the price is unchanged, since the order time was just
                        // set.
                        updateBuyState();
                    }
                }
                break;
        }
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        // Always pops with no result and 0, whatever resultCode is.
        pop(null, 0);
    }
}
