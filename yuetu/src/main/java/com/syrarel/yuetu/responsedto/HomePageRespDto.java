/*
 * Maps one JSON response, the object under its Data key and everything nested in it, onto plain
 * Java objects that Gson fills through reflection. HomePageRespDto holds one HomePageData, which
 * holds counts, a PageData, a TravelListData list, a BookTravelListData list, one CRData and a
 * TTRListData list. Each TTRListData in turn nests a CustomerResultData, an ImageListData list and
 * a CommentListData list. Every field is filled from the JSON key named in its @SerializedName, so
 * those strings, not the Java names, must match the server. Getters return the stored references,
 * and every level may be null, so callers check each step before going deeper.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reads fields declared in superclasses as well, so whatever BaseRespDto declares and the
 * Data key below come from the same top-level JSON object. No class here declares a constructor,
 * so each has the implicit no-argument constructor that Gson calls.
 */
public class HomePageRespDto extends BaseRespDto {

    /**
     * Null when the response has no "Data" key or sends null for it. Callers must check before
     * reading counts or lists.
     */
    @SerializedName("Data")
    private HomePageData data;

    /**
     * Returns the stored HomePageData without copying. Reaching a page number takes three null
     * checks, one each on getData(), getPage() and getPageIndex(), since each level may be absent
     * on its own.
     */
    public HomePageData getData() {
        return data;
    }

    /**
     * Stores the reference as given with no check, so null is accepted and makes later getData
     * calls return null.
     */
    public void setData(HomePageData data) {
        this.data = data;
    }

    /**
     * Implements Serializable, as do PageData, TravelListData, BookTravelListData, TTRListData and
     * the classes they hold, so an instance serializes together with its page and list elements.
     */
    public static class HomePageData implements Serializable{
        /**
         * Every numeric field in these classes is boxed, so a missing key or a JSON null leaves it
         * null rather than zero. Unboxing such a value into an int, long or float throws
         * NullPointerException.
         */
        @SerializedName("BookCount")
        private Integer bookCount;
        /**
         * Integer like BookCount, so Gson accepts 7 or "7" here. A non-numeric string such as
         * "seven" aborts the whole parse with a JsonSyntaxException.
         */
        @SerializedName("TourCount")
        private Integer tourCount;
        /**
         * A String, although BookCount and TourCount are Integer, so Gson takes either a JSON
         * number or a JSON string here and keeps its text.
         */
        @SerializedName("TravelCount")
        private String travelCount;
        /**
         * Holds the paging values. Nothing in this class checks the sizes of the lists against
         * PageData's RecordCount or PageCount.
         */
        @SerializedName("Page")
        private PageData page;

        /**
         * Each list is null when its key is absent or null, and empty when the server sends [].
         * The two cases need separate handling. The getters return the stored list itself, so
         * changes made through them show up in this object.
         */
        @SerializedName("TravelList")
        private List<TravelListData> travelList;
        /**
         * Gson builds this as an ArrayList in JSON array order and keeps duplicate entries as
         * sent. Its elements are BookTravelListData, whose SuportCount is a String.
         */
        @SerializedName("BookTravelList")
        private List<BookTravelListData> bookTravelList;
        /**
         * A single object, unlike the lists around it, and null when the key is absent.
         */
        @SerializedName("CR")
        private CRData cR;
        /**
         * Each TTRListData carries its own ImageList and CommentList, so this is a list of items
         * that hold lists, and each of those follows the same null-versus-empty rule.
         */
        @SerializedName("TTRList")
        private List<TTRListData> tTRList;

        public CRData getCR() {
            return cR;
        }

        /**
         * Accepts null, after which getCR reports the record as absent.
         */
        public void setCR(CRData cR) {
            this.cR = cR;
        }

        /**
         * Summing the two counts, as in getBookCount() + getTourCount(), unboxes both. With 3 and
         * 4 it gives 7, but it throws if either key was missing.
         */
        public Integer getTourCount() {
            return tourCount;
        }

        public void setTourCount(Integer tourCount) {
            this.tourCount = tourCount;
        }

        /**
         * Returns the list Gson built, not a copy. Sorting it in place reorders it for every other
         * holder of this HomePageData.
         */
        public List<TTRListData> getTTRList() {
            return tTRList;
        }

        /**
         * Stores the list as given. Java serialization of this object needs the list and each
         * element to be Serializable, and a view from ArrayList.subList is not, so writeObject
         * would throw NotSerializableException.
         */
        public void setTTRList(List<TTRListData> tTRList) {
            this.tTRList = tTRList;
        }

        /**
         * Returns the raw text. A JSON 12 comes back as "12", which Integer.parseInt turns into
         * 12, while a JSON 12.0 comes back as "12.0" and null or "" come back unchanged, and
         * parseInt throws NumberFormatException on all three.
         */
        public String getTravelCount() {
            return travelCount;
        }

