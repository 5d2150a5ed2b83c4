package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class GetHeadImgRespDto extends BaseRespDto {
	
	@SerializedName("Data")
	private GetHeadImgData data;

	public GetHeadImgData getData() {
		return data;
	}

	public void setData(GetHeadImgData data) {
		this.data = data;
	}

	/**
	 * These keys are lowercase, unlike the capitalized "Headimg" in GetCustomerMessageRespDto;
	 * Gson matches case exactly, so each class names its own spelling.
	 */
	public static class GetHeadImgData {

		@SerializedName("logid")
		private String logid;
		
		@SerializedName("headimg")
		private String headimg;

		public String getLogid() {
			return logid;
		}

		public void setLogid(String logid) {
			this.logid = logid;
		}

		public String getHeadimg() {
			return headimg;
		}

		public void setHeadimg(String headimg) {
			this.headimg = headimg;
		}
	}
}
