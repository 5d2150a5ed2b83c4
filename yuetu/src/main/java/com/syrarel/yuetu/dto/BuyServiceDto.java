/*
 * Serializable holder for a product's id, type, image, titles and price for the buy-service
 * screen, with plain getters and setters and no logic. Boxed types let unset values stay null
 * rather than 0.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 购买服务画面的参数
 */
public class BuyServiceDto implements Serializable {
	/**
	 * Null until set, because Integer is a boxed type.
	 */
	private Integer productId;
	private String productType;
	private String addressImg;
	private String mainTitle;
	private String subTitle;
	private Double tourPrice;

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

	public String getAddressImg() {
		return addressImg;
	}

	public void setAddressImg(String addressImg) {
		this.addressImg = addressImg;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public Double getTourPrice() {
		return tourPrice;
	}

	public void setTourPrice(Double tourPrice) {
		this.tourPrice = tourPrice;
	}
}
