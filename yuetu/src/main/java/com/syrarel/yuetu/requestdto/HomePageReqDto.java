package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Home page request. The string fields are omitted when null, and the int fields while left at
 * Integer.MIN_VALUE.
 */
public class HomePageReqDto implements RequestDto {

	/**
	 * 客户编号
	 */
	private String cid;
	/**
	 * 会话ID
	 */
	private String sessionid;
	/**
	 * 页面类型
	 */
	private int type = Integer.MIN_VALUE;
	/**
	 * 页号
	 */
	private int Page = Integer.MIN_VALUE;
	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	/**
	 * @return the sessionid
	 */
	public String getSessionid() {
		return sessionid;
	}
	/**
	 * @param sessionid the sessionid to set
	 */
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the page
	 */
	public int getPage() {
		return Page;
	}
	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.Page = page;
	}


	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (this.getCid() != null) {
			map.put("cid", this.getCid());
		}
		if (this.getSessionid() != null) {
			map.put("sessionid", this.getSessionid());
		}
		// Setting type to Integer.MIN_VALUE has the same effect as never setting it.
		if (this.getType() != Integer.MIN_VALUE) {
			map.put("type", "" + this.getType());
		}
		// Page goes out under a capital P. Any value other than the sentinel, including negatives,
		// is sent.
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("Page", "" + this.getPage());
		}
		return map;
	}
}
