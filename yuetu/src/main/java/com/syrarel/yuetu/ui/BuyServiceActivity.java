/*
 * Shows a booking form for a service product passed in through openActivity, where the user picks
 * a date and time, a quantity, contact details and a payment method, then submits an order to the
 * WeChat or Alipay unified-order URL. onCreateDone reads the serialized BuyServiceDto, fills the
 * header views and wires listeners, and the text and radio listeners enable the buy button when
 * both text fields are non-blank and a payment radio is checked. Holding the minus or plus button
 * starts a scheduler that posts the button id to a main-thread Handler every 130 ms, which steps
 * the count between 1 and 99 and recomputes the total. Backing out with entered data asks for
 * confirmation first.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrarel.acommon.component.RadioButtonHolder;
import com.syrarel.acommon.config.ApplicationPreferences;
import com.syrarel.acommon.core.BaseApplication;
import com.syrarel.acommon.http.BaseJsonResponseListener;
import com.syrarel.acommon.kits.DateKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.roundedimageview.RoundedImageView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BuyServiceDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.PaymentReqDto;
import com.syrarel.yuetu.responsedto.AlipayRespDto;
import com.syrarel.yuetu.responsedto.WechatPaymentRespDto;
import com.syrarel.yuetu.ui.fragment.ConfirmDialogFragment;
import com.syrarel.yuetu.ui.fragment.DateTimeSelFragment;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 预定服务
 */
public class BuyServiceActivity extends BasePaymentActivity {

    private static final String TAG = LaunchEngagementActivity.class.getSimpleName();

    /**
     * Values registered with the RadioButtonHolder for the two payment radios; buyService compares
     * the checked value against PAYMENT_WECHAT and sends every other case to the Alipay URL.
     */
    public static String PAYMENT_WECHAT = "1";

    public static String PAYMENT_ALIPAY = "2";

    TextView mYuetuPriceTV;

    TextView mDateTimeTV;

    EditText nameED;

    String defaultName;

    EditText mobileNoED;

    View wechatPaymentV;

    RadioButton wechatPaymentRB;

    View alipayV;

    RadioButton alipayRB;

    Button mBuyBtn;

    /**
     * Filled in stages: the date picker sets its date-time string, and buyService adds product,
     * count and contact fields before turning it into JSON; defaultBackHandle also reads its
     * date-time to decide whether to confirm leaving.
     */
    PaymentReqDto mPaymentReqDto = new PaymentReqDto();

    BuyServiceDto mParameterDto;

    /**
     * Pairs each payment radio with its row view; a null checked radio means no payment method is
     * chosen yet.
     */
    RadioButtonHolder mRadioButtonHolder = new RadioButtonHolder();

    /**
     * 购买数量
     */
    private TextView mBuyCountTV;

    /**
     * Current quantity and its inclusive bounds; reduceTime and increaseTime only step while the
     * count stays within them.
     */
    private int mBuyCount = 1;
    private int mMinCount = 1;
    private int mMaxCount = 99;

    private Button mReduceBtn;
    private Button mIncreaseBtn;

    /**
     * 计时
     */
    private ScheduledExecutorService mExecutor;

    /**
     * 总金额
     */
    private TextView mTotalAmountTV;


    /**
     * 服务单价
     */
    private Double mServicePrice;

    /**
     * Runs counter steps on the main thread, because the scheduler thread only posts empty
     * messages whose code is the pressed button's view id.
     */
    private Handler mHander;

