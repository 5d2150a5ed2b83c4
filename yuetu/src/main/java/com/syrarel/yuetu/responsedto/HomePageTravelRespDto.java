/*
 * Holds the parsed travel home-page response for Gson: the outer object's Data key becomes a
 * HomePageTravelData, which carries counts, a page block, a CR user block and three lists of
 * nested records. Gson fills each field by reflection from the JSON key named in its
 * @SerializedName, so JSON keys and Java field names are decoupled and the accessors only serve
 * callers. Every scalar is boxed, so an absent key or a JSON null leaves a field null rather than
 * zero. Each getter returns the stored reference and each setter replaces it, with no copying,
 * defaults or validation.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @brief 旅游首页数据
 *
 */
public class HomePageTravelRespDto extends BaseRespDto {
	/**
	 * Gson reads the response's Data key into this field; if that key is absent or null the field
	 * stays null, so callers reach HomePageTravelData only after a null check on getData.
	 */
	@SerializedName("Data")
	private HomePageTravelData data;

	public HomePageTravelData getData() {
		return data;
	}

	/**
	 * Gson does not call this setter, because it writes the field directly by reflection; the
	 * setter exists for code that builds or alters a response by hand.
	 */
	public void setData(HomePageTravelData data) {
		this.data = data;
	}

	/**
	 * Single user record read from the CR key of HomePageTravelData. Its six keys and field types
	 * match CustomerResultData one for one, but the two classes are unrelated types, so a key
	 * changed in one is not picked up by the other.
	 */
	public static class CRData {
		/**
		 * Declared as String, so Gson accepts a JSON number here as its text, for example 1001
		 * becomes "1001"; compare it to other IDs as strings.
		 */
		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("LoginID")
		private String loginID;

		@SerializedName("Name")
		private String name;

		@SerializedName("City")
		private String city;

		@SerializedName("Sex")
		private String sex;

		/**
		 * Kept exactly as sent; nothing in this class resolves it to a full address or checks that
		 * it is present.
		 */
		@SerializedName("Headimg")
		private String headimg;

		/**
		 * These accessors pass the stored value straight through and add no defaults, so an absent
		 * CustomerID key reads back as null.
		 */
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
	 * @brief 用户评论
	 *
	 */
	public static class TTRListData {
		/**
		 * ID is an Integer, so a fractional value such as 1.5, a value beyond the int range, or
		 * non-numeric text makes Gson throw, and the whole response fails to parse, not just this
		 * record.
		 */
		@SerializedName("ID")
		private Integer iD;

		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("LoginID")
		private String loginID;

		@SerializedName("TourID")
		private String tourID;

		/**
		 * Gson matches keys case-sensitively, so only a JSON key spelled TTDes fills this field;
		 * the annotation string, not the field name, decides the mapping.
		 */
		@SerializedName("TTDes")
		private String tTDes;

		@SerializedName("TTAddress")
		private String tTAddress;

		@SerializedName("FromZip")
		private String fromZip;

		/**
		 * Kept as the raw number the server sends; this class does not convert it to a date or fix
		 * its unit.
		 */
		@SerializedName("TTAddTime")
		private Long tTAddTime;

		/**
		 * Set independently of TTAddTime; nothing here requires it to be equal to or later than
		 * the add time.
		 */
		@SerializedName("TTUpdateTime")
		private Long tTUpdateTime;

		/**
		 * Gson builds this list from a JSON array: an empty array gives an empty list while an
		 * absent key leaves null, so check for null before iterating.
		 */
		@SerializedName("ImageList")
		private List<ImageListData> imageList;

		/**
		 * Same null-versus-empty rule as ImageList; each element is a CommentListData, whose
		 * CustomerResult is a plain String, unlike this record's CustomerResult list.
		 */
		@SerializedName("CommentList")
		private List<CommentListData> commentList;

		/**
		 * Boxed count, so unboxing it, as in int n = getSuportCount(), throws NullPointerException
		 * when the key was absent.
		 */
		@SerializedName("SuportCount")
		private Integer suportCount;

		@SerializedName("SuportId")
		private String suportId;

		@SerializedName("Poi")
		private String poi;

		/**
		 * Uses the same JSON key as CommentListData's CustomerResult, but here the value must be
		 * an array of objects; a string under this key makes Gson fail with an expected-array
		 * error.
		 */
		@SerializedName("CustomerResult")
		private List<CustomerResultData> customerResult;

		/**
		 * The getter says ID while the field is iD; Gson ignores both and goes by the annotation,
		 * so either name can change without touching the JSON mapping, though callers bind to the
		 * getter name.
		 */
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

