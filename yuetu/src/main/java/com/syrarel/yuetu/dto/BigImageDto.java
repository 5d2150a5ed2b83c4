/*
 * Carries an image's name together with its large URL and an optional thumbnail URL, and is
 * Serializable so the whole object can be passed along in one piece.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 用来传输大图的url地址
 */
public class BigImageDto implements Serializable {

	/** 图片名称 */
	private String imageName;

	/** 大图的url地址 */
	private String bigImgUrl;

	/** 缩略图的url地址 */
	private String smallImgUrl;

	/**
	 * The two-argument form leaves smallImgUrl null, so readers must handle a missing thumbnail.
	 */
	public BigImageDto(String imageName, String bigImgUrl) {
		this(imageName, bigImgUrl, null);
	}

	public BigImageDto(String imageName, String bigImgUrl, String smallImgUrl) {
		this.imageName = imageName;
		this.bigImgUrl = bigImgUrl;
		this.smallImgUrl = smallImgUrl;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}
}
