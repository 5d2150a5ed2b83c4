package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Home page booking travel request. The string fields drop out when null, and type and Page while
 * they are Integer.MIN_VALUE.
 */
public class HomePageBookTravelReqDto implements RequestDto {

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
	 * @param Page the page to set
	 */
	public void setPage(int Page) {
		this.Page = Page;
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
		// Only Integer.MIN_VALUE keeps type out of the map. A type of 0 is sent as "0".
		if (this.getType() != Integer.MIN_VALUE) {
			map.put("type", "" + this.getType());
		}
		// Page is sent under the capitalised key "Page", so a lower-case lookup will not find it.
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("Page", "" + this.getPage());
		}
		return map;
	}
}
