package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Single tour request. The map holds up to three keys (cid, sessionid, Tid), each present only
 * when its field is non-null.
 */
public class GetTourReqDto implements RequestDto {


	private String Tid;
	private String cid;
	private String sessionid;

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
	 * @return the tid
	 */
	public String getTid() {
		return Tid;
	}
	/**
	 * @param tid the tid to set
	 */
	public void setTid(String tid) {
		this.Tid = tid;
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

		// Tid keeps its capital T in the key.
		if (this.getTid() != null) {
			map.put("Tid", this.getTid());
		}

		return map;
	}


}
