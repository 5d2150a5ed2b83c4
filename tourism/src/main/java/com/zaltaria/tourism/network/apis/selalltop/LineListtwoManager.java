/*
 * Loads a paged line list by GET. It calls Lineprolisttwo when proId is set and Linelisttwo
 * otherwise, and proId is then also sent as proid.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class LineListtwoManager extends VVBaseAPIManager {
	/**
	 * Starts at 0 until reloadData sets it to 1; calling loadNexPage from that initial state asks
	 * for page 1.
	 */
	private int page;


	public String countryId;

	public String cid;

	public String proId;

	public LineListtwoManager(ManagerCallResult callBack) {
		super(callBack);
	}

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
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		if (countryId != null)
			data.put("ID", countryId);
		if (proId != null)
			data.put("proid", proId);
		// The cid field goes out under the key uid.
		if (cid != null)
			data.put("uid", cid);
		data.put("page", page+"");
		
		return data;
	}

	@Override
	public String methodName() {
		if (proId != null) {
			return "/api/Selalltop/Lineprolisttwo";
		}
		return "/api/Selalltop/Linelisttwo";
	}

	@Override
	public RequestType requestType() {
		return RequestType.GET;
	}

	@Override
	public boolean willPerformFailure(VVResponse response) {
		// If page 4 fails, this returns it to 3, so the next loadNexPage asks for 4 again; page 1
		// stays at 1.
		if (page > 1) {
			page--;
		}
		return true;
	}

}
