/*
 * Gson binding for a response whose "Data" key holds an array of message entries, each tied to a
 * tour-track post. Gson fills the outer object, then walks down by field type:
 * GetCustomerMessageData carries one TourTrackData, which carries one CustomerResultData and a
 * list of ImageListData. Every class is a plain holder of private fields with getters and setters
 * and no logic. Keys are bound by @SerializedName, so Java field names can change freely, but the
 * annotation string must match the JSON key exactly, case included.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds only the "Data" list to BaseRespDto; Gson fills the fields while deserializing, and there
 * is no call order or shared state to keep.
 */
public class GetCustomerMessageRespDto extends BaseRespDto{
	
	/**
	 * Stays null when the response has no "Data" key or it is JSON null, so callers must check
	 * before iterating; an empty JSON array gives an empty list instead.
	 */
	@SerializedName("Data")
	private List<GetCustomerMessageData> data;

	public List<GetCustomerMessageData> getData() {
		return data;
	}

	public void setData(List<GetCustomerMessageData> data) {
		this.data = data;
	}

	/**
	 * One entry of the "Data" array; its sender fields describe the customer named in this entry,
	 * while the nested tourTrack has its own CustomerID.
	 */
	public static class GetCustomerMessageData {

		@SerializedName("TourTrack")
		private TourTrackData tourTrack;
		
		/**
		 * The same JSON key "CustomerID" appears in TourTrackData and CustomerResultData; Gson
		 * resolves it per enclosing object, so binding it here to fromCustomerID does not clash.
		 */
		@SerializedName("CustomerID")
		private String fromCustomerID;
		
		@SerializedName("CustomerName")
		private String fromCustomerName;
		
		@SerializedName("Headimg")
		private String fromCustomerHeadimg;
		
		@SerializedName("TTComment")
		private String ttComment;
		
		/**
		 * Gson needs this value to read as a whole number within long range, otherwise it throws
		 * and the whole response fails to parse; unlike the String AddTime in GetPerPraiseData,
		 * there is no fallback.
		 */
		@SerializedName("TTAddTime")
		private Long ttAddTime;
		
		/**
		 * Boxed Integer, so a missing key yields null, and unboxing it into an int throws
		 * NullPointerException.
		 */
		@SerializedName("MessageType")
		private Integer messageType;

		public TourTrackData getTourTrack() {
			return tourTrack;
		}

		public void setTourTrack(TourTrackData tourTrack) {
			this.tourTrack = tourTrack;
		}

		public String getFromCustomerID() {
			return fromCustomerID;
		}

		public void setFromCustomerID(String fromCustomerID) {
			this.fromCustomerID = fromCustomerID;
		}

		public String getFromCustomerName() {
			return fromCustomerName;
		}

		public void setFromCustomerName(String fromCustomerName) {
			this.fromCustomerName = fromCustomerName;
		}

		public String getFromCustomerHeadimg() {
			return fromCustomerHeadimg;
		}

		public void setFromCustomerHeadimg(String fromCustomerHeadimg) {
			this.fromCustomerHeadimg = fromCustomerHeadimg;
		}

		public String getTtComment() {
			return ttComment;
		}

		public void setTtComment(String ttComment) {
			this.ttComment = ttComment;
		}

		public Long getTtAddTime() {
			return ttAddTime;
		}

		public void setTtAddTime(Long ttAddTime) {
			this.ttAddTime = ttAddTime;
		}

		public Integer getMessageType() {
			return messageType;
		}

		public void setMessageType(Integer messageType) {
			this.messageType = messageType;
		}
		
	}
	
	/**
	 * Nested object under "TourTrack"; every field is boxed or a reference, so any key absent from
	 * the JSON leaves its field null.
	 */
	public static class TourTrackData {
		
		/**
		 * The field is iD but the accessors are getID and setID; Gson uses the field and its
		 * annotation, never the accessor names.
		 */
		@SerializedName("ID")
		private Integer iD;

		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("LoginID")
		private String loginID;

		@SerializedName("TourID")
		private String tourID;

		@SerializedName("TTDes")
		private String tTDes;

		@SerializedName("TTAddress")
		private String tTAddress;

		@SerializedName("FromZip")
		private String fromZip;
		
		@SerializedName("TTAddTime")
		private Long tTAddTime;
		
		/**
		 * Follows the same parsing rule as tTAddTime; both values are passed through with no unit
		 * conversion.
		 */
		@SerializedName("TTUpdateTime")
		private Long tTUpdateTime;
		
		@SerializedName("CommentCount")
		private Integer commentCount;
		
		/**
		 * The JSON keys "SuportCount" and "SuportId" are matched exactly as spelled here; changing
		 * the annotation string changes which key is read.
		 */
		@SerializedName("SuportCount")
		private Integer suportCount;
		
		@SerializedName("SuportId")
		private String suportId;
		
		@SerializedName("Poi")
		private String poi;
		
		/**
		 * A single nested object; if the JSON sends an array here instead, Gson throws while
		 * parsing.
		 */
		@SerializedName("CustomerResult")
		private CustomerResultData customerResult;
		
