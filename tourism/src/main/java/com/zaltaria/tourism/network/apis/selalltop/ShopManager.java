/*
 * Pages through /api/selalltop/commdity by GET, always sending v=2, type and p, plus actid when it
 * is set, and keeps the Data map of a successful reply in response. The page starts at 1;
 * reloadData resets it, loadNextPage advances it, and a failure above page 1 steps it back.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopManager extends VVBaseAPIManager {

	public ShopManager(ManagerCallResult callBack) {
		super(callBack);
	}

	public String type;

	public String actid;

	public String id;

	public Map<String, Object> response;

	private int page = 1;

	@Override
	public Map<String, Object> paramasForAPI() {

		Map<String, Object> data = new HashMap();
		data.put("v", "2");
		// type is put without a null check, so an unset type still yields a type entry with a null
		// value.
		data.put("type", type);
		if (actid != null)
			data.put("actid", actid);
		data.put("p", page + "");
		return data;
	}

	@Override
	public boolean willPerformSucess(VVResponse response) {

		Object data = response.getRespDto().get("Data");
		if (data instanceof Map) {
			this.response = (Map<String, Object>) data;
		}
		return true;
	}

	@Override
	public RequestType requestType() {

		return RequestType.GET;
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
		page += 1;
		this.loadData();
	}

	public int getPage() {
		return page;
	}

	@Override
	public String methodName() {
		return "/api/selalltop/commdity";
	}

}
