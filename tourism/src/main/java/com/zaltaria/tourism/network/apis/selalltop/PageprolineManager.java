/*
 * Pages through /api/Selalltop/Pageproline by GET with an optional ID, a page number and a fixed
 * pagesize of 2.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class PageprolineManager extends VVBaseAPIManager {
	public PageprolineManager(ManagerCallResult callBack) {
		super(callBack);
	}
	private String size = "2";
	public String id;
	/**
	 * Zero until reloadData or loadNexPage runs; a failed request above page 1 moves it back one,
	 * so the next call retries the same page.
	 */
	private int page;
	public int getPage() {
		return page;
	}
	public void reloadData(){
		this.page = 1;
		this.loadData();
	}
	public void loadNexPage(){
		page += 1;
		this.loadData();
	}
	@Override
	public boolean willPerformFailure(VVResponse response) {
		if (page > 1)
			page--;
		return true;
	}
	@Override
	public Map<String, Object> paramasForAPI() {
		Map<String,Object> data = new HashMap();
		if (id != null)
			data.put("ID", id);
		data.put("page", page+"");
		// Both page and pagesize are sent as strings.
		data.put("pagesize", size);
		return data;
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	@Override
	public String methodName() {
		return "/api/Selalltop/Pageproline";
	}

}
