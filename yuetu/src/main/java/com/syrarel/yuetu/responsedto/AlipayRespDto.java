/*
 * Reply for creating an Alipay payment: beyond the BaseRespDto status it carries one orderInfo
 * string.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付宝下单
 */
public class AlipayRespDto extends BaseRespDto {
    @SerializedName("Data")
    private PaymentData data;

    public PaymentData getData() {
        return data;
    }

    public void setData(PaymentData data) {
        this.data = data;
    }

    /**
     * orderInfo has no setter, so it is set only when Gson fills it by reflection.
     */
    public static class PaymentData implements Serializable {
        @SerializedName("orderInfo")
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