    /**
     * 打开
     */
    public static void openActivity(Activity activity, Integer productId, String productType,
                                    String addressImg, String mainTitle, String subTitle, Double tourPrice) {
        // Packs the product fields into a BuyServiceDto and puts it under the "parameter_dto"
        // extra, which onCreateDone casts back from getParameterDto.
        BuyServiceDto dataDto = new BuyServiceDto();
        dataDto.setProductId(productId);
        dataDto.setProductType(productType);
        dataDto.setAddressImg(addressImg);
        dataDto.setMainTitle(mainTitle);
        dataDto.setSubTitle(subTitle);
        dataDto.setTourPrice(tourPrice);
        Intent intent = new Intent(activity, BuyServiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parameter_dto", dataDto);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_service;
    }

    @Override
    protected void doCreateEvent(Bundle savedInstanceState) {
        super.doCreateEvent(savedInstanceState);
        setImmerseLayout(findViewById(R.id.rl_title), 0);
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();

        // The cast expects the screen to have been opened through openActivity with a
        // BuyServiceDto.
        mParameterDto = (BuyServiceDto) getParameterDto();

        TextView orderTitleTV = (TextView) findViewById(R.id.tv_order_title);
        orderTitleTV.setText(mParameterDto.getMainTitle());
        // Left in the application runtime config so BuyServiceSuccessActivity can remove it and
        // show it as its title.
        BaseApplication.i().setRuntimeConfig("order_title", mParameterDto.getMainTitle());

        TextView orderSubTitleTV = (TextView) findViewById(R.id.tv_order_sub_title);
        orderSubTitleTV.setText(mParameterDto.getSubTitle());

        mYuetuPriceTV = (TextView) findViewById(R.id.tv_yuetu_price);
        mServicePrice = mParameterDto.getTourPrice();
        mYuetuPriceTV.setText(getString(R.string.price_sign, String.valueOf(mServicePrice)));

        RoundedImageView orderImg = (RoundedImageView) findViewById(R.id.iv_order_image);
        CommonKit.showImage(orderImg, mParameterDto.getAddressImg());

        setOnClickListener(R.id.ll_select_datetime);
        mDateTimeTV = (TextView) findViewById(R.id.tv_datetime);


        mBuyCountTV = (TextView) findViewById(R.id.tv_buy_count);
        mReduceBtn = (Button) findViewById(R.id.btn_reduce);
        mIncreaseBtn = (Button) findViewById(R.id.btn_increase);

        mBuyBtn = (Button) findViewById(R.id.btn_buy);
        mBuyBtn.setOnClickListener(this);

        // Touch listeners rather than click listeners, so a held button keeps repeating until
        // ACTION_UP or ACTION_CANCEL arrives.
        mReduceBtn.setOnTouchListener(touchListener);
        mIncreaseBtn.setOnTouchListener(touchListener);

        // Message code equals the pressed button's id; returning false hands the message on to the
        // Handler's own handleMessage, which is not overridden here.
        mHander = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == R.id.btn_reduce) {
                    reduceTime();
                } else if (msg.what == R.id.btn_increase) {
                    increaseTime();
                }
                return false;
            }
        });

        /**
         * 显示和计算总金额
         */
        mTotalAmountTV = (TextView) findViewById(R.id.tv_total_amount);
        // The first total equals one unit price, since mBuyCount starts at 1.
        mTotalAmountTV.setText(getString(R.string.price_sign_yuan, mServicePrice));

        nameED = (EditText) findViewById(R.id.ed_name);
        // Prefills the name saved by the last buyService and puts the cursor at its end;
        // defaultName is also the baseline defaultBackHandle compares against to detect edits.
        defaultName = ApplicationPreferences.i().getString("save_contact_name");
        nameED.setText(defaultName);
        nameED.setSelection(defaultName.length());
        mobileNoED = (EditText) findViewById(R.id.ed_mobile_no);

        // Shared by both fields: s is the field that just changed, so a blank s disables the
        // button at once, otherwise both fields and the radio choice are checked again.
        TextWatcher textNotEmpty = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringKit.isBlank(s.toString())) {
                    mBuyBtn.setEnabled(false);
                } else if (mRadioButtonHolder.getCheckedRadio() == null ||
                        StringKit.isBlank(nameED.getText().toString())
                        || StringKit.isBlank(mobileNoED.getText().toString())) {
                    mBuyBtn.setEnabled(false);
                } else {
                    mBuyBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        nameED.addTextChangedListener(textNotEmpty);
        mobileNoED.addTextChangedListener(textNotEmpty);

        wechatPaymentRB = (RadioButton) findViewById(R.id.rb_wechat_payment);
        wechatPaymentV = findViewById(R.id.ll_wechat_payment);
        alipayRB = (RadioButton) findViewById(R.id.rb_alipay);
        alipayV = findViewById(R.id.ll_alipay);


        mRadioButtonHolder.add(wechatPaymentRB, PAYMENT_WECHAT, wechatPaymentV);
        mRadioButtonHolder.add(alipayRB, PAYMENT_ALIPAY, alipayV);
        // Runs on each payment change; only the two text fields are checked on this path.
        mRadioButtonHolder.setOnCheckChangedListener(new RadioButtonHolder.OnCheckChangedListener() {
            @Override
            public void onCheckChanged() {
                if (StringKit.isBlank(nameED.getText().toString())
                        || StringKit.isBlank(mobileNoED.getText().toString())
                        ) {
                    mBuyBtn.setEnabled(false);
                    return;
                }
                mBuyBtn.setEnabled(true);
            }
        });

        setOnClickListener(R.id.tv_call_yuetu);
    }

    @Override
    protected void doClickEvent(int v) {
        switch (v) {
            case R.id.ll_select_datetime:
                // The picker opens at the current time, and a null confirmation leaves any earlier
                // choice unchanged.
                DateTimeSelFragment dateTimeSelFragment = new DateTimeSelFragment();
                dateTimeSelFragment.setDateTime(Calendar.getInstance());
                dateTimeSelFragment.setOnConfirmListener(new DateTimeSelFragment.OnConfirmListener() {
                    @Override
                    public void onConfirm(Date selectDate) {
                        if (selectDate != null) {
                            // Shows a localized label but stores the yyyy-MM-dd HH:mm:ss form that
                            // goes into the request.
                            mDateTimeTV.setText(DateKit.formatDate(selectDate, "yyyy年MM月dd日 HH:mm"));
                            mPaymentReqDto.setDateTime(DateKit.formatDate(selectDate, "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                });
                dateTimeSelFragment.show(getFragmentManager(), "");
                break;
            case R.id.tv_call_yuetu:
                CommonKit.showCallTelMenu(this, YueTuApplication.YUETU_TEL);
                break;
            case R.id.btn_buy:
                buyService();
                break;
            default:
                break;
        }
    }

    @Override
    protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
        CommonKit.callSelectedTel(this, requestCode, resultCode, data);
    }

    private void buyService() {
        // When not logged in no request is sent and gotoLogin runs instead; otherwise a non-blank
        // name is remembered for the next visit before the order is built.
        if (LoginUserDao.isLogined()) {
            String name = nameED.getText().toString();
            if (StringKit.isNotBlank(name)) {
                ApplicationPreferences.i().setValue("save_contact_name", name);
            }


            mPaymentReqDto.setProductId(mParameterDto.getProductId());
            mPaymentReqDto.setProductType(mParameterDto.getProductType());
            mPaymentReqDto.setProductCount(mBuyCount);
            mPaymentReqDto.setName(nameED.getText().toString());
            mPaymentReqDto.setPhone(mobileNoED.getText().toString());

            // Request body is the DTO's map form, so only fields set above and by the date picker
            // are included.
            JSONObject jsonObject = new JSONObject(mPaymentReqDto.toMap());

            // A null checked value also fails this test, so with no radio chosen the request goes
            // to the Alipay URL.
            if (PAYMENT_WECHAT.equals(mRadioButtonHolder.getCheckedValue())) {
                // The logged-in user's request parameters are appended to the order URL.
                sendJsonRequest(RequestKit.buildParameterToUri(AppUrls.WECHAT_UNIFIEDORDER,
                                LoginUserDao.getLoginUser().getRequestParams()),
                        jsonObject,
                        new BaseJsonResponseListener<WechatPaymentRespDto>(this) {
                            @Override
                            protected void processSuccess(WechatPaymentRespDto responseDto) {
                                super.processSuccess(responseDto);
                                wechatPay(responseDto.getData());
                            }
                        });
            } else {
                sendJsonRequest(RequestKit.buildParameterToUri(AppUrls.ALIPAY_UNIFIEDORDER,
                                LoginUserDao.getLoginUser().getRequestParams()),
                        jsonObject,
                        new BaseJsonResponseListener<AlipayRespDto>(this) {
                            @Override
                            protected void processSuccess(AlipayRespDto responseDto) {
                                // Unlike the WeChat branch, super.processSuccess is not called
                                // before orderInfo is handed to alipayPayment.
                                AlipayRespDto.PaymentData paymentData = responseDto.getData();
                                alipayPayment(paymentData.getOrderInfo());
                            }
                        });
            }
        } else {
            gotoLogin();
        }
    }


    /*** 长按处理 ***/
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops parent views, such as a scroll container, from taking over the gesture while a
            // button is held.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN starts the repeat with a first step at once; returning true
                    // consumes every event, so no click fires on these buttons.
                    updateCounter(v.getId());

                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopCounter();
                    break;
                case MotionEvent.ACTION_UP:
                    stopCounter();
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /*** 加减时间 ***/
    public void updateCounter(final int id) {
        // Stopping first keeps a single repeating task; with zero initial delay and 130 ms between
        // runs, a hold of about 520 ms posts steps near 0, 130, 260, 390 and 520 ms, five in all.
        stopCounter();
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                mHander.sendEmptyMessage(id);
            }
        }, 0, 130, TimeUnit.MILLISECONDS);
    }


    public void stopCounter() {
        if (mExecutor != null) {
            // shutdownNow interrupts the scheduled task, and nulling the field lets stopCounter be
            // called again with no effect.
            mExecutor.shutdownNow();
            mExecutor = null;

        }
    }

    private void reduceTime() {
        // At the minimum the count is left alone, yet button state is still refreshed, which also
        // stops the repeat.
        if (mBuyCount > mMinCount) {
            mBuyCount--;
            mBuyCountTV.setText(String.valueOf(mBuyCount));

            countTotalPrice();
        }
        durationBtnState();
    }


    private void increaseTime() {
        // At 99 the count stays unchanged, and durationBtnState then disables plus and stops the
        // repeat.
        if (mBuyCount < mMaxCount) {
            mBuyCount++;
            mBuyCountTV.setText(String.valueOf(mBuyCount));

            countTotalPrice();
        }
        durationBtnState();
    }

    private void countTotalPrice() {
        // Exact decimal price times count, e.g. 150.0 × 3 = 450.0, shown as "450.0".
        mTotalAmountTV.setText(getString(R.string.price_sign_yuan,
                BigDecimal.valueOf(mServicePrice).multiply(BigDecimal.valueOf(mBuyCount)).toPlainString()));
    }


    /**
     * 控制按钮最大最小值
     */
    public void durationBtnState() {
        // Reaching a bound disables that side's button and ends the repeat, e.g. count 1 disables
        // minus; any count strictly between 1 and 99 enables both buttons.
        if (mBuyCount == mMinCount) {
            mReduceBtn.setEnabled(false);
            stopCounter();
        } else if (mBuyCount == mMaxCount) {
            mIncreaseBtn.setEnabled(false);
            stopCounter();
        } else {
            mReduceBtn.setEnabled(true);
            mIncreaseBtn.setEnabled(true);
        }
    }

    @Override
    public void defaultBackHandle() {
        // The name counts as edited only when it is non-blank and differs from the saved
        // defaultName, so an untouched prefilled name does not trigger the dialog.
        boolean isNameEdited = false;
        if (!StringKit.isBlank(nameED.getText().toString())
                && !nameED.getText().toString().equals(defaultName)) {
            isNameEdited = true;
        }
        // Any picked date, edited name or typed phone number shows the give-up dialog; only its
        // confirm button runs the base back handling, and any other button keeps the screen open.
        if (StringKit.isNotBlank(mPaymentReqDto.getDateTime())
                || isNameEdited
                || StringKit.isNotBlank(mobileNoED.getText().toString())) {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment("", getString(R.string.msg_give_up_order));
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == R.id.btn_confirm) {
                        BuyServiceActivity.super.defaultBackHandle();
                    }
                }
            });
            dialog.show(getFragmentManager(), "");
            return;
        }

        super.defaultBackHandle();
    }
}
