package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * Single-object response, so getData returns one GetMarathon_InforByIdData or null, never a list.
 */
public class GetMarathon_InforByIdRespDto extends BaseRespDto{
	
	@SerializedName("Data")
	private GetMarathon_InforByIdData data;

	public GetMarathon_InforByIdData getData() {
		return data;
	}

	public void setData(GetMarathon_InforByIdData data) {
		this.data = data;
	}

	public static class GetMarathon_InforByIdData {

		@SerializedName("Id")
		private Integer id;
		
		/**
		 * The key is "MId" with a capital M and I; the accessors are getMId and setMId, while the
		 * field is mId.
		 */
		@SerializedName("MId")
		private String mId;
		
		@SerializedName("Title")
		private String title;
		
		/**
		 * Keys from here on are lowercase; Gson matches them case-sensitively, so "Img" in the
		 * JSON would not fill this field.
		 */
		@SerializedName("img")
		private String img;
		
		/**
		 * Kept as a String, so whatever this value holds is not parsed or checked here.
		 */
		@SerializedName("baomingfei")
		private String baomingfei;
		
		@SerializedName("jiaofeifangshi")
		private String jiaofeifangshi;
		
		@SerializedName("tixing")
		private String tixing;
		
		@SerializedName("chatwx")
		private String chatwx;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getMId() {
			return mId;
		}

		public void setMId(String mId) {
			this.mId = mId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getBaomingfei() {
			return baomingfei;
		}

		public void setBaomingfei(String baomingfei) {
			this.baomingfei = baomingfei;
		}

		public String getJiaofeifangshi() {
			return jiaofeifangshi;
		}

		public void setJiaofeifangshi(String jiaofeifangshi) {
			this.jiaofeifangshi = jiaofeifangshi;
		}

		public String getTixing() {
			return tixing;
		}

		public void setTixing(String tixing) {
			this.tixing = tixing;
		}

		public String getChatwx() {
			return chatwx;
		}

		public void setChatwx(String chatwx) {
			this.chatwx = chatwx;
		}
		
	}
}
