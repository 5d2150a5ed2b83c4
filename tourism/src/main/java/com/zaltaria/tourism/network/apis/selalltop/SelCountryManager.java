/*
 * Fetches the country list by GET, keeps it in response, and lets callers pick one entry into
 * countryId and countryName. In non-V2 mode a successful reply is also handed to the app-wide
 * CountryManager singleton.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelCountryManager extends VVBaseAPIManager {

	public SelCountryManager(ManagerCallResult callBack) {
		super(callBack);
		response = new ArrayList<Map>();
	}

	public boolean isV2 = false;

	public String countryId;

	public String countryName;

	@Override
	public String methodName() {
		return "/api/selalltop/selcountry";
	}

	@Override
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		if (isV2) {

			data.put("v", "2");
		}

		return data;
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	public List<Map> response;

	/**
	 * index must lie between 0 and size-1, since List.get throws otherwise. An empty list does
	 * nothing, and an entry lacking a string ID or Countryname keeps the previous value.
	 */
	public void restCurrentCountry(int index) {
		if (response.size() > 0) {
			Map d = response.get(index);
			if (d.get("ID") instanceof String) {
				countryId = (String) d.get("ID");
			}
			if (d.get("Countryname") instanceof String) {
				countryName = (String) d.get("Countryname");
			}
		}
	}

	@Override
	public boolean willPerformSucess(VVResponse response) {

		Object data = response.getRespDto().get("Data");
		if (data instanceof ArrayList) {
			// Clearing before addAll replaces the list instead of appending to it; the local
			// response here is the VVResponse, not the field.
			this.response.clear();
			this.response.addAll((ArrayList<Map>) data);
			if (!isV2) {
				com.zaltaria.tourism.managers.CountryManager.getInstance().setCountrySource(
						(ArrayList<Map>) response.getRespDto().get("Data"));
			}
		}
		return true;
	}
}
