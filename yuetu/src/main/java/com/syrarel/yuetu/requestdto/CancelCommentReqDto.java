package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Holds three string parameters and copies each one that is not null into the map returned by
 * toMap under the keys cid, sessionid and ttcid.
 */
public class CancelCommentReqDto implements RequestDto{

	//用户ID
	private String cid;

	private String sessionid;

	private String ttcid;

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

	public String getTtcid() {
		return ttcid;
	}

	public void setTtcid(String ttcid) {
		this.ttcid = ttcid;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		// Only null is checked, so an empty string is still sent as a parameter.
		if(getCid() != null)
		{
			map.put("cid", getCid());
		}
		if(getSessionid() != null)
		{
			map.put("sessionid", getSessionid());
		}
		if(getTtcid() != null)
		{
			map.put("ttcid", getTtcid());
		}
		
		return map;
	}

	
}
