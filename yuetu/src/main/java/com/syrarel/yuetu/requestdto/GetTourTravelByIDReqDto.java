/*
 * Query parameters for a travel guide's details, with CustID and ttid each included only when
 * non-null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 攻略详细
 */
public class GetTourTravelByIDReqDto implements RequestDto {
	private String CustID;
	private String ttid;

	public String getCustID() {
		return CustID;
	}

	public void setCustID(String CustID) {
		this.CustID = CustID;
	}

	public String getTtid() {
		return ttid;
	}

	public void setTtid(String ttid) {
		this.ttid = ttid;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (getCustID() != null) {
			// The key keeps the capitalized spelling CustID, unlike the lower-case keys of the
			// other requests.
			map.put("CustID", getCustID());
		}
		if (getTtid() != null) {
			map.put("ttid", getTtid());
		}
		return map;
	}
}