        public void setTravelCount(String travelCount) {
            this.travelCount = travelCount;
        }

        /**
         * An enhanced for loop over the result throws NullPointerException when TravelList was
         * absent, so test for null before iterating.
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

        public List<BookTravelListData> getBookTravelList() {
            return bookTravelList;
        }

        public void setBookTravelList(List<BookTravelListData> bookTravelList) {
            this.bookTravelList = bookTravelList;
        }

        /**
         * Returns the stored PageData. Its three Integers are independent, so a non-null page may
         * still hold a null PageIndex.
         */
        public PageData getPage() {
            return page;
        }

        public void setPage(PageData page) {
            this.page = page;
        }
    }

    /**
     * Nothing here relates pageIndex to pageCount or checks the range of either. They are boxed,
     * so comparing two of them with == tests identity. For example, 200 and 200 parsed separately
     * give false, because Integer.valueOf only caches -128 to 127 by default. Use equals or unbox
     * first.
     */
    public static class PageData implements Serializable{
        /**
         * No lower bound is checked, so 0 or a negative PageCount is kept as sent.
         */
        @SerializedName("PageCount")
        private Integer pageCount;
        /**
         * Kept as sent and never recomputed from the sizes of the lists.
         */
        @SerializedName("RecordCount")
        private Integer recordCount;
        /**
         * Whether PageIndex starts at 0 or 1 is not fixed by this class. A last-page test such as
         * pageIndex.equals(pageCount) is only right if both use the same base, gives false when
         * pageCount is null, and throws when pageIndex is null.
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

        /**
         * Computing a next page as getPageIndex() + 1 unboxes the value, turning 3 into 4 but
         * throwing when PageIndex was missing.
         */
        public Integer getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(Integer pageIndex) {
            this.pageIndex = pageIndex;
        }
    }

    /**
     * Uses the same keys as TravelListData, and only SuportCount differs in type. The two are
     * distinct classes, so an instance of one can't be passed where the other is expected, and a
     * change to a shared key has to be made in both.
     */
    public static class BookTravelListData implements Serializable{

        /**
         * Id is an Integer while TravelId is a String, so a lookup must use the matching type.
         * Integer.valueOf(5).equals("5") is false.
         */
        @SerializedName("Id")
        private Integer id;
        @SerializedName("TravelId")
        private String travelId;
        /**
         * Kept exactly as sent. Nothing here resolves it against a base address or checks that it
         * is non-empty.
         */
        @SerializedName("TopImg")
        private String topImg;
        @SerializedName("Title")
        private String title;
        /**
         * Gson matches the annotation string exactly, including case, so only a key spelled
         * SubTitile fills this field and any other spelling leaves it null.
         */
        @SerializedName("SubTitile")
        private String subTitile;
        @SerializedName("Bourn")
        private String bourn;
        @SerializedName("TravelDes")
        private String travelDes;
        /**
         * Start time, end time and ProductStartTimeStr arrive as separate values from the server.
         * Nothing here derives one from another, so setting one leaves the others unchanged.
         */
        @SerializedName("ProductStartTime")
        private Long productStartTime;
        @SerializedName("ProductStartTimeStr")
        private String productStartTimeStr;
        /**
         * A Long read as sent. A JSON number with a fraction fails the parse, and nothing here
         * checks that the end is not earlier than the start.
         */
        @SerializedName("ProductEndTime")
        private Long productEndTime;
        /**
         * No unit or range is checked. A fractional value such as 3.5 fails the parse instead of
         * being rounded.
         */
        @SerializedName("ProductTerm")
        private Integer productTerm;
        /**
         * Held as float, which keeps about seven significant digits: 12345.67 is stored as
         * 12345.669921875. Round when formatting and avoid == on amounts. The same applies to
         * BookPrice.
         */
        @SerializedName("ProductMoney")
        private Float productMoney;
        /**
         * TravelVisa through TravelMap are six independent strings kept as sent. Nothing here
         * parses them into flags or numbers.
         */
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
        /**
         * A String, so a JSON 8 arrives as "8" and must be parsed before any arithmetic.
         */
        @SerializedName("Bookings")
        private String bookings;
        /**
         * The three id strings and the three title strings come from separate keys. Nothing here
         * looks up a title from an id or checks that a pair matches.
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
        /**
         * AddTime and UpdateTime are kept as sent and their unit is not fixed here, so a
         * conversion such as new Date(addTime) is only right if the server sends milliseconds.
         */
        @SerializedName("AddTime")
        private Long addTime;
        @SerializedName("UpdateTime")
        private Long updateTime;
        /**
         * BookPrice and ProductMoney are separate values. Nothing here derives one from the other
         * or compares them.
         */
        @SerializedName("BookPrice")
        private Float bookPrice;
        /**
         * SuportId is a String in every class here that has it, while SuportCount is a String only
         * in this class.
         */
        @SerializedName("SuportId")
        private String suportId;
        /**
         * Kept as text whether sent as 12 or "12", so adding one to it means calling
         * Integer.parseInt first.
         */
        @SerializedName("SuportCount")
        private String suportCount;
        /**
         * A number, not a boolean. Its values are not interpreted anywhere in this class, so any
         * meaning attached to them lives with the caller.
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

        /**
         * Comparing two of these timestamps with == tests identity, and Long.valueOf caches only
         * -128 to 127, so two separately parsed values of 1000 compare false. Use equals.
         */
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

