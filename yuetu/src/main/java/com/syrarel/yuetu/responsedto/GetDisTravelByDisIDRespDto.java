package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds the "Data" list to BaseRespDto; callers read getData after Gson has filled it.
 */
public class GetDisTravelByDisIDRespDto extends BaseRespDto {
	
	/**
	 * Null if "Data" is missing, and an empty list if it is an empty JSON array.
	 */
	@SerializedName("Data")
	private List<GetDisTravelByDisIDData> data;

	public List<GetDisTravelByDisIDData> getData() {
		return data;
	}

	public void setData(List<GetDisTravelByDisIDData> data) {
		this.data = data;
	}

	/**
	 * One route from the "Data" array; its four list fields are deserialized independently, so any
	 * of them can be null while the others are filled.
	 */
	public static class GetDisTravelByDisIDData {

		/**
		 * Integer, not int, so a route without "TourTravelID" gives null rather than 0.
		 */
		@SerializedName("TourTravelID")
		private Integer tourTravelID;
		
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

		/**
		 * Tels is a single String, and nothing here splits it into separate entries.
		 */
		@SerializedName("Tels")
		private String tels;

		/**
		 * AddTime and UpdateTime must read as whole numbers in long range, or Gson throws for the
		 * whole response; the values are passed through with no unit conversion.
		 */
		@SerializedName("AddTime")
		private Long addTime;
		
		@SerializedName("UpdateTime")
		private Long updateTime;
		
		/**
		 * IsTop, IsBanner and IsPraise are Integer values passed through as sent; nothing here
		 * maps them to booleans, and a missing key gives null, which throws if unboxed.
		 */
		@SerializedName("IsTop")
		private Integer isTop;
		
		@SerializedName("IsBanner")
		private Integer isBanner;
		
		@SerializedName("IsPraise")
		private Integer isPraise;
		
		/**
		 * Four lists bound from four JSON arrays; the element types come from the generic
		 * parameters, so changing one here changes the class Gson builds for each element.
		 */
		@SerializedName("AddressImgs")
		private List<AddressImgsData> addressImgs;
		
		@SerializedName("AddressTags")
		private List<AddressTagsData> addressTags;
		
		@SerializedName("AddressProfiles")
		private List<AddressProfilesData> addressProfiles;
		
		@SerializedName("TravelSchedules")
		private List<TravelSchedulesData> travelSchedules;

		public Integer getTourTravelID() {
			return tourTravelID;
		}

		public void setTourTravelID(Integer tourTravelID) {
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
	 * Element of "AddressImgs"; ImgUrl is kept as the raw string from the response.
	 */
	public static class AddressImgsData {
		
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
	
	public static class AddressTagsData {
		
		@SerializedName("AddressTagID")
		private Integer addressTagID;
		
		/**
		 * The key is "TabContent" inside a tag entry; the annotation string, not the field name,
		 * is what must match the JSON.
		 */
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
	 * Element of "AddressProfiles"; ProType is stored as sent, with no mapping to named cases
	 * here.
	 */
	public static class AddressProfilesData {
		
		@SerializedName("AddressProfileID")
		private Integer addressProfileID;
		
		@SerializedName("ProfileContent")
		private String profileContent;
		
		@SerializedName("ProType")
		private Integer proType;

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
	}
	
	/**
	 * Element of "TravelSchedules", which nests a further list, so each schedule can carry zero or
	 * more addresses.
	 */
	public static class TravelSchedulesData {
		
		@SerializedName("TravelScheduleID")
		private Integer travelScheduleID;
		
		@SerializedName("ScheduleName")
		private String scheduleName;

		/**
		 * Days is a String, not a number, so any arithmetic on it needs the caller to parse it
		 * first.
		 */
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
	 * Element of "ScheduleAddresses", the innermost level of the route tree.
	 */
	public static class ScheduleAddressesData {
		
		@SerializedName("ScheduleAddressID")
		private Integer scheduleAddressID;
		
		@SerializedName("TourAddressID")
		private Integer tourAddressID;

		@SerializedName("MainTitle")
		private String mainTitle;
		
		/**
		 * "SubTitle" is also a key in GetDisTravelByDisIDData; each class reads it from its own
		 * JSON object.
		 */
		@SerializedName("SubTitle")
		private String subTitle;
		
		@SerializedName("Poiid")
		private String poiid;

		/**
		 * The Double coordinates stay null when absent, and unboxing either into a primitive
		 * double then throws NullPointerException.
		 */
		@SerializedName("Longitude")
		private Double longitude;
		
		@SerializedName("Latitude")
		private Double latitude;
		
		@SerializedName("HeadMap")
		private String headMap;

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
	}
	
}
