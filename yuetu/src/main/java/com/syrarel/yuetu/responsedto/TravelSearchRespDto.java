/*
 * Describes, for Gson, the JSON body of a travel search reply: a top-level "Data" object holding
 * one country record, a list of city records and a list of travel results, with the shared reply
 * fields declared in BaseRespDto. Gson fills the private fields directly from the keys named in
 * each @SerializedName, so the key strings must match the server exactly, while the Java field
 * names and the getter and setter pairs play no part in the matching. A key missing from the reply
 * leaves its field null because every field is a reference type, so callers must null-check before
 * unboxing or iterating.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds only the "Data" payload; fields declared in BaseRespDto are filled from the same JSON
 * object, since Gson also maps inherited fields.
 */
public class TravelSearchRespDto extends BaseRespDto {

    /**
     * Stays null when the reply has no "Data" key or has JSON null there, and getData() then
     * returns null.
     */
    @SerializedName("Data")
    private TravelSearchData data;

    public TravelSearchData getData() {
        return data;
    }

    public void setData(TravelSearchData data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create it without an enclosing TravelSearchRespDto instance; it
     * groups the three sections of one search reply.
     */
    public static class TravelSearchData {
        /**
         * A single object, not a list: the reply carries one country record next to the city list
         * and the travel results.
         */
        @SerializedName("Country")
        private CountryData country;
        /**
         * Null rather than empty when "CityList" is absent; an empty JSON array gives an empty
         * list, which Gson builds as an ArrayList for the List type.
         */
        @SerializedName("CityList")
        private List<CityListData> cityList;
        /**
         * Follows the same null-versus-empty rule as cityList; the elements keep the order the
         * server sent them in.
         */
        @SerializedName("TravelResult")
        private List<TravelResultData> travelResult;

        public CountryData getCountry() {
            return country;
        }

        public void setCountry(CountryData country) {
            this.country = country;
        }

        public List<CityListData> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityListData> cityList) {
            this.cityList = cityList;
        }

        public List<TravelResultData> getTravelResult() {
            return travelResult;
        }

        public void setTravelResult(List<TravelResultData> travelResult) {
            this.travelResult = travelResult;
        }
    }

    /**
     * Country record, carrying the same "CountryId" and "ContinentId" keys that CityListData and
     * TravelResultData carry.
     */
    public static class CountryData {
        /**
         * The numeric "Id" and the string "CountryId" are separate JSON keys stored separately;
         * nothing here converts one into the other.
         */
        @SerializedName("Id")
        private Integer id;
        @SerializedName("CountryId")
        private String countryId;
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("Title")
        private String title;
        /**
         * Boxed Integer, so an absent "CityCount" stays null instead of reading as 0.
         */
        @SerializedName("CityCount")
        private Integer cityCount;
        /**
         * The field cOrder maps the key "COrder"; the accessors are named getCOrder and setCOrder,
         * which Gson ignores because it reads and writes the field itself.
         */
        @SerializedName("COrder")
        private Integer cOrder;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getCityCount() {
            return cityCount;
        }

        public void setCityCount(Integer cityCount) {
            this.cityCount = cityCount;
        }

        public Integer getCOrder() {
            return cOrder;
        }

        public void setCOrder(Integer cOrder) {
            this.cOrder = cOrder;
        }
    }

    /**
     * City record with a string "CityId"; it has no count field and otherwise uses the same key
     * names as CountryData.
     */
    public static class CityListData {
        @SerializedName("Id")
        private Integer id;
        @SerializedName("CityId")
        private String cityId;
        @SerializedName("CountryId")
        private String countryId;
        @SerializedName("ContinentId")
        private String continentId;
        @SerializedName("Title")
        private String title;
        @SerializedName("COrder")
        private Integer cOrder;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getCOrder() {
            return cOrder;
        }

        public void setCOrder(Integer cOrder) {
            this.cOrder = cOrder;
        }
    }

    /**
     * One travel result, mapped key for key with no derived values, so each field holds exactly
     * what the server sent or null.
     */
    public static class TravelResultData {
        @SerializedName("Id")
        private Integer id;
        @SerializedName("TravelId")
        private String travelId;
        @SerializedName("TopImg")
        private String topImg;
        @SerializedName("Title")
        private String title;
        /**
         * The annotation string decides the match, so it must stay spelled as "SubTitile" for this
         * field to be filled; the field and accessor names follow the same spelling.
         */
        @SerializedName("SubTitile")
        private String subTitile;
        @SerializedName("Bourn")
        private String bourn;
        @SerializedName("TravelDes")
        private String travelDes;
        /**
         * The times are parsed into Long; a JSON value with a fractional part, or one beyond the
         * long range, makes Gson throw while parsing the whole reply.
         */
        @SerializedName("ProductStartTime")
        private Long productStartTime;
        /**
         * A separate text form of the start time supplied by the server; nothing here keeps it in
         * step with productStartTime.
         */
        @SerializedName("ProductStartTimeStr")
        private String productStartTimeStr;
        @SerializedName("ProductEndTime")
        private Long productEndTime;
        /**
         * Integer: a fractional JSON number such as 3.5 fails the parse here, whereas the Float
         * fields productMoney and bookPrice accept fractions.
         */
        @SerializedName("ProductTerm")
        private Integer productTerm;
        /**
         * Float takes both whole and fractional JSON numbers; for example 1999 becomes 1999.0f.
         */
        @SerializedName("ProductMoney")
        private Float productMoney;
        /**
         * The Travel* fields that follow are plain strings taken as sent; no structure is parsed
         * out of them here.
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
        @SerializedName("Bookings")
        private String bookings;
        /**
         * Repeats the city, country and continent keys of CityListData and CountryData, and adds
         * their titles in the three fields after them.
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
         * Long, like the product times, so the same parse rules apply.
         */
        @SerializedName("AddTime")
        private Long addTime;
        @SerializedName("UpdateTime")
        private Long updateTime;
        @SerializedName("BookPrice")
        private Float bookPrice;
        /**
         * Matched by the key "SuportCount" as written in the annotation, not by the field name.
         */
        @SerializedName("SuportCount")
        private Integer suportCount;
        @SerializedName("SuportId")
        private String suportId;
        /**
         * Boxed Integer rather than boolean, so any numeric value sent is kept as is and an absent
         * key gives null.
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
}
