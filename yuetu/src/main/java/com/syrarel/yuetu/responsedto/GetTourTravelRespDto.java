/*
 * Gson turns a tour query response into the tree of classes declared here. The response holds a
 * list of GetTourTravelData records. Each record carries scalar details plus four child lists:
 * AddressImgsData, AddressTagsData, AddressProfilesData and TravelSchedulesData. Each
 * TravelSchedulesData in turn holds its own list of ScheduleAddressesData, giving a tour →
 * schedule → address nesting. Every field is a boxed type or a List, so a key missing from the
 * JSON leaves that field null. Each @SerializedName string fixes the JSON key: Java fields can be
 * renamed freely, but editing an annotation string breaks the binding for that field.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 描述：查询行程信息 返回数据bean
 */
public class GetTourTravelRespDto extends BaseRespDto {

	/**
	 * Binds to the "Data" key of the response and sits beside whatever BaseRespDto already maps.
	 * If the key is absent or JSON null, getData returns null, so callers must check before
	 * iterating. An empty JSON array gives an empty list.
	 */
	@SerializedName("Data")
	private List<GetTourTravelData> data;

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
	 * every other holder of this DTO.
	 */
	public List<GetTourTravelData> getData() {
		return data;
	}

	public void setData(List<GetTourTravelData> data) {
		this.data = data;
	}

	/**
	 * One tour record. It is Serializable, and Gson fills its List fields with ArrayList, so a
	 * deserialized record with its nested lists can go through Java serialization as a whole.
	 */
	public static class GetTourTravelData implements Serializable {

		@SerializedName("TourTravelID")
		private String tourTravelID;
		@SerializedName("Title")
		private String title;
		@SerializedName("SubTitle")
		private String subTitle;
		@SerializedName("StartPlace")
		private String startPlace;
		@SerializedName("Destination")
		private String destination;
		@SerializedName("BestTravelTime")
		private String bestTravelTime;
		@SerializedName("DestScale")
		private String destScale;
		@SerializedName("CostDescription")
		private String costDescription;
		@SerializedName("ServiceStandard")
		private String serviceStandard;
		@SerializedName("KindlyReminder")
		private String kindlyReminder;
		@SerializedName("RelatedSites")
		private String relatedSites;
		@SerializedName("Tels")
		private String tels;
		/**
		 * Both prices are held as 32-bit floats, which keep only about seven significant digits.
		 * For example, 12345.67 is stored as 12345.669921875, so round the value when displaying
		 * it or comparing it for equality.
		 */
		@SerializedName("MarketPrice")
		private Float marketPrice;
		@SerializedName("TourPrice")
		private Float tourPrice;
		/**
		 * Timestamps are kept exactly as the server sends them, with no unit conversion or parsing
		 * here. They are null when the key is absent.
		 */
		@SerializedName("AddTime")
		private Long addTime;
		@SerializedName("UpdateTime")
		private Long updateTime;
		/**
		 * These three flags arrive as numbers, not booleans, so callers compare them against the
		 * server's values. Unboxing a missing flag into an int throws NullPointerException.
		 */
		@SerializedName("IsTop")
		private Integer isTop;
		@SerializedName("IsBanner")
		private Integer isBanner;
		@SerializedName("IsPraise")
		private Integer isPraise;
		/**
		 * Each of the four child lists may be null on its own when its key is missing. Check every
		 * list separately rather than assuming all are present together.
		 */
		@SerializedName("AddressImgs")
		private List<AddressImgsData> addressImgs;
		@SerializedName("AddressTags")
		private List<AddressTagsData> addressTags;
		@SerializedName("AddressProfiles")
		private List<AddressProfilesData> addressProfiles;
		/**
		 * Each schedule carries its own ScheduleAddressesData list, so reaching a stop means
		 * walking two list levels: schedules first, then their addresses.
		 */
		@SerializedName("TravelSchedules")
		private List<TravelSchedulesData> travelSchedules;

		public String getTourTravelID() {
			return tourTravelID;
		}

