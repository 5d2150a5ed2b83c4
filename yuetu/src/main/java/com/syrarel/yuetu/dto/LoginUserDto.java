/*
 * Holds the logged-in user's identity and session, copied from a LoginData response in the
 * constructor, plus two local flags. getRequestParams turns the user id and session id into the
 * common request parameters. save hands the whole object to LoginUserDao, so changes made through
 * the setters stay in this instance until save is called.
 */
package com.syrarel.yuetu.dto;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.LoginData;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户信息（序列化后保存在SharedPreferences中）
 */
public class LoginUserDto implements Serializable {
	private int userId; // 用户ID
	private String customerID; // 客户ID
	private String loginID;
	private String sessionId;
	private String name;
	private String headImg;
	private String sex;
	private String commend;
	/**
	 * Not taken from LoginData, so it starts false on each new login object.
	 */
	private boolean contactUploaded; // 通讯录已上传
	private boolean customerService; // 是客服

	/**
	 * Copies eight response fields; contactUploaded and customerService keep their default of
	 * false unless set afterwards.
	 */
	public LoginUserDto(LoginData data) {
		this.userId = data.getID();
		this.customerID = data.getCustomerID();
		this.loginID = data.getLoginID();
		this.sessionId = data.getSessionId();
		this.name = data.getName();
		this.headImg = data.getHeadimg();
		this.sex = data.getSex();
		this.commend = data.getCommend();
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public String getLoginID() {
		return loginID;
	}

	public void setLoginID(String loginID) {
		this.loginID = loginID;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public boolean isContactUploaded() {
		return contactUploaded;
	}

	public void setContactUploaded(boolean contactUploaded) {
		this.contactUploaded = contactUploaded;
	}

	public boolean isCustomerService() {
		return customerService;
	}

	public void setCustomerService(boolean customerService) {
		this.customerService = customerService;
	}

	/**
	 * 请求共通参数：cid（用户ID）、sessionid。每次返回新的Map。
	 */
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		// "cid" carries the numeric userId, not customerID; for example, userId 42 is sent as
		// "42".
		params.put("cid", String.valueOf(userId));
		// Passed as stored, so a null sessionId is put into the map as null.
		params.put("sessionid", sessionId);
		return params;
	}

	public void save() {
		LoginUserDao.updateLoginUserInfo(this);
	}
}