        /**
         * String.format("%.2f", getProductMoney()) prints 12345.67 for the stored 12345.669921875.
         * When the value is missing it prints the text null instead of throwing.
         */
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

        /**
         * Arithmetic such as getBookPrice() * 2 unboxes to float and keeps float precision. new
         * BigDecimal(Float.toString(v)) keeps the sent digits, giving 12345.67, where new
         * BigDecimal(v) gives 12345.669921875.
         */
        public Float getBookPrice() {
            return bookPrice;
        }

        public void setBookPrice(Float bookPrice) {
            this.bookPrice = bookPrice;
        }

        /**
         * Returns text, so sorting by this value compares strings and puts "9" after "10". Parse
         * to numbers before ordering.
         */
        public String getSuportCount() {
            return suportCount;
        }

        public void setSuportCount(String suportCount) {
            this.suportCount = suportCount;
        }

        public String getSuportId() {
            return suportId;
        }

        public void setSuportId(String suportId) {
            this.suportId = suportId;
        }

        /**
         * getIsBook() == 1 unboxes the value and throws NullPointerException when IsBook was
         * absent, so check for null or use Integer.valueOf(1).equals(getIsBook()).
         */
        public Integer getIsBook() {
            return isBook;
        }

        public void setIsBook(Integer isBook) {
            this.isBook = isBook;
        }
    }

    /**
     * The nested classes are static, so Gson and callers can create instances without an enclosing
     * HomePageRespDto.
     */
    public static class TravelListData implements Serializable{

        /**
         * The notes written on BookTravelListData's fields, such as float precision, the exact
         * SubTitile key and the timestamp handling, apply to the matching fields here as well.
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
        @SerializedName("ProductStartTimeStr")
        private String productStartTimeStr;
        @SerializedName("ProductEndTime")
        private Long productEndTime;
        @SerializedName("ProductTerm")
        private Integer productTerm;
        /**
         * As a float, 19.99 is held as 19.9899997711181640625, yet String.format with %.2f still
         * prints 19.99.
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
        /**
         * AddTime and UpdateTime are independent Longs. Nothing here checks that UpdateTime is not
         * earlier than AddTime.
         */
        @SerializedName("AddTime")
        private Long addTime;
        @SerializedName("UpdateTime")
        private Long updateTime;
        @SerializedName("BookPrice")
        private Float bookPrice;
        @SerializedName("SuportId")
        private String suportId;
        /**
         * SuportCount is an Integer in this class but a String in BookTravelListData. Gson accepts
         * a quoted number such as "12" into this field, but a non-numeric string fails the whole
         * parse. The String version accepts either form. Code shared between the two item types
         * has to convert the value rather than cast it.
         */
        @SerializedName("SuportCount")
        private Integer suportCount;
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

        /**
         * Returns an Integer where BookTravelListData returns a String.
         * String.valueOf(getSuportCount()) turns 12 into "12" but turns a null into the text
         * "null".
         */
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
     * Carries the same keys as CustomerResultData plus ID and Commend. The two are separate types
     * even where their keys match, so one can't stand in for the other. It implements Serializable
     * and all its fields are String or Integer, so it serializes on its own.
     */
    public static class CRData implements Serializable{

        /**
         * Any of the eight fields may be left null by a missing key. Nothing here requires
         * CustomerID or LoginID to be present.
         */
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("LoginID")
        private String loginID;
        /**
         * Kept as sent, and CustomerResultData has no matching field.
         */
        @SerializedName("Commend")
        private String commend;
        @SerializedName("Name")
        private String name;
        @SerializedName("City")
        private String city;
        /**
         * A free string with no fixed set of values enforced here.
         */
        @SerializedName("Sex")
        private String sex;
        /**
         * Stored as sent. Nothing here checks that it is non-empty before use.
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

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getHeadimg() {
            return headimg;
        }
    }

    /**
     * No class here overrides equals or hashCode, so two items parsed from identical JSON are
     * unequal, and a HashSet of them keeps both. Compare by a key such as ID instead.
     */
    public static class TTRListData implements Serializable{

