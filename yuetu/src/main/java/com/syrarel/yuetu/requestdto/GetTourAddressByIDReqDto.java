package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetTourAddressByIDReqDto implements RequestDto {

	/**
	 * CustID is a primitive int, so Integer.MIN_VALUE stands for unset because the field cannot be
	 * null.
	 */
	private int CustID = Integer.MIN_VALUE;
	private String taid;
	/**
	 * @return the CustID
	 */
	public int getCustID() {
		return CustID;
	}
	/**
	 * @param CustID the CustID to set
	 */
	public void setCustID(int CustID) {
		this.CustID = CustID;
	}
	/**
	 * @return the taid
	 */
	public String getTaid() {
		return taid;
	}
	/**
	 * @param taid the taid to set
	 */
	public void setTaid(String taid) {
		this.taid = taid;
	}


	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		 
		if (this.getCustID() != Integer.MIN_VALUE) {
			map.put("CustID", "" + this.getCustID());
		}
		
		// taid is checked separately from CustID, so either key may appear alone.
		if (this.getTaid() != null) {
			map.put("taid", this.getTaid());
		}
		
		return map;
	}

}