		/**
		 * Returns the same list object Gson built, not a copy, so a caller who adds or removes
		 * images changes what every other holder of this record sees.
		 */
		public List<ImageListData> getImageList() {
			return imageList;
		}

		/**
		 * Stores the caller's list by reference; later changes to that list show through this
		 * record.
		 */
		public void setImageList(List<ImageListData> imageList) {
			this.imageList = imageList;
		}

		public List<CommentListData> getCommentList() {
			return commentList;
		}

		public void setCommentList(List<CommentListData> commentList) {
			this.commentList = commentList;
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

		/**
		 * Returns the live list or null, with the same sharing rule as getImageList.
		 */
		public List<CustomerResultData> getCustomerResult() {
			return customerResult;
		}

		public void setCustomerResult(List<CustomerResultData> customerResult) {
			this.customerResult = customerResult;
		}

	}
	
	/**
	 * @brief 用户图片
	 *
	 */
	public static class ImageListData {
		/**
		 * ImageListData is the element type of TTRListData's ImageList; its ID follows the same
		 * Integer parsing rule as the review record's ID.
		 */
		@SerializedName("ID")
		private Integer iD;

		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("TourID")
		private String tourID;

		/**
		 * Kept as text while ID above is an Integer, so the two identifiers cannot be compared
		 * without a conversion.
		 */
		@SerializedName("TTILID")
		private String tTILID;

		/**
		 * ImageName and ImageNameSmall are separate strings from the server; nothing here derives
		 * one from the other, so a record may carry one and lack the other.
		 */
		@SerializedName("ImageName")
		private String imageName;

		@SerializedName("ImageNameSmall")
		private String imageNameSmall;

		/**
		 * Same key name as the review's TTAddTime, but read separately for each image, so an
		 * image's time is not tied to its review's time here.
		 */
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

	/**
	 * @brief 用户的评论
	 *
	 */
	public static class CommentListData {
		/**
		 * CommentListData is the element type of TTRListData's CommentList; an empty CommentList
		 * array yields no instances at all.
		 */
		@SerializedName("ID")
		private Integer iD;

		@SerializedName("TourID")
		private String tourID;

		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("TTCID")
		private String tTCID;

		/**
		 * The comment text is stored as received, with no trimming or length limit applied here.
		 */
		@SerializedName("TTComment")
		private String tTComment;

		@SerializedName("TTAddTime")
		private Long tTAddTime;

		/**
		 * Stays null when the JSON omits it; the class does not require it to match any CustomerID
		 * in the same response.
		 */
		@SerializedName("ToCustomerID")
		private String toCustomerID;
		
		/**
		 * Unlike TTRListData, this key holds a String; an object or array arriving here makes Gson
		 * fail the whole parse.
		 */
		@SerializedName("CustomerResult")
		private String customerResult;//评论用户的名字
		
		@SerializedName("ToCustomerResult")
		private String toCustomerResult;//被评论用户的名字

		public Integer getID() {
			return iD;
		}

		public void setID(Integer iD) {
			this.iD = iD;
		}

		public String getTourID() {
			return tourID;
		}

		public void setTourID(String tourID) {
			this.tourID = tourID;
		}

		public String getCustomerID() {
			return customerID;
		}

		public void setCustomerID(String customerID) {
			this.customerID = customerID;
		}

		public String getTTCID() {
			return tTCID;
		}

		public void setTTCID(String tTCID) {
			this.tTCID = tTCID;
		}

		public String getTTComment() {
			return tTComment;
		}

		public void setTTComment(String tTComment) {
			this.tTComment = tTComment;
		}

		public Long getTTAddTime() {
			return tTAddTime;
		}

		public void setTTAddTime(Long tTAddTime) {
			this.tTAddTime = tTAddTime;
		}

		public String getToCustomerID() {
			return toCustomerID;
		}

		public void setToCustomerID(String toCustomerID) {
			this.toCustomerID = toCustomerID;
		}

		/**
		 * Return the display names exactly as sent; null when the server left the key out.
		 */
		public String getCustomerResult() {
			return customerResult;
		}

		public void setCustomerResult(String customerResult) {
			this.customerResult = customerResult;
		}

		public String getToCustomerResult() {
			return toCustomerResult;
		}

