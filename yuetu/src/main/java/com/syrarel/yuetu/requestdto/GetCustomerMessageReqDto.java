package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetCustomerMessageReqDto implements RequestDto {

	private String customerId;
	private String sessionId;
	/**
	 * Long.MIN_VALUE marks time as unset, so that exact value can never be sent.
	 */
	private long time = Long.MIN_VALUE;
	/**
	 * msgType starts at 0, not Integer.MIN_VALUE, so msgtype is sent by default.
	 */
	private int msgType = 0;
	
	
	/**
	 * @return the CustomerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the CustomerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(long time) {
		this.time = time;
	}
	
	/**
	 * @return the msgType
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * @param msgType the msgType to set
	 */
	public void setCommentType(int msgType) {
		// This setter is named setCommentType but writes msgType, which toMap sends as msgtype.
		this.msgType = msgType;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if (this.getCustomerId() != null) {
			map.put("customerid", this.getCustomerId());
		}
		if (this.getSessionId() != null) {
			map.put("sessionid", this.getSessionId());
		}
		if (this.getTime() != Long.MIN_VALUE) {
			map.put("time", "" + this.getTime());
		}
		// Only Integer.MIN_VALUE keeps msgtype out. 0 or any other value is sent, e.g. 3 as "3".
		if (this.getMsgType() != Integer.MIN_VALUE) {
			map.put("msgtype", "" + this.getMsgType());
		}
		
		return map;
	}
}
