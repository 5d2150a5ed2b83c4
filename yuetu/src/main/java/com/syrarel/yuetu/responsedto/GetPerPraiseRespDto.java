package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.yuetu.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.List;

public class GetPerPraiseRespDto extends BaseRespDto {
	
	@SerializedName("Data")
	private List<GetPerPraiseData> data;

	public List<GetPerPraiseData> getData() {
		return data;
	}

	public void setData(List<GetPerPraiseData> data) {
		this.data = data;
	}
	
	/**
	 * Implements Serializable so entries can go through Java serialization; all of its fields are
	 * String or Integer, which are themselves serializable.
	 */
	public static class GetPerPraiseData implements Serializable {

		@SerializedName("PraiseID")
		private Integer praiseID;
		
		@SerializedName("TravelOrAddressID")
		private Integer travelOrAddressID;
		
		@SerializedName("ObjType")
		private Integer objType;
		
		@SerializedName("ObjTitle")
		private String objTitle;
		
		@SerializedName("ObjSubTitle")
		private String objSubTitle;
		
		@SerializedName("ObjHeadImg")
		private String objHeadImg;
		
		/**
		 * A String here, whereas similar times elsewhere are Long; Gson accepts either a JSON
		 * number or a string into it, so parsing happens only in getAddTimeLong.
		 */
		@SerializedName("AddTime")
		private String addTime;
		
		/**
		 * IsPraise is a String here but an Integer in GetDisTravelByDisIDData, so the two cannot
		 * be compared without converting.
		 */
		@SerializedName("IsPraise")
		private String isPraise;

		public Integer getPraiseID() {
			return praiseID;
		}

		public void setPraiseID(Integer praiseID) {
			this.praiseID = praiseID;
		}

		public Integer getTravelOrAddressID() {
			return travelOrAddressID;
		}

		public void setTravelOrAddressID(Integer travelOrAddressID) {
			this.travelOrAddressID = travelOrAddressID;
		}
		
		public String getObjHeadImg() {
			return objHeadImg;
		}

		public void setObjHeadImg(String objHeadImg) {
			this.objHeadImg = objHeadImg;
		}
		
		public String getObjTitle() {
			return objTitle;
		}

		public void setObjTitle(String objTitle) {
			this.objTitle = objTitle;
		}

		public String getObjSubTitle() {
			return objSubTitle;
		}

		public void setObjSubTitle(String objSubTitle) {
			this.objSubTitle = objSubTitle;
		}

		public String getAddTime() {
			return addTime;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public Integer getObjType() {
			return objType;
		}

		public void setObjType(Integer objType) {
			this.objType = objType;
		}
		
		public String getIsPraise() {
			return isPraise;
		}

		public void setIsPraise(String isPraise) {
			this.isPraise = isPraise;
		}
				
		// addTime is in seconds; falls back to the current time when it cannot be parsed
		public long getAddTimeLong() {
			long time;
			try {
				// Example: "1500000000" becomes 1500000000000 milliseconds; a null, empty or
				// non-integer string such as "1.5" makes parseLong throw NumberFormatException.
				time = Long.parseLong(addTime) * 1000L;
			} catch (Exception e) {
				// Any exception from the parse, including the one for a null addTime, is caught
				// here, so bad or missing input does not escape as an exception.
				time = DateTimeUtils.getCurrentLongTime();
			}
			return time;
		}
	}
}
