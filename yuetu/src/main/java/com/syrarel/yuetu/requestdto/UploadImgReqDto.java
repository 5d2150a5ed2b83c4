/*
 * Holds the login id and session sent with an avatar upload; toMap returns only the non-null ones,
 * so an object with neither set gives an empty map.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 上传头像
 */
public class UploadImgReqDto implements RequestDto {
	/**
	 * Keyed "loginid" in the map, a string, where several other requests here send a cid.
	 */
	private String loginid;
	private String sessionid;

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (getLoginid() != null) {
			map.put("loginid", getLoginid());
		}
		if (getSessionid() != null) {
			map.put("sessionid", getSessionid());
		}
		return map;
	}
}
