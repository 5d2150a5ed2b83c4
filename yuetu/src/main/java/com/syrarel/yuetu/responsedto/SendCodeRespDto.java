/*
 * Parses the reply to a code-sending request: "Data" carries the verification code string and an
 * Integer usertype.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 用户注册信息.
 */
public class SendCodeRespDto extends BaseRespDto {

	@SerializedName("Data")
	private SendCodeData data;

	public SendCodeData getData() {
		return data;
	}

	public void setData(SendCodeData data) {
		this.data = data;
	}

	/**
	 * The keys differ in case, "VerificationCode" against lowercase "usertype", and Gson matches
	 * each exactly, so the server's spelling must be kept.
	 */
	public static class SendCodeData {

		/** 验证码 */
		@SerializedName("VerificationCode")
		private String verificationCode;

		/** 发送短信的用户的usertype  */
		@SerializedName("usertype")
	    private Integer usertype;

		public String getVerificationCode() {
			return verificationCode;
		}

		public void setVerificationCode(String verificationCode) {
			this.verificationCode = verificationCode;
		}

		public Integer getUsertype() {
			return usertype;
		}

		public void setUsertype(Integer usertype) {
			this.usertype = usertype;
		}
		
	}
}
