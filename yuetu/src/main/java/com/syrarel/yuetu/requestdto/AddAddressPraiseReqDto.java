/*
 * Carries a customer ID, an address ID and a praise type, and toMap turns them into request
 * parameters, sending only the fields that were set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class AddAddressPraiseReqDto implements RequestDto{

	/**
	 * MIN_VALUE means unset, here and for type.
	 */
	private int CustID = Integer.MIN_VALUE;

	private String AddressID;//地址编号

	private int type = Integer.MIN_VALUE;//点赞类型

	public int getCustID() {
		return CustID;
	}

	public void setCustID(int custID) {
		CustID = custID;
	}

	public String getAddressID() {
		return AddressID;
	}

	public void setAddressID(String addressID) {
		AddressID = addressID;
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
			// The keys "CustID" and "AddressID" keep this exact capitalisation; a null AddressID
			// is left out.
			map.put("CustID", getCustID()+"");
		}
		if(getAddressID() != null)
		{
			map.put("AddressID", getAddressID());
		}
		if(getType() != Integer.MIN_VALUE)
		{
			map.put("type", getType()+"");
		}
		
		return map;
	}
}
