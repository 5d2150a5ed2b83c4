package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Contact lookup request. Every field is nullable and is left out of the map while null.
 */
public class GetContactinfoReqDto implements RequestDto {

	private Integer cid;
	private String sessionid;
	private String loginid;
	private String keyword;
	private Integer targetid;

	/**
	 * @return the cid
	 */
	public Integer getCid() {
		return cid;
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(Integer cid) {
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
	 * @return the loginid
	 */
	public String getLoginid() {
		return loginid;
	}
	/**
	 * @param loginid the loginid to set
	 */
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	/**
	 * @return the targetid
	 */
	public Integer getTargetid() {
		return targetid;
	}
	/**
	 * @param targetid the targetid to set
	 */
	public void setTargetid(Integer targetid) {
		this.targetid = targetid;
	}


	@Override
	public Map<String, String> toMap() {
		// IdentityHashMap compares keys by reference. Each key here is a different string literal,
		// so no entry overwrites another.
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		
		if (this.getSessionid() != null) {
			map.put("sessionid", this.getSessionid());
		}
		if (this.getCid() != null) {
			// Integer ids are sent as decimal text, e.g. cid 42 is sent as "42".
			map.put("cid", String.valueOf(this.getCid()));
		}
		if (this.getLoginid() != null) {
			map.put("loginid", String.valueOf(this.getLoginid()));
		}
		if (this.getKeyword() != null) {
			map.put("keyword", this.getKeyword());
		}
		if (this.getTargetid() != null) {
			map.put("targetid", String.valueOf(this.getTargetid()));
		}

		
		return map;
	}


}