		public void setTourTravelID(String tourTravelID) {
			this.tourTravelID = tourTravelID;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getStartPlace() {
			return startPlace;
		}

		public void setStartPlace(String startPlace) {
			this.startPlace = startPlace;
		}

		public String getDestination() {
			return destination;
		}

		public void setDestination(String destination) {
			this.destination = destination;
		}

		public String getBestTravelTime() {
			return bestTravelTime;
		}

		public void setBestTravelTime(String bestTravelTime) {
			this.bestTravelTime = bestTravelTime;
		}

		public String getDestScale() {
			return destScale;
		}

		public void setDestScale(String destScale) {
			this.destScale = destScale;
		}

		public String getCostDescription() {
			return costDescription;
		}

		public void setCostDescription(String costDescription) {
			this.costDescription = costDescription;
		}

		public String getServiceStandard() {
			return serviceStandard;
		}

		public void setServiceStandard(String serviceStandard) {
			this.serviceStandard = serviceStandard;
		}

		public String getKindlyReminder() {
			return kindlyReminder;
		}

		public void setKindlyReminder(String kindlyReminder) {
			this.kindlyReminder = kindlyReminder;
		}

		public String getRelatedSites() {
			return relatedSites;
		}

		public void setRelatedSites(String relatedSites) {
			this.relatedSites = relatedSites;
		}

		public String getTels() {
			return tels;
		}

		public void setTels(String tels) {
			this.tels = tels;
		}

		public Float getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(Float marketPrice) {
			this.marketPrice = marketPrice;
		}

		public Float getTourPrice() {
			return tourPrice;
		}

		public void setTourPrice(Float tourPrice) {
			this.tourPrice = tourPrice;
		}

		public Long getAddTime() {
			return addTime;
		}

		public void setAddTime(Long addTime) {
			this.addTime = addTime;
		}

		public Long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(Long updateTime) {
			this.updateTime = updateTime;
		}

		public Integer getIsTop() {
			return isTop;
		}

		public void setIsTop(Integer isTop) {
			this.isTop = isTop;
		}

		public Integer getIsBanner() {
			return isBanner;
		}

		public void setIsBanner(Integer isBanner) {
			this.isBanner = isBanner;
		}

		public Integer getIsPraise() {
			return isPraise;
		}

		public void setIsPraise(Integer isPraise) {
			this.isPraise = isPraise;
		}

		public List<AddressImgsData> getAddressImgs() {
			return addressImgs;
		}

		public void setAddressImgs(List<AddressImgsData> addressImgs) {
			this.addressImgs = addressImgs;
		}

		public List<AddressTagsData> getAddressTags() {
			return addressTags;
		}

		public void setAddressTags(List<AddressTagsData> addressTags) {
			this.addressTags = addressTags;
		}

		public List<AddressProfilesData> getAddressProfiles() {
			return addressProfiles;
		}

		public void setAddressProfiles(List<AddressProfilesData> addressProfiles) {
			this.addressProfiles = addressProfiles;
		}

		public List<TravelSchedulesData> getTravelSchedules() {
			return travelSchedules;
		}

		public void setTravelSchedules(List<TravelSchedulesData> travelSchedules) {
			this.travelSchedules = travelSchedules;
		}
	}

	/**
	 * An image entry, made of an id paired with an image URL string. The URL is stored as received
	 * and is not checked here.
	 */
	public static class AddressImgsData implements Serializable {

		@SerializedName("AddressImgID")
		private Integer addressImgID;
		@SerializedName("ImgUrl")
		private String imgUrl;

		public Integer getAddressImgID() {
			return addressImgID;
		}

		public void setAddressImgID(Integer addressImgID) {
			this.addressImgID = addressImgID;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}

	/**
	 * A tag entry. Its text binds to the key "TabContent", so the Java name tabContent only
	 * matters for the accessors.
	 */
	public static class AddressTagsData implements Serializable {
		@SerializedName("AddressTagID")
		private Integer addressTagID;
		@SerializedName("TabContent")
		private String tabContent;

		public Integer getAddressTagID() {
			return addressTagID;
		}

		public void setAddressTagID(Integer addressTagID) {
			this.addressTagID = addressTagID;
		}

		public String getTabContent() {
			return tabContent;
		}

		public void setTabContent(String tabContent) {
			this.tabContent = tabContent;
		}
	}

	/**
	 * A profile entry. Its type is a number whose meaning is set by the server and is not
	 * interpreted here.
	 */
	public static class AddressProfilesData implements Serializable {
		@SerializedName("AddressProfileID")
		private Integer addressProfileID;
		@SerializedName("ProfileContent")
		private String profileContent;
		@SerializedName("ProType")
		private Integer proType;
		private Integer imgNum;

