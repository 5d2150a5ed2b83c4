/*
 * Query parameter for the comment list: a single tid, sent only when it is non-null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 评论一览
 */
public class GetCommendReqDto implements RequestDto {
	private String tid;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	@Override
	public Map<String, String> toMap() {
		// With a single literal key, comparing keys by reference makes no difference here.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (getTid() != null) {
			map.put("tid", getTid());
		}
		return map;
	}
}
