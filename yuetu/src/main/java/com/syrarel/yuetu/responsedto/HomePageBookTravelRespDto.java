/*
 * Maps the JSON body of a home-page response onto a tree of Gson-bound holder classes. The outer
 * object extends BaseRespDto and keeps its payload under the "Data" key in HomePageBookTravelData.
 * That payload holds three counts, paging numbers (PageData), a single CR record (CRData), two
 * lists whose elements share one field set (BookTravelListData, TravelListData) and a TTRList of
 * entries, each carrying images, comments and a CustomerResultData. Gson fills every field through
 * its @SerializedName key by reflection, so the classes are plain mutable field holders with no
 * logic or validation. Every field is a boxed or reference type, so any key missing from the JSON
 * leaves its field null, and callers must null-check before unboxing or iterating.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This is the type handed to Gson for this response; any fields declared in BaseRespDto are filled
 * in the same pass, because Gson walks superclass fields too.
 */
public class HomePageBookTravelRespDto extends BaseRespDto {

    /**
     * The whole payload sits under the capitalised key "Data"; if that key is missing or holds
     * JSON null, data stays null and any getData().getX() chain throws NullPointerException.
     */
    @SerializedName("Data")
    private HomePageBookTravelData data;

    /**
     * Returns the stored reference, not a copy, so changes made through it are seen by every
     * holder of this response object.
     */
    public HomePageBookTravelData getData() {
        return data;
    }

    /**
     * Setters are not needed for parsing; a value set here simply replaces whatever Gson parsed.
     */
    public void setData(HomePageBookTravelData data) {
        this.data = data;
    }

    /**
     * Static so Gson can create it without an enclosing HomePageBookTravelRespDto instance; it is
     * the root of everything under "Data".
     */
    public static class HomePageBookTravelData {
        @SerializedName("BookCount")
        private Integer bookCount;
        @SerializedName("BookTravelList")
        private List<BookTravelListData> bookTravelList;
        @SerializedName("Page")
        private PageData page;
        @SerializedName("CR")
        private CRData cR;
        @SerializedName("TTRList")
        private List<TTRListData> tTRList;
        @SerializedName("TourCount")
        private Integer tourCount;
        @SerializedName("TravelCount")
        private Integer travelCount;
        @SerializedName("TravelList")
        private List<TravelListData> travelList;

        /**
         * Gson does not call getters or setters; it reads and writes the fields directly, so
         * accessor names such as getCR or getTTRList can change without affecting parsing.
         */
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

        /**
         * Returns the live list; adding or removing items through it alters this payload for every
         * other holder.
         */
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

        public List<BookTravelListData> getBookTravelList() {
            return bookTravelList;
        }

        public void setBookTravelList(List<BookTravelListData> bookTravelList) {
            this.bookTravelList = bookTravelList;
        }

        /**
         * May return null when the JSON had no "Page" object, so check before reading
         * getPageIndex() or getPageCount().
         */
        public PageData getPage() {
            return page;
        }

        public void setPage(PageData page) {
            this.page = page;
        }
    }

    /**
     * Holds three paging integers exactly as sent and does no arithmetic, so it never checks that
     * PageIndex lies within PageCount or that RecordCount matches any list length.
     */
    public static class PageData {
        /**
         * For example, a body of {"PageCount":3} leaves pageIndex and recordCount null while
         * pageCount becomes 3.
         */
        @SerializedName("PageCount")
        private Integer pageCount;
        @SerializedName("PageIndex")
        private Integer pageIndex;
        @SerializedName("RecordCount")
        private Integer recordCount;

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

