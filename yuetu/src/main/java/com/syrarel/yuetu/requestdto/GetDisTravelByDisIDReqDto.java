package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Request keyed by disid. The string fields are sent only when non-null, under the keys CustID,
 * sessionid and disid; the page only when set, under pageindex.
 */
public class GetDisTravelByDisIDReqDto implements RequestDto {

	private String CustID;
	private String sessionid;
	private String disid;
	private int page = Integer.MIN_VALUE;

	public String getCustID() {
		return CustID;
	}
	
	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param CustID the CustID to set
	 */
	public void setCustID(String CustID) {
		this.CustID = CustID;
	}

	/**
	 * @return the sessionid
	 */
	public String getSessionid() {
		return sessionid;
	}

	/**
	 * @param sessionid the sessionid to set
	 */
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	/**
	 * @return the disid
	 */
	public String getDisid() {
		return disid;
	}

	/**
	 * @param disid the disid to set
	 */
	public void setDisid(String disid) {
		this.disid = disid;
	}



	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
 
		// Map keys are case-sensitive. CustID keeps its capitals, while sessionid and disid are
		// lower-case.
		if (this.getCustID() != null) {
			map.put("CustID", this.getCustID());
		}
 		if (this.getSessionid() != null) {
			map.put("sessionid", this.getSessionid());
		}
 		if (this.getDisid() != null) {
			map.put("disid", this.getDisid());
		}
		// pageindex is the key this endpoint reads: TourTravelListActivity sends its page under it.
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("pageindex", "" + this.getPage());
		}


		return map;
	}

}
