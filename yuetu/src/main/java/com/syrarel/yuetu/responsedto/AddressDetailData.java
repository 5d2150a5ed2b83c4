/*
 * Holds the detail of one scenic spot as Gson decodes it from a JSON response, with each field
 * bound through @SerializedName to a PascalCase key such as MainTitle or TourPrice. Scalars use
 * boxed types, so a key missing from the JSON leaves the field null instead of zero, and callers
 * must null-check before unboxing. Images and tags arrive as lists of the nested AddressImgsData
 * and AddressTagsData types, while profiles reuse GetTourTravelRespDto.AddressProfilesData. The
 * outer class and both nested classes implement Serializable, so the object and those two kinds of
 * list entry can go through Java serialization.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * <p>文件描述：景点详情的Data<p>
 */
public class AddressDetailData implements Serializable{
    /**
     * 主标题
     */
    @SerializedName("MainTitle")
    private String mainTitle;
    /**
     * 副标题
     */
    @SerializedName("SubTitle")
    private String subTitle;
    /**
     * 名称
     */
    @SerializedName("AddressName")
    private String addressName;
    /**
     * 景点详情
     */
    @SerializedName("AddressInfo")
    private String addressInfo;
    /**
     * 评分
     */
    @SerializedName("Star")
    private Integer star;
    /**
     * 电话
     */
    @SerializedName("Tel")
    private String tel;
    /**
     * 营业时间
     */
    @SerializedName("BusinessHours")
    private String businessHours;
    /**
     * 规模
     */
    @SerializedName("Scale")
    private String scale;
    /**
     * 预约
     */
    @SerializedName("Bespeak")
    private String bespeak;
    /**
     * POIID
     */
    @SerializedName("Poiid")
    private String poiid;
    /**
     * 经度
     */
    @SerializedName("Longitude")
    private Double longitude;
    /**
     * 纬度
     */
    @SerializedName("Latitude")
    private Double latitude;

    /**
     * 我来门票价
     */
    @SerializedName("TourPrice")
    private Double tourPrice;
    /**
     * 市场价
     */
    @SerializedName("MarketPrice")
    private Double marketPrice;
    /**
     * 现在是否关注了
     */
    @SerializedName("IsPraise")
    private Integer isPraise;
    /**
     * 景点详情参照的地址tourAddressID
     */
    @SerializedName("TourAddressID")
    private Integer tourAddressID;



    /**
     * 景点图片集合
     */
    @SerializedName("AddressImgs")
    private List<AddressImgsData> addressImgs;
    /**
     * 景点标签集合（在地图列表中显示的Tag）
     */
    @SerializedName("AddressTags")
    private List<AddressTagsData> addressTags;
    /**
     * 我来点评
     */
    @SerializedName("AddressProfiles")
    private List<GetTourTravelRespDto.AddressProfilesData> addressProfiles;

    /**
     * Returns the TourAddressID that the detail refers to, or null when the response omitted that
     * key.
     */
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

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * Star is an Integer rating that is null when absent, so unboxing it into an int without a
     * check throws NullPointerException.
     */
    public Integer getStar() {
        return star;
    }

    public void setStar(Integer star) {
        this.star = star;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getBespeak() {
        return bespeak;
    }

    public void setBespeak(String bespeak) {
        this.bespeak = bespeak;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    /**
     * Coordinates are Doubles here, while AppointmentInfoData keeps its own Longitude and Latitude
     * as Strings, so moving values between the two needs parsing or formatting.
     */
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

    /**
     * TourPrice and MarketPrice are separate Doubles that are each read straight from their own
     * key; neither is derived from the other, and either may be null.
     */
    public Double getTourPrice() {
        return tourPrice;
    }

    public void setTourPrice(Double tourPrice) {
        this.tourPrice = tourPrice;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(Double marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * IsPraise is an Integer flag that is stored exactly as sent; this class gives no meaning to
     * particular values and may return null.
     */
    public Integer getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
    }

    public List<AddressImgsData> getAddressImgs() {
        return addressImgs;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through this object; the other list setters behave the same way.
     */
    public void setAddressImgs(List<AddressImgsData> addressImgs) {
        this.addressImgs = addressImgs;
    }

    public List<AddressTagsData> getAddressTags() {
        return addressTags;
    }

    public void setAddressTags(List<AddressTagsData> addressTags) {
        this.addressTags = addressTags;
    }

    /**
     * Entries use GetTourTravelRespDto.AddressProfilesData, a type nested in another response
     * class, so changes to that class also change how this list decodes.
     */
    public List<GetTourTravelRespDto.AddressProfilesData> getAddressProfiles() {
        return addressProfiles;
    }

    public void setAddressProfiles(List<GetTourTravelRespDto.AddressProfilesData> addressProfiles) {
        this.addressProfiles = addressProfiles;
    }

    /**
     * <p>文件描述：景点图片集合<p>
     */
public static class  AddressImgsData implements Serializable{
    /**
     * Image id read from AddressImgID; it is null when absent.
     */
    @SerializedName("AddressImgID")
    private Integer addressImgID;
    /**
     * Image address kept as the raw string from ImgUrl; nothing here checks or completes it.
     */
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
     * <p>文件描述：景点标签<p>
     */
    public static class AddressTagsData implements Serializable{
        /**
         * Tag id read from AddressTagID.
         */
        @SerializedName("AddressTagID")
        private Integer addressTagID;
        /**
         * Tag text read from the key TabContent; Gson matches the annotation string exactly, so
         * any other key leaves this field null.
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
}
