/*
 * Pages through a place list by GET, ten per page. With proId set it calls Placeprolisttwo and
 * adds proid, otherwise it calls Placelisttwo; ID is sent when present.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class PlaceListtwoManager extends VVBaseAPIManager {
	public PlaceListtwoManager(ManagerCallResult callBack) {
		super(callBack);
	}

	private String size = "10";

	/**
	 * Starts at 0. reloadData sets it to 1, loadNextPage adds one before loading, and a failure
	 * above page 1 takes that step back.
	 */
	private int page;

	public String proId;

	public String id;

	public void reloadData() {
		page = 1;
		this.loadData();
	}

	public void loadNextPage() {
		page += 1;
		this.loadData();
	}

	public int getPage() {
		return this.page;
	}

	@Override
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		if (proId != null)
			data.put("proid", proId);
		if (id != null) {
			data.put("ID", id);
		}
		data.put("page", page + "");
		data.put("pagesize", size);

		return data;
	}

	@Override
	public String methodName() {
		// The same proId check drives the proid parameter, so the endpoint and that parameter
		// always change together.
		if (proId != null) {
			return "/api/Selalltop/Placeprolisttwo";
		}
		return "/api/Selalltop/Placelisttwo";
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
}