        /**
         * May return null when the key was absent; comparing two Integer results with == compares
         * references, so use equals or unbox after a null check.
         */
        public Integer getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(Integer pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    /**
     * One element of BookTravelList; its keys and types match TravelListData one for one, and Gson
     * matches them by key, so the order in which fields are declared has no effect on parsing.
     */
    public static class BookTravelListData {
        /**
         * The timestamp fields in this class are stored as the raw whole number sent; no unit,
         * time zone or conversion is applied here.
         */
        @SerializedName("AddTime")
        private Long addTime;
        /**
         * Stored as a Float exactly as parsed; this class does no rounding or currency handling.
         */
        @SerializedName("BookPrice")
        private Float bookPrice;
        @SerializedName("Bookings")
        private String bookings;
        @SerializedName("Bourn")
        private String bourn;
        @SerializedName("CityId")
        private String cityId;
        @SerializedName("CityTitle")
        private String cityTitle;
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("ContinentTitle")
        private String continentTitle;
        @SerializedName("CountryId")
        private String countryId;
        @SerializedName("CountryTitle")
        private String countryTitle;
        /**
         * Two identifiers travel together, Id as an Integer and TravelId as a String; the class
         * stores both and does not link them.
         */
        @SerializedName("Id")
        private Integer id;
        /**
         * Kept as an Integer rather than a boolean, so whatever number arrives is stored
         * unchanged, and null when the key is absent.
         */
        @SerializedName("IsBook")
        private Integer isBook;
        @SerializedName("ProductEndTime")
        private Long productEndTime;
        @SerializedName("ProductMoney")
        private Float productMoney;
        /**
         * The start time arrives both as a formatted string here and as a number in
         * productStartTime; the two fields are independent, so setting one leaves the other
         * unchanged.
         */
        @SerializedName("ProductStartTimeStr")
        private String productStartTimeStr;
        @SerializedName("ProductTerm")
        private Integer productTerm;
        /**
         * The key must stay spelled exactly "SuportCount", since Gson matches the annotation
         * string character for character; only the Java field name is free to change.
         */
        @SerializedName("SuportCount")
        private Integer suportCount;
        @SerializedName("SuportId")
        private String suportId;
        @SerializedName("UpdateTime")
        private Long updateTime;
        @SerializedName("ProductStartTime")
        private Long productStartTime;
        /**
         * As with the Suport keys, the "SubTitile" spelling must match the server's key exactly or
         * this field stays null.
         */
        @SerializedName("SubTitile")
        private String subTitile;
        @SerializedName("Title")
        private String title;
        @SerializedName("TopImg")
        private String topImg;
        @SerializedName("TravelAirTicket")
        private String travelAirTicket;
        @SerializedName("TravelDes")
        private String travelDes;
        @SerializedName("TravelEquip")
        private String travelEquip;
        @SerializedName("TravelHotel")
        private String travelHotel;
        @SerializedName("TravelId")
        private String travelId;
        @SerializedName("TravelInsurance")
        private String travelInsurance;
        @SerializedName("TravelMap")
        private String travelMap;
        @SerializedName("TravelVisa")
        private String travelVisa;

        /**
         * Returns the boxed id, which is null when the element had no Id key.
         */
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

        /**
         * Returns the raw Integer flag as sent; callers decide how to read its values.
         */
        public Integer getIsBook() {
            return isBook;
        }

        public void setIsBook(Integer isBook) {
            this.isBook = isBook;
        }
    }

    /**
     * Object form of the "CustomerResult" key inside a TTRList entry; its six string keys are the
     * same as CRData's, yet the two are unrelated types, so one cannot be passed where the other
     * is expected.
     */
    public static class CustomerResultData {
        @SerializedName("City")
        private String city;
        /**
         * CustomerID and LoginID are both kept as strings, so numeric-looking values from the
         * server are compared as text, not numbers.
         */
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("Headimg")
        private String headimg;
        @SerializedName("LoginID")
        private String loginID;
        @SerializedName("Name")
        private String name;
        /**
         * Stored as whatever string the server sends; no mapping to fixed values is done.
         */
        @SerializedName("Sex")
        private String sex;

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

        /**
         * Returns the head image string unchanged; nothing here turns it into a path or URL.
         */
        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }
    }

    /**
     * Element type of TravelList; its fields are declared in a different order from
     * BookTravelListData, which is harmless because Gson binds by key, not by position.
     */
    public static class TravelListData {
        @SerializedName("SubTitile")
        private String subTitile;
        @SerializedName("Title")
        private String title;
        @SerializedName("TopImg")
        private String topImg;
        @SerializedName("TravelAirTicket")
        private String travelAirTicket;
        @SerializedName("TravelDes")
        private String travelDes;
        @SerializedName("TravelEquip")
        private String travelEquip;
        @SerializedName("TravelHotel")
        private String travelHotel;
        @SerializedName("TravelId")
        private String travelId;
        @SerializedName("TravelInsurance")
        private String travelInsurance;
        @SerializedName("TravelMap")
        private String travelMap;
        @SerializedName("TravelVisa")
        private String travelVisa;
        @SerializedName("AddTime")
        private Long addTime;
        @SerializedName("BookPrice")
        private Float bookPrice;
        @SerializedName("Bookings")
        private String bookings;
        @SerializedName("Bourn")
        private String bourn;
        @SerializedName("CityId")
        private String cityId;
        @SerializedName("CityTitle")
        private String cityTitle;
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("ContinentTitle")
        private String continentTitle;
        @SerializedName("CountryId")
        private String countryId;
        @SerializedName("CountryTitle")
        private String countryTitle;
        @SerializedName("Id")
        private Integer id;
        @SerializedName("IsBook")
        private Integer isBook;
        @SerializedName("ProductEndTime")
        private Long productEndTime;
        @SerializedName("ProductMoney")
        private Float productMoney;
        @SerializedName("ProductStartTimeStr")
        private String productStartTimeStr;
        @SerializedName("ProductTerm")
        private Integer productTerm;
        @SerializedName("UpdateTime")
        private Long updateTime;
        /**
         * Paired with productStartTimeStr, as in BookTravelListData; the numeric and text forms
         * are not kept in sync.
         */
        @SerializedName("ProductStartTime")
        private Long productStartTime;
        @SerializedName("SuportCount")
        private Integer suportCount;
        @SerializedName("SuportId")
        private String suportId;

