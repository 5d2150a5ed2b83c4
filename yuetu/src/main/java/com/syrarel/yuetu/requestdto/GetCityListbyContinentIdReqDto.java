/*
 * Holds an optional continent id and turns it into a parameter map, with a ContinentId entry only
 * when the id is set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetCityListbyContinentIdReqDto implements RequestDto {



	private String ContinentId;
	
	/**
	 * @return the ContinentId
	 */
	public String getContinentId() {
		return ContinentId;
	}
	/**
	 * @param ContinentId the ContinentId to set
	 */
	public void setContinentId(String  ContinentId) {
		this.ContinentId = ContinentId;
	}



	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		
		// A null id leaves the map empty rather than sending a null value.
		if (this.getContinentId() != null) {
			map.put("ContinentId", this.getContinentId());
		}
		
		
		return map;
	}

}