		public Integer getAddressProfileID() {
			return addressProfileID;
		}

		public void setAddressProfileID(Integer addressProfileID) {
			this.addressProfileID = addressProfileID;
		}

		public String getProfileContent() {
			return profileContent;
		}

		public void setProfileContent(String profileContent) {
			this.profileContent = profileContent;
		}

		public Integer getProType() {
			return proType;
		}

		public void setProType(Integer proType) {
			this.proType = proType;
		}

		public Integer getImgNum() {
			return imgNum;
		}

		public void setImgNum(Integer imgNum) {
			this.imgNum = imgNum;
		}
	}

	/**
	 * A schedule groups an ordered list of stops under a name. Its day count is a String, so
	 * arithmetic on it needs a parse that can fail on non-numeric text.
	 */
	public static class TravelSchedulesData implements Serializable {
		@SerializedName("TravelScheduleID")
		private Integer travelScheduleID;
		@SerializedName("ScheduleName")
		private String scheduleName;
		@SerializedName("Days")
		private String days;
		@SerializedName("ScheduleAddresses")
		private List<ScheduleAddressesData> scheduleAddresses;

		public Integer getTravelScheduleID() {
			return travelScheduleID;
		}

		public void setTravelScheduleID(Integer travelScheduleID) {
			this.travelScheduleID = travelScheduleID;
		}

		public String getScheduleName() {
			return scheduleName;
		}

		public void setScheduleName(String scheduleName) {
			this.scheduleName = scheduleName;
		}

		public String getDays() {
			return days;
		}

		public void setDays(String days) {
			this.days = days;
		}

		public List<ScheduleAddressesData> getScheduleAddresses() {
			return scheduleAddresses;
		}

		public void setScheduleAddresses(List<ScheduleAddressesData> scheduleAddresses) {
			this.scheduleAddresses = scheduleAddresses;
		}
	}

	/**
	 * One stop within a schedule. Its "SubTitle" key repeats the one in GetTourTravelData, but
	 * because the two are separate classes, the values never collide.
	 */
	public static class ScheduleAddressesData implements Serializable {
		@SerializedName("ScheduleAddressID")
		private Integer scheduleAddressID;
		@SerializedName("TourAddressID")
		private Integer tourAddressID;
		@SerializedName("MainTitle")
		private String mainTitle;
		@SerializedName("SubTitle")
		private String subTitle;
		@SerializedName("Poiid")
		private String poiid;
		/**
		 * Coordinates are Double here, so a missing key yields null and unboxing it to double
		 * throws.
		 */
		@SerializedName("Longitude")
		private Double longitude;
		@SerializedName("Latitude")
		private Double latitude;
		@SerializedName("HeadMap")
		private String headMap;
		/**
		 * The star rating is kept as sent; no range is enforced here.
		 */
		@SerializedName("Star")
		private Integer star;
		/**
		 * These per-stop prices are separate from the tour-level prices. Nothing in this class
		 * adds them up or relates them to the tour totals.
		 */
		@SerializedName("MarketPrice")
		private Float marketPrice;
		@SerializedName("TourPrice")
		private Float tourPrice;

		public Integer getScheduleAddressID() {
			return scheduleAddressID;
		}

		public void setScheduleAddressID(Integer scheduleAddressID) {
			this.scheduleAddressID = scheduleAddressID;
		}

		public Integer getTourAddressID() {
			return tourAddressID;
		}

		public void setTourAddressID(Integer tourAddressID) {
			this.tourAddressID = tourAddressID;
		}

		public String getMainTitle() {
			return mainTitle;
		}

		public void setMainTitle(String mainTitle) {
			this.mainTitle = mainTitle;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getPoiid() {
			return poiid;
		}

		public void setPoiid(String poiid) {
			this.poiid = poiid;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public String getHeadMap() {
			return headMap;
		}

		public void setHeadMap(String headMap) {
			this.headMap = headMap;
		}

		public Integer getStar() {
			return star;
		}

		public void setStar(Integer star) {
			this.star = star;
		}

		public Float getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(Float marketPrice) {
			this.marketPrice = marketPrice;
		}

		public Float getTourPrice() {
			return tourPrice;
		}

		public void setTourPrice(Float tourPrice) {
			this.tourPrice = tourPrice;
		}

	}
}
