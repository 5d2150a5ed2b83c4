/*
 * Builds the parameters for a tour listing from four string fields, and toMap copies only the
 * non-null ones into a parameter map. The int overloads of setType and setPage store the decimal
 * text, so setPage(3) and setPage("3") produce the same entry.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 约途一览
 */
public class MyTourListRequestDto implements RequestDto {
	private String cid;
	private String sessionid;
	private String type; // 1 指定用户的约途, 2 约途圈
	private String page;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setType(int type) {
		this.type = String.valueOf(type);
	}

	public void setPage(int page) {
		this.page = String.valueOf(page);
	}

	@Override
	public Map<String, String> toMap() {
		// Each key is a separate string literal, so IdentityHashMap, which compares keys by
		// reference, still holds one entry per parameter.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (getCid() != null) {
			map.put("cid", getCid());
		}
		if (getSessionid() != null) {
			map.put("sessionid", getSessionid());
		}
		if (getType() != null) {
			map.put("type", getType());
		}
		if (getPage() != null) {
			map.put("page", getPage());
		}
		return map;
	}
}
