/*
 * Parameters for updating a user's profile: toMap copies each non-null field into a string map, so
 * only the fields set on this instance are sent.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 修改用户信息（昵称、性别、签名各自单独发送）
 */
public class MdUserReqDto implements RequestDto {
	/**
	 * All fields are Strings, cid included, so null is the only unset state and an empty string is
	 * still sent.
	 */
	private String loginid;
	private String cid;
	private String sessionid;
	private String name;
	private String sex;
	private String commend;

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		// Example: setting only loginid, cid, sessionid and name yields four entries, with sex and
		// commend left out.
		if (getLoginid() != null) {
			map.put("loginid", getLoginid());
		}
		if (getCid() != null) {
			map.put("cid", getCid());
		}
		if (getSessionid() != null) {
			map.put("sessionid", getSessionid());
		}
		if (getName() != null) {
			map.put("name", getName());
		}
		if (getSex() != null) {
			map.put("sex", getSex());
		}
		if (getCommend() != null) {
			// Sent under the key commend, the same as the field name.
			map.put("commend", getCommend());
		}
		return map;
	}
}