		public void setToCustomerResult(String toCustomerResult) {
			this.toCustomerResult = toCustomerResult;
		}

		
	}
	/**
	 * @brief 用户信息
	 *
	 */
	public static class CustomerResultData {
		/**
		 * CustomerResultData is the element type of TTRListData's CustomerResult list and carries
		 * the same six keys as CRData.
		 */
		@SerializedName("CustomerID")
		private String customerID;

		@SerializedName("LoginID")
		private String loginID;

		@SerializedName("Name")
		private String name;

		@SerializedName("City")
		private String city;

		@SerializedName("Sex")
		private String sex;

		@SerializedName("Headimg")
		private String headimg;

		/**
		 * Plain pass-through accessors; they differ from CRData's only in layout, not in
		 * behaviour.
		 */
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
	 * @brief 已预定的旅游产品数据
	 *
	 */
	public static class BookTravelListData {
		/**
		 * Key is Id here, unlike ID in the review and image types; because Gson matches keys
		 * case-sensitively, a JSON key ID would leave this field null.
		 */
		@SerializedName("Id")
		private Integer id;

		/**
		 * TravelId is text alongside the integer Id above; the two are separate values and neither
		 * is computed from the other.
		 */
		@SerializedName("TravelId")
		private String travelId;

		@SerializedName("TopImg")
		private String topImg;

		@SerializedName("Title")
		private String title;

		/**
		 * Gson reads exactly the key SubTitile; renaming the field is harmless, but changing the
		 * annotation string changes which key is read.
		 */
		@SerializedName("SubTitile")
		private String subTitile;

		@SerializedName("Bourn")
		private String bourn;

		@SerializedName("TravelDes")
		private String travelDes;

		@SerializedName("ProductStartTime")
		private Long productStartTime;

		/**
		 * Arrives separately from ProductStartTime; nothing in this class keeps the two in step,
		 * and setting one leaves the other unchanged.
		 */
		@SerializedName("ProductStartTimeStr")
		private String productStartTimeStr;
		@SerializedName("ProductEndTime")
		private Long productEndTime;

		/**
		 * Boxed Integer read as sent; the class places no range on it and does not compare it with
		 * the start and end times.
		 */
		@SerializedName("ProductTerm")
		private Integer productTerm;

		/**
		 * Float keeps about seven significant digits, so a JSON value of 16777217 reads back as
		 * 16777216.0; amounts are stored in that precision.
		 */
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
		 * Each Id key here has a matching Title key below; all six are plain strings and are not
		 * cross-checked against each other.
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
		 * Read independently of ProductMoney; no relation between the two amounts is computed
		 * here.
		 */
		@SerializedName("BookPrice")
		private Float bookPrice;

		@SerializedName("SuportCount")
		private Integer suportCount;

		@SerializedName("SuportId")
		private String suportId;

		/**
		 * Kept as a number, not a boolean: a JSON true or false here makes Gson throw, and a
		 * missing key leaves null, so test it with equals or after a null check.
		 */
		@SerializedName("IsBook")
		private Integer isBook;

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

		public String getSubTitile() {
			return subTitile;
		}

