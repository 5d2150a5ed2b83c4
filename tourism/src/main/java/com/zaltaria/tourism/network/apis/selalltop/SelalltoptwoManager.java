/*
 * Calls /api/selalltop/Selalltoptwo by GET with an optional ID and cid, and stores the Data map of
 * a successful reply in response. With isV2 it adds v=5 and the page as p, paged through
 * reloadData, loadNextPage and a failure rollback; without isV2, page changes are never sent.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class SelalltoptwoManager extends VVBaseAPIManager {

	public SelalltoptwoManager(ManagerCallResult callBack) {
		super(callBack);
	}

	public Map<String, Object> response;

	public String id,cid;

	public boolean isV2 = false;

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
			data.put("v", "5");
			data.put("p", String.valueOf(page));

		}

		return data;
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	@Override
	public boolean willPerformSucess(VVResponse response) {
		Object data = response.getRespDto().get("Data");
		// A reply whose Data is not a map leaves the previous response untouched, so callers may
		// see stale data after such a reply.
		if (data instanceof Map) {
			this.response = (Map<String, Object>) data;
		}
		return true;
	}

	@Override
	public boolean willPerformFailure(VVResponse response) {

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
