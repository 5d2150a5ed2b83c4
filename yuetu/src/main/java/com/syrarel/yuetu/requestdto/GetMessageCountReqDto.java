package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Message count request. Both timestamps default to Long.MIN_VALUE, which keeps their keys out of
 * the map.
 */
public class GetMessageCountReqDto implements RequestDto {

	private String customerId;
	private String sessionId;
	private long praiseTime = Long.MIN_VALUE;
	private long commentTime = Long.MIN_VALUE;
	
	
	/**
	 * @return the CustomerId
	 */
	public String getCustomerId() {
		return customerId;
	}

		/**
		 * @param customerId the CustomerId to set
		 */
		public void setCustomerId(String customerId) {
			this.customerId = customerId;
		}

		/**
		 * @return the sessionId
		 */
		public String getSessionId() {
			return sessionId;
		}

		/**
		 * @param sessionId the sessionId to set
		 */
		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

	/**
	 * @return the praiseTime
	 */
	public long getPraiseTime() {
		return praiseTime;
	}

	/**
	 * @param praiseTime the praiseTime to set
	 */
	public void setPraiseTime(long praiseTime) {
		this.praiseTime = praiseTime;
	}

	/**
	 * @return the commentTime
	 */
	public long getCommentTime() {
		return commentTime;
	}

	/**
	 * @param commentTime the commentTime to set
	 */
	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}


	@Override
	public Map<String, String> toMap() {
		Map<String, String> map = new IdentityHashMap<String, String>();
		
		if (this.getCustomerId() != null) {
			map.put("customerid", this.getCustomerId());
		}
		if (this.getSessionId() != null) {
			map.put("sessionid", this.getSessionId());
		}
		// Any other value, including 0 or a negative time, is sent as decimal text under
		// praisetime.
		if (this.getPraiseTime() != Long.MIN_VALUE) {
			map.put("praisetime", "" + this.getPraiseTime());
		}
		// The same rule applies to commenttime. The two times are checked independently.
		if (this.getCommentTime() != Long.MIN_VALUE) {
			map.put("commenttime", "" + this.getCommentTime());
		}
		
		return map;
	}
}