		/**
		 * Null when "ImageList" is absent and empty when the array is empty; element order follows
		 * the JSON array.
		 */
		@SerializedName("ImageList")
		private List<ImageListData> imageList;

		public Integer getID() {
			return iD;
		}

		public void setID(Integer iD) {
			this.iD = iD;
		}

		public String getCustomerID() {
			return customerID;
		}

		public void setCustomerID(String customerID) {
			this.customerID = customerID;
		}

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getTourID() {
			return tourID;
		}

		public void setTourID(String tourID) {
			this.tourID = tourID;
		}

		public String getTTDes() {
			return tTDes;
		}

		public void setTTDes(String tTDes) {
			this.tTDes = tTDes;
		}

		public String getTTAddress() {
			return tTAddress;
		}

		public void setTTAddress(String tTAddress) {
			this.tTAddress = tTAddress;
		}

		public String getFromZip() {
			return fromZip;
		}

		public void setFromZip(String fromZip) {
			this.fromZip = fromZip;
		}

		public Long getTTAddTime() {
			return tTAddTime;
		}

		public void setTTAddTime(Long tTAddTime) {
			this.tTAddTime = tTAddTime;
		}

		public Long getTTUpdateTime() {
			return tTUpdateTime;
		}

		public void setTTUpdateTime(Long tTUpdateTime) {
			this.tTUpdateTime = tTUpdateTime;
		}

		public Integer getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(Integer commentCount) {
			this.commentCount = commentCount;
		}

		public Integer getSuportCount() {
			return suportCount;
		}

		public void setSuportCount(Integer suportCount) {
			this.suportCount = suportCount;
		}

		public String getSuportId() {
			return suportId;
		}

		public void setSuportId(String suportId) {
			this.suportId = suportId;
		}

		public String getPoi() {
			return poi;
		}

		public void setPoi(String poi) {
			this.poi = poi;
		}

		public CustomerResultData getCustomerResult() {
			return customerResult;
		}

		public void setCustomerResult(CustomerResultData customerResult) {
			this.customerResult = customerResult;
		}

		public List<ImageListData> getImageList() {
			return imageList;
		}

		public void setImageList(List<ImageListData> imageList) {
			this.imageList = imageList;
		}
		
	}
	
	/**
	 * Holder for the "CustomerResult" object inside a tour track; its fields are plain and nothing
	 * is derived from them.
	 */
	public static class CustomerResultData {
		
		@SerializedName("ID")
		private Integer iD;
		
		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("LoginID")
		private String loginID;
		
		@SerializedName("Commend")
		private String commend;

		@SerializedName("Name")
		private String name;
		
		@SerializedName("City")
		private String city;
		
		@SerializedName("Sex")
		private String sex;
		
		/**
		 * The "Headimg" key also appears in GetCustomerMessageData, where it binds to
		 * fromCustomerHeadimg; each class reads its own copy.
		 */
		@SerializedName("Headimg")
		private String headimg;

		public Integer getID() {
			return iD;
		}

		public void setID(Integer iD) {
			this.iD = iD;
		}

		public String getCustomerID() {
			return customerID;
		}

		public void setCustomerID(String customerID) {
			this.customerID = customerID;
		}

		public String getLoginID() {
			return loginID;
		}

		public void setLoginID(String loginID) {
			this.loginID = loginID;
		}

		public String getCommend() {
			return commend;
		}

		public void setCommend(String commend) {
			this.commend = commend;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getHeadimg() {
			return headimg;
		}

		public void setHeadimg(String headimg) {
			this.headimg = headimg;
		}
		
	}
	
	/**
	 * One element of the "ImageList" array; ImageName and ImageNameSmall are returned unchanged,
	 * and no path or URL is built here.
	 */
	public static class ImageListData {
		
		@SerializedName("ID")
		private Integer iD;
		
		@SerializedName("CustomerID")
		private String customerID;
		
		@SerializedName("TourID")
		private String tourID;
		
		/**
		 * The key "TTILID" maps to the field tTILID and to the accessors getTTILID and setTTILID.
		 */
		@SerializedName("TTILID")
		private String tTILID;
		
		@SerializedName("ImageName")
		private String imageName;
		
		@SerializedName("ImageNameSmall")
		private String imageNameSmall;
		
		@SerializedName("TTAddTime")
		private Long tTAddTime;

		public Integer getID() {
			return iD;
		}

		public void setID(Integer iD) {
			this.iD = iD;
		}

		public String getCustomerID() {
			return customerID;
		}

		public void setCustomerID(String customerID) {
			this.customerID = customerID;
		}

		public String getTourID() {
			return tourID;
		}

		public void setTourID(String tourID) {
			this.tourID = tourID;
		}

		public String getTTILID() {
			return tTILID;
		}

		public void setTTILID(String tTILID) {
			this.tTILID = tTILID;
		}

		public String getImageName() {
			return imageName;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		public String getImageNameSmall() {
			return imageNameSmall;
		}

		public void setImageNameSmall(String imageNameSmall) {
			this.imageNameSmall = imageNameSmall;
		}

		public Long getTTAddTime() {
			return tTAddTime;
		}

		public void setTTAddTime(Long tTAddTime) {
			this.tTAddTime = tTAddTime;
		}
		
	}
}
