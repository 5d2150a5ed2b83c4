/*
 * Gson maps a response listing travel products into these classes, where each
 * GetTravelListBySortData is one flat entry with no nested lists. The wrapper adds a "Data" list
 * to the fields it inherits from BaseRespDto. All entry fields are boxed types or Strings, so any
 * key missing from the JSON leaves its field null. The @SerializedName strings fix the JSON keys,
 * so Java fields can be renamed without touching the wire format.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 描述：查询游走列表 返回bean
 */
public class GetTravelListBySortRespDto extends BaseRespDto {

	/**
	 * A missing or null "Data" key leaves this field null, so callers must check it before
	 * looping.
	 */
	@SerializedName("Data")
	private List<GetTravelListBySortData> data;

	/**
	 * Returns the held list directly; edits made through it change this DTO.
	 */
	public List<GetTravelListBySortData> getData() {
		return data;
	}

	public void setData(List<GetTravelListBySortData> data) {
		this.data = data;
	}

	/**
	 * Unlike the nested types in the tour and appointment responses, this entry does not implement
	 * Serializable. Java serialization of it, or of a list holding it, throws
	 * NotSerializableException.
	 */
	public static class GetTravelListBySortData {

		@SerializedName("Id")
		private Integer id;
		@SerializedName("TravelId")
		private String travelId;
		@SerializedName("TopImg")
		private String topImg;
		@SerializedName("Title")
		private String title;
		@SerializedName("Bourn")
		private String bourn;
		@SerializedName("TravelDes")
		private String travelDes;
		/**
		 * Start and end times are raw Long values as sent. No ordering between them is checked,
		 * and either may be null.
		 */
		@SerializedName("ProductStartTime")
		private Long productStartTime;
		@SerializedName("ProductEndTime")
		private Long productEndTime;
		/**
		 * The term is an Integer and the money amounts are Float. Unboxing a missing value throws
		 * NullPointerException, and floats keep only about seven significant digits.
		 */
		@SerializedName("ProductTerm")
		private Integer productTerm;
		@SerializedName("ProductMoney")
		private Float productMoney;
		@SerializedName("TravelVisa")
		private String travelVisa;
		@SerializedName("TravelAirTicket")
		private String travelAirTicket;
		@SerializedName("TravelInsurance")
		private String travelInsurance;
		@SerializedName("TravelHotel")
		private String travelHotel;
		@SerializedName("TravelEquip")
		private String travelEquip;
		@SerializedName("TravelMap")
		private String travelMap;
		@SerializedName("Bookings")
		private String bookings;
		/**
		 * The city, country and continent ids are Strings, and each pairs with the title field of
		 * the same level in the same record. Nothing here checks that an id and its title agree.
		 */
		@SerializedName("CityId")
		private String cityId;
		@SerializedName("CountryId")
		private String countryId;
		@SerializedName("ContinentId")
		private String continentId;
		@SerializedName("CityTitle")
		private String cityTitle;
		@SerializedName("CountryTitle")
		private String countryTitle;
		@SerializedName("ContinentTitle")
		private String continentTitle;
		@SerializedName("AddTime")
		private Long addTime;
		@SerializedName("UpdateTime")
		private Long updateTime;
		/**
		 * The booking price is a Float that is independent of productMoney; the two are not linked
		 * or compared anywhere in this class.
		 */
		@SerializedName("BookPrice")
		private Float bookPrice;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getTravelId() {
			return travelId;
		}

		public void setTravelId(String travelId) {
			this.travelId = travelId;
		}

		public String getTopImg() {
			return topImg;
		}

		public void setTopImg(String topImg) {
			this.topImg = topImg;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getBourn() {
			return bourn;
		}

		public void setBourn(String bourn) {
			this.bourn = bourn;
		}

		public String getTravelDes() {
			return travelDes;
		}

		public void setTravelDes(String travelDes) {
			this.travelDes = travelDes;
		}

		public Long getProductStartTime() {
			return productStartTime;
		}

		public void setProductStartTime(Long productStartTime) {
			this.productStartTime = productStartTime;
		}

		public Long getProductEndTime() {
			return productEndTime;
		}

		public void setProductEndTime(Long productEndTime) {
			this.productEndTime = productEndTime;
		}

		public Integer getProductTerm() {
			return productTerm;
		}

		public void setProductTerm(Integer productTerm) {
			this.productTerm = productTerm;
		}

		public Float getProductMoney() {
			return productMoney;
		}

		public void setProductMoney(Float productMoney) {
			this.productMoney = productMoney;
		}

		public String getTravelVisa() {
			return travelVisa;
		}

		public void setTravelVisa(String travelVisa) {
			this.travelVisa = travelVisa;
		}

		public String getTravelAirTicket() {
			return travelAirTicket;
		}

		public void setTravelAirTicket(String travelAirTicket) {
			this.travelAirTicket = travelAirTicket;
		}

		public String getTravelInsurance() {
			return travelInsurance;
		}

		public void setTravelInsurance(String travelInsurance) {
			this.travelInsurance = travelInsurance;
		}

		public String getTravelHotel() {
			return travelHotel;
		}

		public void setTravelHotel(String travelHotel) {
			this.travelHotel = travelHotel;
		}

		public String getTravelEquip() {
			return travelEquip;
		}

		public void setTravelEquip(String travelEquip) {
			this.travelEquip = travelEquip;
		}

		public String getTravelMap() {
			return travelMap;
		}

		public void setTravelMap(String travelMap) {
			this.travelMap = travelMap;
		}

		public String getBookings() {
			return bookings;
		}

		public void setBookings(String bookings) {
			this.bookings = bookings;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCountryId() {
			return countryId;
		}

		public void setCountryId(String countryId) {
			this.countryId = countryId;
		}

		public String getContinentId() {
			return continentId;
		}

		public void setContinentId(String continentId) {
			this.continentId = continentId;
		}

		public String getCityTitle() {
			return cityTitle;
		}

		public void setCityTitle(String cityTitle) {
			this.cityTitle = cityTitle;
		}

		public String getCountryTitle() {
			return countryTitle;
		}

		public void setCountryTitle(String countryTitle) {
			this.countryTitle = countryTitle;
		}

		public String getContinentTitle() {
			return continentTitle;
		}

		public void setContinentTitle(String continentTitle) {
			this.continentTitle = continentTitle;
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

		public Float getBookPrice() {
			return bookPrice;
		}

		public void setBookPrice(Float bookPrice) {
			this.bookPrice = bookPrice;
		}
	}

}
