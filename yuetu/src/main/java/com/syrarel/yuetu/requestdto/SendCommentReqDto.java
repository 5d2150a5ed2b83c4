/*
 * Collects the five string fields of a comment post and copies the non-null ones into a parameter
 * map. A null tocid is simply left out, so the same object can send either a plain comment or a
 * reply.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 发表评论
 */
public class SendCommentReqDto implements RequestDto {
	private String cid;
	private String sessionid;
	private String tid;
	private String tocid; // 回复对象，可为空
	private String txt;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTocid() {
		return tocid;
	}

	public void setTocid(String tocid) {
		this.tocid = tocid;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	@Override
	public Map<String, String> toMap() {
		// Keys are put in field order, but IdentityHashMap does not keep insertion order when it
		// is iterated.
		Map<String, String> map = new IdentityHashMap<String, String>();
		if (getCid() != null) {
			map.put("cid", getCid());
		}
		if (getSessionid() != null) {
			map.put("sessionid", getSessionid());
		}
		if (getTid() != null) {
			map.put("tid", getTid());
		}
		if (getTocid() != null) {
			map.put("tocid", getTocid());
		}
		if (getTxt() != null) {
			map.put("txt", getTxt());
		}
		return map;
	}
}
