/*
 * Holds one resource's id, product type, image URL, title, time text, address, phone and remaining
 * count as a Serializable bean with plain getters and setters.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 加入资源的DTO
 */
public class JoinResourceDto implements Serializable {
	/**
	 * 记录Id
	 */
	private Integer resourceId;
	/**
	 * 产品类型
	 */
	private String productType;
	/** 资源图片Url地址 */
	private String addressImg;
	/** 主标题(名称) */
	private String mainTitle;
	/**
	 * Kept as text; no date parsing or format check happens here.
	 */
	private String datetime;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 电话
	 */
	private String tel;
	/**
	 * A primitive int, so it reads 0 until set, unlike resourceId, which is an Integer and stays
	 * null until set.
	 */
	private int surplusCount;
	public Integer getResourceId() {
		return resourceId;
	}
	public void setResourceId(Integer resourceId) {
		this.resourceId = resourceId;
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
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getSurplusCount() {
		return surplusCount;
	}
	public void setSurplusCount(int surplusCount) {
		this.surplusCount = surplusCount;
	}
	
	
}
