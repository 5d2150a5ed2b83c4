package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 首页分页 
 */

public class HomePageTravelReqDto implements RequestDto {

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
		// A new map is built on every call, so later setter calls do not change a map already
		// returned.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (this.getCid() != null) {
			map.put("cid", this.getCid());
		}
		if (this.getSessionid() != null) {
			map.put("sessionid", this.getSessionid());
		}
		// type and Page each default to Integer.MIN_VALUE. Any other value, negatives included, is
		// sent as decimal text.
		if (this.getType() != Integer.MIN_VALUE) {
			map.put("type", "" + this.getType());
		}
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("Page", "" + this.getPage());
		}
		return map;
	}
}