        /**
         * ID is an Integer while CustomerID and TourID are Strings. TourID here is not checked
         * against the TourID of the nested images or comments.
         */
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("TTDes")
        private String tTDes;
        @SerializedName("TTAddress")
        private String tTAddress;
        /**
         * Kept as a plain String. Nothing here parses or validates it.
         */
        @SerializedName("FromZip")
        private String fromZip;
        /**
         * Both timestamps are read as Long and left as sent. Their unit and zone are not fixed by
         * this class, so any conversion must match what the server emits.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("TTUpdateTime")
        private Long tTUpdateTime;
        /**
         * Parsed as a nested CustomerResultData object. In CommentListData the same key is a plain
         * String.
         */
        @SerializedName("CustomerResult")
        private CustomerResultData customerResult;
        /**
         * Null when absent and empty for []. Each ImageListData carries its own CustomerID and
         * TourID, and nothing here checks them against this item's values.
         */
        @SerializedName("ImageList")
        private List<ImageListData> imageList;
        /**
         * Same null-versus-empty rule as ImageList. Each entry's CustomerResult is a String, not
         * the object held at this level.
         */
        @SerializedName("CommentList")
        private List<CommentListData> commentList;
        /**
         * Here SuportCount is an Integer, as in TravelListData, while SuportId stays a String.
         */
        @SerializedName("SuportId")
        private String suportId;
        @SerializedName("SuportCount")
        private Integer suportCount;
        /**
         * LoginID is read from this item's own key and again inside the CustomerResult object. The
         * two copies are independent, and nothing here makes them agree.
         */
        @SerializedName("LoginID")
        private String loginID;
        /**
         * Kept as a plain String. Nothing here splits it into parts.
         */
        @SerializedName("Poi")
        private String poi;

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
         * Returns the stored list, so changing its entries changes this item. A null result means
         * the ImageList key was absent, not that it was empty.
         */
        public List<ImageListData> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListData> imageList) {
            this.imageList = imageList;
        }

        /**
         * Entries keep the JSON array order. Nothing here sorts them by TTAddTime.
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


        /**
         * Returns the nested object Gson built. A JSON string under CustomerResult at this level
         * fails the whole parse, because this field expects an object.
         */
        public CustomerResultData getCustomerResult() {
            return customerResult;
        }

        public void setCustomerResult(CustomerResultData customerResult) {
            this.customerResult = customerResult;
        }
    }

    /**
     * Within this file it appears only as the CustomerResult of a TTRListData item.
     */
    public static class CustomerResultData implements Serializable{

        /**
         * All six fields are Strings with no checks, so each may be null on its own.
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
     * No Serializable class here declares serialVersionUID, so the runtime computes one from each
     * class's shape. Adding, removing or retyping a field changes that value, and bytes written
     * before the change then fail with InvalidClassException.
     */
    public static class ImageListData implements Serializable{

        @SerializedName("ID")
        private Integer iD;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("TourID")
        private String tourID;
        /**
         * TTILID is a String, while the parent TTRListData's ID is an Integer. Nothing here links
         * the two.
         */
        @SerializedName("TTILID")
        private String tTILID;
        @SerializedName("ImageName")
        private String imageName;
        /**
         * ImageName and ImageNameSmall are independent strings from the server. Neither is derived
         * from the other, and either may be null on its own.
         */
        @SerializedName("ImageNameSmall")
        private String imageNameSmall;
        /**
         * Kept as sent, with the same open unit as the parent's timestamps. Nothing here ties it
         * to them.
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

        /**
         * May be null even when ImageName is set. Falling back from one name to the other is left
         * to the caller.
         */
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
     * Each comment carries both CustomerID and ToCustomerID, each paired with a result string.
     * Nothing here checks that a pair is filled together, so any of the four may be null
     * independently.
     */
    public static class CommentListData implements Serializable{

        /**
         * ID is an Integer and TTCID a String. They come from separate keys, and nothing here
         * relates them.
         */
        @SerializedName("ID")
        private Integer iD;
        @SerializedName("TourID")
        private String tourID;
        @SerializedName("CustomerID")
        private String customerID;
        @SerializedName("TTCID")
        private String tTCID;
        @SerializedName("TTComment")
        private String tTComment;
        /**
         * Gson accepts a number or a quoted number such as "123" here. Text such as "abc" aborts
         * the whole parse.
         */
        @SerializedName("TTAddTime")
        private Long tTAddTime;
        @SerializedName("ToCustomerID")
        private String toCustomerID;
        /**
         * CustomerResult and ToCustomerResult are Strings here, so a JSON object under either key
         * fails the parse with a JsonSyntaxException instead of being read as CustomerResultData.
         */
        @SerializedName("CustomerResult")
        private String customerResult;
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
         * Returns the string as sent. Code that handles TTRListData's CustomerResultData object
         * can't take this value without converting it first.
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
}
