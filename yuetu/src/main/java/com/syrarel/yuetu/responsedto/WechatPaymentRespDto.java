/*
 * Carries the order data the server returns for a WeChat payment: the base response plus a nested
 * PaymentData that Gson reads from "Data". BasePaymentActivity copies each PaymentData field
 * one-to-one into a PayReq.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付下单
 */
public class WechatPaymentRespDto extends BaseRespDto {
    @SerializedName("Data")
    private PaymentData data;

    public PaymentData getData() {
        return data;
    }

    public void setData(PaymentData data) {
        this.data = data;
    }

    /**
     * Has only getters; Gson fills the fields by reflection, using the lowercase JSON keys named
     * in the annotations.
     */
    public static class PaymentData implements Serializable {
        @SerializedName("appid")
        private String appId;

        @SerializedName("partnerid")
        private String partnerId;

        @SerializedName("prepayid")
        private String prepayId;

        /**
         * The JSON key is "package", a Java keyword, so the field is named packageValue and mapped
         * by annotation.
         */
        @SerializedName("package")
        private String packageValue;

        @SerializedName("noncestr")
        private String nonceStr;

        @SerializedName("timestamp")
        private String timeStamp;

        @SerializedName("sign")
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
