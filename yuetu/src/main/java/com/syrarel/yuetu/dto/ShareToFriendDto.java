/*
 * Serializable holder for a product being shared and the chat it goes to. The nine-argument
 * constructor fills the product fields, and conversationId and conversationType are filled through
 * their setters. dialogType has a getter but no setter, so only that constructor sets it.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 分享约会/资源共享给好友或群
 */
public class ShareToFriendDto implements Serializable {
	/**
	 * Has no setter; it keeps the constructor's value, or 0 after the no-argument constructor.
	 */
	private int dialogType; // 1 发起后, 2 详细画面
	private int productId;
	private String productType; // engagement / resource
	private String addressImg;
	private String mainTitle;
	private String datetime;
	private int creater; // 创建者的用户ID
	private double price;
	private String address;
	/**
	 * Not set by either constructor; it stays null until setConversationId is called.
	 */
	private String conversationId; // 分享对象：用户ID或群ID
	private int conversationType; // YWConversationType的值

	/**
	 * Leaves every number at 0 and every string null, including a dialogType that matches neither
	 * documented value.
	 */
	public ShareToFriendDto() {
	}

	/**
	 * price is a primitive double, so it can't be null and defaults to 0 only with the no-argument
	 * constructor.
	 */
	public ShareToFriendDto(int dialogType, int productId, String productType, String addressImg,
							String mainTitle, String datetime, int creater, double price, String address) {
		this.dialogType = dialogType;
		this.productId = productId;
		this.productType = productType;
		this.addressImg = addressImg;
		this.mainTitle = mainTitle;
		this.datetime = datetime;
		this.creater = creater;
		this.price = price;
		this.address = address;
	}

	public int getDialogType() {
		return dialogType;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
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

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public int getCreater() {
		return creater;
	}

	public void setCreater(int creater) {
		this.creater = creater;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}
}
