package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Holds cid, session id and Tid as strings and puts each one that is not null into the request map
 * built by toMap.
 */
public class DelTourReqDto implements RequestDto{

	//用户ID
	private String cid;

	private String sessionid;
	
	private String Tid;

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

	public String getTid() {
		return Tid;
	}

	public void setTid(String Tid) {
		this.Tid = Tid;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if(getCid() != null)
		{
			map.put("cid", getCid());
		}
		if(getSessionid() != null)
		{
			map.put("sessionid", getSessionid());
		}
		if(getTid() != null)
		{
			// The key keeps the capital T as "Tid"; an empty string is still sent.
			map.put("Tid", getTid());
		}
		
		return map;
	}
	
}
