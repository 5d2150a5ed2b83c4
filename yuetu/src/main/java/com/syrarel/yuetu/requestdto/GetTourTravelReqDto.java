package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 获取Tour的所有游记
 *
 */
public class GetTourTravelReqDto implements RequestDto {
	/**
	 * Integer.MIN_VALUE marks pageIndex, pageSize and CustID as unset.
	 */
	private int pageIndex = Integer.MIN_VALUE;
	private int pageSize = Integer.MIN_VALUE;
	private int CustID = Integer.MIN_VALUE;
	private String sessionid;
	/**
	 * disid has no sentinel and starts at 0.
	 */
	private int disid;

	private String keyword;
	/**
	 * @return the pageIndex
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	/**
	 * @param pageIndex the pageIndex to set
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * @return the CustID
	 */
	public int getCustID() {
		return CustID;
	}
	/**
	 * @param CustID the CustID to set
	 */
	public void setCustID(int CustID) {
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
	public int getDisid() {
		return disid;
	}
	/**
	 * @param disid the disid to set
	 */
	public void setDisid(int disid) {
		this.disid = disid;
	}
	
	

	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		// These keys are all lower-case (pageindex, pagesize), although the fields are camel case.
		if (this.getPageIndex() != Integer.MIN_VALUE) {
			map.put("pageindex", "" + this.getPageIndex());
		}
		if (this.getPageSize() != Integer.MIN_VALUE) {
			map.put("pagesize", "" + this.getPageSize());
		}
		if (this.getCustID() != Integer.MIN_VALUE) {
			map.put("CustID", "" + this.getCustID());
		}

		if (this.getKeyword() != null) {
			map.put("keyword", this.getKeyword());
		}

		if (this.getSessionid() != null) {
			map.put("sessionid", this.getSessionid());
		}

		// Unlike the other ints, disid is sent only when positive, so 0 and negative ids never go
		// out. For example, 7 is sent as "7".
		if (this.getDisid() > 0) {
			map.put("disid", String.valueOf(this.getDisid()));
		}
		return map;
	}

}