        /**
         * Returns null if the element lacked an Id key, so avoid unboxing without a check.
         */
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
     * Single object read from the CR key; it has the same six keys as CustomerResultData but is a
     * separate class, so code written for one needs a copy or conversion to use the other.
     */
    public static class CRData {
        @SerializedName("City")
        private String city;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("Headimg")
        private String headimg;
        @SerializedName("LoginID")
        private String loginID;
        @SerializedName("Name")
        private String name;
        @SerializedName("Sex")
        private String sex;

        /**
         * All six values here are strings stored as sent, so an absent key yields null rather than
         * an empty string.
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
     * One entry of TTRList; its comments and images repeat identifiers such as TourID and
     * CustomerID, but nothing in these classes checks that they match the parent's values.
     */
    public static class TTRListData {
        @SerializedName("CommentList")
        private List<CommentListData> commentList;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("FromZip")
        private String fromZip;
        /**
         * This key is "ID" in capitals, unlike "Id" in the travel classes; Gson key matching is
         * case-sensitive, so the two annotations are not interchangeable.
         */
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("ImageList")
        private List<ImageListData> imageList;
        @SerializedName("LoginID")
        private String loginID;
        @SerializedName("TTAddress")
        private String tTAddress;
        /**
         * Added and updated times are separate Long fields; neither is derived from the other.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("TTDes")
        private String tTDes;
        @SerializedName("TTUpdateTime")
        private Long tTUpdateTime;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("SuportCount")
        private Integer suportCount;
        @SerializedName("SuportId")
        private String suportId;
        /**
         * Stored as a plain string; no parsing into coordinates or other structure happens here.
         */
        @SerializedName("Poi")
        private String poi;
        /**
         * Parsed as a nested JSON object into CustomerResultData; in CommentListData the same key
         * is typed String instead.
         */
        @SerializedName("CustomerResult")
        private CustomerResultData customerResult;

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
         * May be null when the entry had no ImageList key, or an empty list for an empty array.
         */
        public List<ImageListData> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListData> imageList) {
            this.imageList = imageList;
        }

        /**
         * Returns the live comment list; like the image list, it is null when absent and empty for
         * an empty array.
         */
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

        public CustomerResultData getCustomerResult() {
            return customerResult;
        }

        public void setCustomerResult(CustomerResultData customerResult) {
            this.customerResult = customerResult;
        }
    }

    /**
     * One comment under a TTRList entry, linking a sender (CustomerID) and a recipient
     * (ToCustomerID) by identifier strings only.
     */
    public static class CommentListData {
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        /**
         * The "TTCID" key is matched case-sensitively, as are all keys here.
         */
        @SerializedName("TTCID")
        private String tTCID;
        @SerializedName("TTComment")
        private String tTComment;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("ToCustomerID")
        private String toCustomerID;
        /**
         * Typed String, so Gson accepts only a JSON string or null at this key inside a comment; a
         * JSON object here makes parsing fail, unlike the same key in TTRListData, which takes an
         * object.
         */
        @SerializedName("CustomerResult")
        private String customerResult;
        /**
         * Same rule as customerResult: a string or null is expected for "ToCustomerResult".
         */
        @SerializedName("ToCustomerResult")
        private String toCustomerResult;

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
         * Returns the raw string; any structure inside it must be parsed by the caller.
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
     * One picture of a TTRList entry, with a full-size name and a small variant; both are plain
     * strings and nothing here builds a path or URL from them.
     */
    public static class ImageListData {
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("ImageName")
        private String imageName;
        @SerializedName("ImageNameSmall")
        private String imageNameSmall;
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        /**
         * The "TTILID" key is held as a string, separate from the Integer iD read from "ID".
         */
        @SerializedName("TTILID")
        private String tTILID;
        @SerializedName("TourID")
        private String tourID;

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

        /**
         * Returns the full-size name as sent; it may be null if the element lacked the key.
         */
        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        /**
         * Returns the small variant independently of imageName; one may be present while the other
         * is null.
         */
        public String getImageNameSmall() {
            return imageNameSmall;
        }

        public void setImageNameSmall(String imageNameSmall) {
            this.imageNameSmall = imageNameSmall;
        }

        /**
         * Returns the raw Long time as sent, with no conversion applied.
         */
        public Long getTTAddTime() {
            return tTAddTime;
        }

        public void setTTAddTime(Long tTAddTime) {
            this.tTAddTime = tTAddTime;
        }
    }
}
