/*
 * Pages through resources by GET, with the type field choosing both the endpoint and whether
 * coordinates are sent. TYPE_ALL calls Gongxianglist, any other type calls Resourcelist, and only
 * TYPE_NEARBY adds lat and lng.
 */
package com.zaltaria.tourism.network.apis.selalltop;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

public class ResourceListManager extends VVBaseAPIManager {
	public ResourceListManager(ManagerCallResult callBack) {
		super(callBack);
	}

	private int page;

	public String id;

	public String kind;

	public String lat;

	public String lng;

	public static final int TYPE_ALL = 0;

	public static final int TYPE_NEARBY = 1;

	/**
	 * Defaults to TYPE_ALL; a value such as 2 would reach Resourcelist yet send no coordinates.
	 */
	public int type = 0;

	public int getPage() {
		return page;
	}

	public void reloadData() {
		page = 1;
		this.loadData();
	}

	public void loadNexPage() {
		page += 1;
		this.loadData();
	}

	@Override
	public Map<String, Object> paramasForAPI() {
		Map data = new HashMap();
		data.put("page", page + "");
		if (id != null)
			data.put("ID", id);
		if (kind != null)
			data.put("kind", kind);
		
		// Each coordinate is added on its own, so a nearby request with lat set and lng null sends
		// only lat.
		if (type == TYPE_NEARBY) {
			if (lat != null) {
				data.put("lat", lat);
			}
			if (lng != null) {
				data.put("lng", lng);
			}
		}

		return data;
	}

	@Override
	public String methodName() {
		if (type == TYPE_ALL) {
			return "/api/Selalltop/Gongxianglist";
		} else {
			return "/api/selalltop/Resourcelist";
		}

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
