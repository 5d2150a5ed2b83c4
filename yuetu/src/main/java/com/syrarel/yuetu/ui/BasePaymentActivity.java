/*
 * Starts a payment from server-issued order data, through either WeChat or Alipay, and reacts to
 * the outcome. WeChat reports back later as a BaseResp event on EventBus. The activity therefore
 * registers before sending the request, and unregisters on the result, on a failed send, or on
 * destroy. Alipay's call blocks, so it runs on a worker thread and posts the status back to the UI
 * thread. Both paths end in paySuccess on success, or in a toast for cancel or failure.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.platform.WechatHelper;
import com.syrarel.yuetu.responsedto.WechatPaymentRespDto;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * 支付画面的基类: 用服务器下单返回的数据调起微信支付或支付宝, 支付成功后打开预定成功画面
 */
public abstract class BasePaymentActivity extends BaseCanBackActivity {

    /** 支付宝: 支付成功 */
    private static final String ALIPAY_SUCCESS = "9000";
    /** 支付宝: 用户取消 */
    private static final String ALIPAY_CANCEL = "6001";
    /** 微信: 用户取消 */
    private static final int WECHAT_CANCEL = -2;

    /**
     * 微信支付, 结果由微信回调(经EventBus送来BaseResp)
     */
    protected void wechatPay(WechatPaymentRespDto.PaymentData data) {
        WechatHelper wechatHelper = WechatHelper.getInstance(this);
        // Without the WeChat app, nothing is sent and no subscription is made.
        if (!wechatHelper.isInstalled()) {
            MessageKit.showToast(R.string.msg_3th_weixin_no_install);
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getPartnerId();
        req.prepayId = data.getPrepayId();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimeStamp();
        req.sign = data.getSign();
        // Registration must come before sendReq so the result event is not missed. The
        // isRegistered check avoids EventBus's error on registering twice, for example after a
        // repeated tap.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A false return means the request was not sent, so no result event will arrive. The
        // subscription is dropped here.
        if (!wechatHelper.getApi().sendReq(req)) {
            EventBus.getDefault().unregister(this);
            MessageKit.showToast(R.string.msg_pay_failed);
        }
    }

    /**
     * 微信支付的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseResp resp) {
        // Unregisters first, so each payment handles one result. Any later BaseResp is ignored
        // until the next wechatPay.
        EventBus.getDefault().unregister(this);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            paySuccess();
        } else {
            // Error code -2 is the cancel case. Any other non-OK code shows the generic failure
            // toast.
            MessageKit.showToast(resp.errCode == WECHAT_CANCEL ? R.string.msg_pay_cancel : R.string.msg_pay_failed);
        }
    }

    /**
     * 支付宝支付(在后台线程中调起支付宝)
     *
     * @param orderInfo 服务器签名后的订单信息
     */
    protected void alipayPayment(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                // payV2 blocks until Alipay returns, which is why this runs off the main thread.
                Map<String, String> result = new PayTask(BasePaymentActivity.this).payV2(orderInfo, true);
                final String resultStatus = result.get("resultStatus");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "9000" means success and "6001" means cancel. Any other status,
                        // including null, is reported as a failure.
                        if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
                            paySuccess();
                        } else {
                            MessageKit.showToast(TextUtils.equals(resultStatus, ALIPAY_CANCEL)
                                    ? R.string.msg_pay_cancel : R.string.msg_pay_failed);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 支付成功: 打开预定成功画面
     */
    private void paySuccess() {
        // Finishing removes the payment screen, so pressing back does not return to it.
        startActivity(new Intent(this, BuyServiceSuccessActivity.class));
        finish();
    }

    @Override
    protected void doDestroyEvent() {
        // Covers the case where the screen closes while a WeChat result is still pending.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.doDestroyEvent();
    }
}
