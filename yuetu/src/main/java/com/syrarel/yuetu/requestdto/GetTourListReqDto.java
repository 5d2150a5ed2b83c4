package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Tour list request. cid and sessionid are left out when null, and type and Page while still
 * Integer.MIN_VALUE.
 */
public class GetTourListReqDto implements RequestDto {

	private String cid;
	private String sessionid;
	private int type = Integer.MIN_VALUE;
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
		// A type of 0 is a real value and is sent. Only the sentinel suppresses it.
		if (this.getType() != Integer.MIN_VALUE) {
			map.put("type", "" + this.getType());
		}
		// The key is "Page" with a capital P, unlike the lower-case keys before it.
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("Page", "" + this.getPage());
		}
		return map;
	}
}
