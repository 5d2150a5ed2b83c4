/*
 * Carries one int id and sends it as the scid parameter once set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class GetScheduleByIDReqDto implements RequestDto {

	private int scid = Integer.MIN_VALUE;

	/**
	 * @return the scid
	 */
	public int getScid() {
		return scid;
	}
	/**
	 * @param scid the scid to set
	 */
	public void setScid(int scid) {
		this.scid = scid;
	}


	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		// An id still at Integer.MIN_VALUE yields an empty map; any other value is sent, e.g. -1
		// as "-1".
		if (this.getScid() != Integer.MIN_VALUE) {
			map.put("scid", "" + this.getScid());
		}
		return map;
	}

}
