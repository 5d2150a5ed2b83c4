package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Carries a country ID and sends it as the "CountryId" parameter only when it is not null.
 */
public class GetCityListReqDto implements RequestDto{

	private String CountryId;

	public String getCountryId() {
		return CountryId;
	}

	public void setCountryId(String countryId) {
		CountryId = countryId;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if(getCountryId() != null)
		{
			// The key keeps its exact capitalisation, "CountryId".
			map.put("CountryId", getCountryId());
		}
		
		return map;
	}

}
