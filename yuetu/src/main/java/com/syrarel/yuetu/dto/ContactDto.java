/*
 * Serializable contact record with setters only; this class reads none of its fields back and has
 * just the default constructor.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 手机通讯录中的联系人
 */
public class ContactDto implements Serializable {
	private String desplayName; // 显示名
	private String phoneNum;
	private String sortKey;
	/**
	 * Boxed, so a contact without a photo can keep null.
	 */
	private Long photoId;
	private String lookUpKey;

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}
}
