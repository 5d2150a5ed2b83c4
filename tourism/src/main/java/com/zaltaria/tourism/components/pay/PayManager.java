/*
 * Starts WeChat and Alipay payments from one process-wide instance and tells the most recent
 * caller, on the main thread, when a payment succeeds. WeChat requests are built from a server map
 * and sent through the IWXAPI shared with WXPayHelper. Their outcome comes back later as a
 * BaseResp posted on the default EventBus, so wxPay registers this object and onEvent unregisters
 * it. Alipay runs the blocking PayTask on a new thread and checks the status itself. Both paths
 * end in handleResponse, and both overwrite the single payListener field.
 */
package com.zaltaria.tourism.components.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayManager {


    private static PayManager payManager;

    private IWXAPI iwxapi;

    private IPayListener payListener;

    private PayManager(Context context) {
        iwxapi = WXPayHelper.getInstance(context).getIwxapi();
    }


    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static PayManager getInstance(Context context) {
        if (payManager == null) {
            synchronized (PayManager.class) {
                if (payManager == null) {
                    payManager = new PayManager(context);
                }
            }
        }
        return payManager;
    }


    public void wxPay(Map object, IPayListener listener) {

        // Registration is skipped when this object is already registered, so repeated payments do
        // not subscribe twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.payListener = listener;

        PayReq request = new PayReq();

        if (object.get("appid") instanceof String) {
            request.appId = (String) object.get("appid");
        }
        if (object.get("partnerid") instanceof String) {
            request.partnerId = (String) object.get("partnerid");
        }
        if (object.get("prepayid") instanceof String) {
            request.prepayId = (String) object.get("prepayid");
        }
        if (object.get("package") instanceof String) {
            request.packageValue = (String) object.get("package");
        }
        if (object.get("noncestr") instanceof String) {
            request.nonceStr = (String) object.get("noncestr");
        }

        // Unlike the other keys, timestamp is read without a type check and may be a number or a
        // numeric string: 1.5E9 and "1500000000.0" both become "1500000000".
        long timeStamp = Double.valueOf(object.get("timestamp").toString()).longValue();
        request.timeStamp = "" + timeStamp;

        if (object.get("sign") instanceof String) {
            request.sign = (String) object.get("sign");
        }

        iwxapi.sendReq(request);

    }

    public void aliPay(final Activity activity, final String info, IPayListener listener) {

        this.payListener = listener;

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask task = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = task.pay(info, true);

                AliPayResult payResult = new AliPayResult(result);
                String resultStatus = payResult.resultStatus;

                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    handleResponse();
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Subscribe
    public void onEvent(Object response) {
        // Every event on the default bus reaches this method, but only a BaseResp is acted on; a
        // non-OK code just unregisters without notifying the listener.
        if (response instanceof BaseResp) {
            if (((BaseResp) response).errCode == BaseResp.ErrCode.ERR_OK) {
                handleResponse();
            } else if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    private void handleResponse() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Posted to the main looper because the Alipay path calls this from its worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (payListener!= null){
                    payListener.onPaySuccess();
                }
            }
        });
    }


    public interface IPayListener {
        void onPaySuccess();
    }
}
