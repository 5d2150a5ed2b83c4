/*
 * Pages through /api/selalltop/Selalltoptwo by GET with an optional ID and cid, keeping the page
 * state in this instance. reloadData starts over at page 1, loadNextPage advances the page, and a
 * failure steps it back so the same page is asked for next time.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class CountryManager extends VVBaseAPIManager {
	public Map<String, Object> dataList;

	public CountryManager(ManagerCallResult callBack) {
		super(callBack);
	}

	public boolean isV2 = false;

	public String cid;

	public String id;

	private int page = 1;

	@Override
	public String methodName() {
		return "/api/selalltop/Selalltoptwo";
	}

	@Override
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		if (id != null)
			data.put("ID", id);
		if (cid != null)
			data.put("cid", cid);

		if (isV2) {
			data.put("v", "3");
			// Only in V2 mode are v and p added; otherwise the page still moves but never reaches
			// the request.
			data.put("p", page + "");
		}

		return data;
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	@Override
	public boolean willPerformFailure(VVResponse response) {
		// roll back the page that failed to load
		if (page > 1) {
			page--;
		}
		return true;
	}

	public void reloadData() {
		this.page = 1;
		this.loadData();
	}

	public void loadNextPage() {
		page++;
		this.loadData();
	}

	public int getPage() {
		return page;
	}
}
