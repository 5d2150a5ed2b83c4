/*
 * Holds one order as parsed from JSON: the trade number, product id, type, name, title and image,
 * count, total fee, status, creation time, and a contact name and phone. Unlike the response
 * classes in this package, it does not extend BaseRespDto and carries only these order fields.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单信息
 */
public class OrderDetailDto implements Serializable {
    /**
     * The JSON keys mix out_trade_no and total_fee in snake case with PascalCase keys elsewhere,
     * and each annotation must match its key exactly, so do not normalise them.
     */
    @SerializedName("out_trade_no")
    private String outTradeNo; // 订单号

    @SerializedName("ProductId")
    private Integer productId;

    @SerializedName("ProductType")
    private String productType;

    @SerializedName("ProductName")
    private String productName;

    @SerializedName("ProductTitle")
    private String productTitle;

    @SerializedName("ProductImage")
    private String productImage;

    /**
     * Boxed Integer; unboxing a missing count throws NullPointerException.
     */
    @SerializedName("ProductCount")
    private Integer productCount;

    /**
     * The total fee is a String, so sums or comparisons need parsing, and it is null if the key is
     * missing.
     */
    @SerializedName("total_fee")
    private String totalFee;

    @SerializedName("Status")
    private String status; // 未使用 等

    @SerializedName("CreateAt")
    private String createAt;

    @SerializedName("Name")
    private String name;

    @SerializedName("Phone")
    private String phone;

    /**
     * outTradeNo, productName, productTitle, productImage and totalFee have getters only; Gson
     * sets them by reflection and callers cannot change them.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    public Integer getProductCount() {
        return productCount;
    }

    public void setProductCount(Integer productCount) {
        this.productCount = productCount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
