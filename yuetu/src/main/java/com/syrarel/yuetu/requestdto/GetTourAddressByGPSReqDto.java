/*
 * Turns an optional Poiid into a one-entry parameter map, or an empty map when it is null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetTourAddressByGPSReqDto implements RequestDto {

	private String Poiid;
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
		
		
		// Empty strings still pass this check and are sent as-is.
		if (this.getPoiid() != null) {
			map.put("Poiid", this.getPoiid());
		}
		
		
		return map;
	}

}
