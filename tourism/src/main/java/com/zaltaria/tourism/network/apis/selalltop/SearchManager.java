/*
 * Sends the search text to /api/Searchall/index by GET and cancels any request still tracked
 * before each new load.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;

import java.util.HashMap;
import java.util.Map;

public class SearchManager extends VVBaseAPIManager {
	public SearchManager(ManagerCallResult callBack) {
		super(callBack);
	}

	@Override
	public void loadData() {
		// drop a still running search before starting a new one
		if (getRequestId() != -1) {
			cancelRequest();
		}
		super.loadData();
	}

	public String searchContent;

	@Override
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		// An unset searchContent sends no search key at all.
		if (searchContent != null)
			data.put("search", searchContent);

		return data;
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	@Override
	public String methodName() {
		return "/api/Searchall/index";
	}
}
