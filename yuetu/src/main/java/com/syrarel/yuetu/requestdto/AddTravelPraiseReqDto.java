package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Carries a customer ID, session id, travel ID and praise type, and toMap turns them into request
 * parameters, dropping unset ints (MIN_VALUE) and null strings.
 */
public class AddTravelPraiseReqDto implements RequestDto{

	private int CustID = Integer.MIN_VALUE;

	private String sessionid;

	private String TravelID; //行程编号

	private int type = Integer.MIN_VALUE; //点赞类型

	public int getCustID() {
		return CustID;
	}

	public void setCustID(int custID) {
		CustID = custID;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getTravelID() {
		return TravelID;
	}

	public void setTravelID(String travelID) {
		TravelID = travelID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if(getCustID() != Integer.MIN_VALUE)
		{
			map.put("CustID", getCustID()+"");
		}
		if(getSessionid() != null)
		{
			// The session key is lowercase "sessionid", while "CustID" and "TravelID" keep
			// capitals.
			map.put("sessionid", getSessionid());
		}
		if(getTravelID() != null)
		{
			map.put("TravelID", getTravelID());
		}
		if(getType() != Integer.MIN_VALUE)
		{
			// A type set to 0 is still sent; only MIN_VALUE is left out.
			map.put("type", getType()+"");
		}
		
		return map;
	}
}