		public void setSubTitile(String subTitile) {
			this.subTitile = subTitile;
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

		public String getProductStartTimeStr() {
			return productStartTimeStr;
		}
		public void setProductStartTimeStr(String productStartTimeStr) {
			this.productStartTimeStr = productStartTimeStr;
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

		public Integer getIsBook() {
			return isBook;
		}

		public void setIsBook(Integer isBook) {
			this.isBook = isBook;
		}

	}

	/**
	 * Page block of the home-page payload; the three counters are separate boxed Integers, and
	 * none is checked against another here.
	 */
	public static class PageData {
		@SerializedName("PageCount")
		private Integer pageCount;

		@SerializedName("RecordCount")
		private Integer recordCount;

		/**
		 * Stored as sent; the class fixes neither a starting index nor a bound against PageCount.
		 */
		@SerializedName("PageIndex")
		private Integer pageIndex;

		public Integer getPageCount() {
			return pageCount;
		}

		public void setPageCount(Integer pageCount) {
			this.pageCount = pageCount;
		}

		public Integer getRecordCount() {
			return recordCount;
		}

		public void setRecordCount(Integer recordCount) {
			this.recordCount = recordCount;
		}

		public Integer getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(Integer pageIndex) {
			this.pageIndex = pageIndex;
		}

	}

	/**
	 * @brief 推荐的旅游产品数据
	 *
	 */
	public static class TravelListData {
		/**
		 * TravelListData has the same keys and field types as BookTravelListData, so one JSON item
		 * parses the same way into either; they share no supertype besides Object, so code
		 * handling both needs separate paths.
		 */
		@SerializedName("Id")
		private Integer id;

		@SerializedName("TravelId")
		private String travelId;

		@SerializedName("TopImg")
		private String topImg;

		@SerializedName("Title")
		private String title;

		@SerializedName("SubTitile")
		private String subTitile;

		@SerializedName("Bourn")
		private String bourn;

		@SerializedName("TravelDes")
		private String travelDes;

		@SerializedName("ProductStartTime")
		private Long productStartTime;

		/**
		 * As in BookTravelListData, this text form and the Long ProductStartTime are stored
		 * independently and can disagree.
		 */
		@SerializedName("ProductStartTimeStr")
		private String productStartTimeStr;
		@SerializedName("ProductEndTime")
		private Long productEndTime;

		@SerializedName("ProductTerm")
		private Integer productTerm;

		/**
		 * Same Float precision range as BookTravelListData's ProductMoney.
		 */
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

		@SerializedName("BookPrice")
		private Float bookPrice;

		@SerializedName("SuportCount")
		private Integer suportCount;

		@SerializedName("SuportId")
		private String suportId;

		/**
		 * Both lists carry IsBook with the same Integer rules; this class does not filter or split
		 * items by its value.
		 */
		@SerializedName("IsBook")
		private Integer isBook;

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

		public String getSubTitile() {
			return subTitile;
		}

		public void setSubTitile(String subTitile) {
			this.subTitile = subTitile;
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

		public String getProductStartTimeStr() {
			return productStartTimeStr;
		}
		/**
		 * Setting the text form does not update ProductStartTime, and the reverse holds too.
		 */
		public void setProductStartTimeStr(String productStartTimeStr) {
			this.productStartTimeStr = productStartTimeStr;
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

		public Integer getIsBook() {
			return isBook;
		}

		public void setIsBook(Integer isBook) {
			this.isBook = isBook;
		}

	}

	/**
	 * @brief 旅游首页数据
	 *
	 */
	public static class HomePageTravelData {
		/**
		 * Counts arrive under their own keys; nothing ties BookCount to bookTravelList.size(), so
		 * a response with BookCount 5 and a two-item list parses without complaint.
		 */
		@SerializedName("BookCount")
		private Integer bookCount;

		@SerializedName("BookTravelList")
		private List<BookTravelListData> bookTravelList;

		/**
		 * Null when the Page key is absent; the lists above are still filled even then.
		 */
		@SerializedName("Page")
		private PageData page;

		/**
		 * Like BookCount, TourCount is read on its own and is not derived from any list size here.
		 */
		@SerializedName("TourCount")
		private Integer tourCount;

		@SerializedName("TTRList")
		private List<TTRListData> tTRList;

		@SerializedName("TravelCount")
		private Integer travelCount;

		@SerializedName("TravelList")
		private List<TravelListData> travelList;
		
		/**
		 * Gson reads this key as a single object into CRData, so an array under CR fails the
		 * parse; an absent key leaves null.
		 */
		@SerializedName("CR")
		private CRData cR;

		public CRData getCR() {
			return cR;
		}

		public void setCR(CRData cR) {
			this.cR = cR;
		}

		public Integer getTourCount() {
			return tourCount;
		}

		public void setTourCount(Integer tourCount) {
			this.tourCount = tourCount;
		}

		public List<TTRListData> getTTRList() {
			return tTRList;
		}

		public void setTTRList(List<TTRListData> tTRList) {
			this.tTRList = tTRList;
		}

		public Integer getTravelCount() {
			return travelCount;
		}

		public void setTravelCount(Integer travelCount) {
			this.travelCount = travelCount;
		}

		/**
		 * Returns the live list, not a copy; null when TravelList was absent and empty when the
		 * array was empty.
		 */
		public List<TravelListData> getTravelList() {
			return travelList;
		}

		public void setTravelList(List<TravelListData> travelList) {
			this.travelList = travelList;
		}

		public Integer getBookCount() {
			return bookCount;
		}

		public void setBookCount(Integer bookCount) {
			this.bookCount = bookCount;
		}

		/**
		 * Same live-list and null rules as getTravelList; elements are BookTravelListData, which
		 * is a different class from the one getTravelList returns.
		 */
		public List<BookTravelListData> getBookTravelList() {
			return bookTravelList;
		}

		public void setBookTravelList(List<BookTravelListData> bookTravelList) {
			this.bookTravelList = bookTravelList;
		}

		public PageData getPage() {
			return page;
		}

		public void setPage(PageData page) {
			this.page = page;
		}

	}

}
