package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Travel list by sort order. page is sent as text unless it is Integer.MIN_VALUE, and sortid and
 * cid unless null.
 */
public class GetTravelListBySortReqDto implements RequestDto {

	private int page = Integer.MIN_VALUE;
	private String sortid;
	private String cid;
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
	 * @return the sortid
	 */
	public String getSortid() {
		return sortid;
	}
	/**
	 * @param sortid the sortid to set
	 */
	public void setSortid(String sortid) {
		this.sortid = sortid;
	}
	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		// The key is lower-case "page" here, while the home page and tour list requests use
		// "Page".
		if (this.getPage() != Integer.MIN_VALUE) {
			map.put("page", "" + this.getPage());
		}
		if (this.getSortid() != null) {
			map.put("sortid",this.getSortid());
		}
		if (this.getCid() != null) {
			map.put("cid", this.getCid());
		}

		return map;
	}

}
