/*
 * Stores a continent id and maps it to a ContinentId request parameter, leaving the map empty when
 * the id is null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetCountryListReqDto implements RequestDto {


	private String ContinentId;
	/**
	 * @return the ContinentId
	 */
	public String getContinentId() {
		return ContinentId;
	}
	/**
	 * @param countryId the ContinentId to set
	 */
	public void setContinentId(String  countryId) {
		// The argument is stored as ContinentId and sent under that key.
		this.ContinentId = countryId;
	}



	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if (this.getContinentId() != null) {
			map.put("ContinentId", this.getContinentId());
		}
				
		return map;
	}

}
