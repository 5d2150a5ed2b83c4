/*
 * Pairs a customer id with a Poiid and maps whichever are non-null to the keys CustID and Poiid.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetTourAddressByPoiidReqDto implements RequestDto {

	private String CustID;
	private String Poiid;


	public String getCustID() {
		return CustID;
	}
	/**
	 * @param custID the CustID to set
	 */
	public void setCustID(String  custID) {
		this.CustID = custID;
	}
	/**
	 * @return the Poiid
	 */
	public String getPoiid() {
		return Poiid;
	}
	/**
	 * @param poiid the Poiid to set
	 */
	public void setPoiid(String poiid) {
		this.Poiid = poiid;
	}


	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();

		// Each field is checked on its own, so a map with just Poiid, just CustID, both or neither
		// can result.
		if (this.getCustID() != null) {
			map.put("CustID", this.getCustID());
		}

		if (this.getPoiid() != null) {
			map.put("Poiid", this.getPoiid());
		}

		return map;
	}

}
