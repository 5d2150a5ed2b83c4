/*
 * Caches a tour post in the "tour_info" table as one flat row and converts it back. The
 * two-argument constructor copies a TourInfoDto field by field, spreads its image list over nine
 * numbered column pairs, and tags the row with a login customer id supplied by the caller.
 * convertDto reverses this: it rebuilds the customer data and collects the non-blank image pairs,
 * in slot order, into a new image list, stamping each image with the tour's customer and tour ids.
 * badgeId is not touched by either conversion.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.yuetu.responsedto.CustomerResultData;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.utils.StringUtils;

import java.util.ArrayList;

/**
 * 行程数据
 *
 */
@Table(name = "tour_info")
public class TourInfoModel extends Model {
    /**
     * Set only through setBadgeId; neither the DTO constructor nor convertDto reads or writes it.
     */
    @Column(name = "badge_id")
    private String badgeId;
    /**
     * customerID is the string id taken from the DTO itself, while customerCId is the numeric id
     * taken from its CustomerResultData.
     */
    @Column(name = "customer_id")
    private String customerID;
    @Column(name = "customer_name")
    private String customerName;
    @Column(name = "customer_head_img")
    private String customerHeadImg;
    @Column(name = "sex")
    private String sex;
    @Column(name = "city")
    private String city;
    /**
     * commend and the other profile fields above are copied from CustomerResultData, and they stay
     * null when the DTO has none.
     */
    @Column(name = "commend")
    private String commend;
    @Column(name = "customer_cid")
    private int customerCId;
    @Column(name = "login_id")
    private String loginID;
    @Column(name = "tour_id")
    private String tourID;
    @Column(name = "tt_des")
    private String tTDes;
    @Column(name = "tt_address")
    private String tTAddress;
    @Column(name = "from_zip")
    private String fromZip;
    /**
     * The times are copied as longs from the DTO without conversion.
     */
    @Column(name = "tt_add_time")
    private long tTAddTime;
    @Column(name = "tt_update_time")
    private long tTUpdateTime;
    @Column(name = "comment_count")
    private int commentCount;
    @Column(name = "suport_count")
    private int suportCount;
    @Column(name = "suport_id")
    private String suportId;
    @Column(name = "poi")
    private String poi;
    /**
     * coordinate is kept as the DTO's string and passed back unchanged by convertDto.
     */
    @Column(name = "coordinate")
    private String coordinate;
    @Column(name = "poi_id")
    private String poiid;

    /**
     * Nine image slots, where slot n holds the full and small name of image n-1 of the DTO's list.
     */
    @Column(name = "img_name_1")
    private String imageName1;
    @Column(name = "small_img_name_1")
    private String imageNameSmall1;
    @Column(name = "img_name_2")
    private String imageName2;
    @Column(name = "small_img_name_2")
    private String imageNameSmall2;
    @Column(name = "img_name_3")
    private String imageName3;
    @Column(name = "small_img_name_3")
    private String imageNameSmall3;
    @Column(name = "img_name_4")
    private String imageName4;
    @Column(name = "small_img_name_4")
    private String imageNameSmall4;
    @Column(name = "img_name_5")
    private String imageName5;
    @Column(name = "small_img_name_5")
    private String imageNameSmall5;
    @Column(name = "img_name_6")
    private String imageName6;
    @Column(name = "small_img_name_6")
    private String imageNameSmall6;
    @Column(name = "img_name_7")
    private String imageName7;
    @Column(name = "small_img_name_7")
    private String imageNameSmall7;
    @Column(name = "img_name_8")
    private String imageName8;
    @Column(name = "small_img_name_8")
    private String imageNameSmall8;
    @Column(name = "img_name_9")
    private String imageName9;
    @Column(name = "small_img_name_9")
    private String imageNameSmall9;

    /**
     * Supplied by the constructor's caller rather than read from LoginUserDao as MessageModel
     * does.
     */
    @Column(name = "login_customer_id")
    private String loginCustomerId;

    /**
     * Leaves every column at its default; ActiveAndroid instantiates rows through this constructor
     * when loading them.
     */
    public TourInfoModel() {

    }

    /**
     * Precondition: tourInfoDto must be non-null. Scalar fields are copied directly, but the
     * customer block is copied only when getCustomerResult() is present.
     */
    public TourInfoModel(TourInfoDto tourInfoDto, String loginCustomerId) {
        setLoginCustomerId(loginCustomerId);
        setCommentCount(tourInfoDto.getCommentCount());
        setCoordinate(tourInfoDto.getCoordinate());
        if (tourInfoDto.getCustomerResult() != null) {
            setCustomerCId(tourInfoDto.getCustomerResult().getID());
            // customerID is set inside this block even though it comes from the DTO itself, so a
            // DTO without customer data also leaves customerID null.
            setCustomerID(tourInfoDto.getCustomerID());
            setCustomerName(tourInfoDto.getCustomerResult().getName());
            setCustomerHeadImg(tourInfoDto.getCustomerResult().getHeadimg());
            setSex(tourInfoDto.getCustomerResult().getSex());
            setCity(tourInfoDto.getCustomerResult().getCity());
            setCommend(tourInfoDto.getCustomerResult().getCommend());
        }

        setFromZip(tourInfoDto.getFromZip());
        setLoginID(tourInfoDto.getLoginID());
        setPoi(tourInfoDto.getPoi());
        setPoiid(tourInfoDto.getPoiid());
        setSuportCount(tourInfoDto.getSuportCount());
        setSuportId(tourInfoDto.getSuportId());
        // This is the DTO's string tour id; it is copied unchanged and later stamped onto each
        // image by convertDto.
        setTourID(tourInfoDto.getTourID());
        setTTAddress(tourInfoDto.getTTAddress());
        setTTAddTime(tourInfoDto.getTTAddTime());
        setTTDes(tourInfoDto.getTTDes());
        setTTUpdateTime(tourInfoDto.getTTUpdateTime());

        // The switch sends index i to slot i+1; indexes 9 and above match no case and are dropped.
        // For eleven images, slots 1 to 9 are filled and the last two are lost. Names are stored
        // as given, blank ones included, because filtering happens only in convertDto.
        if (tourInfoDto.getImageList() != null && tourInfoDto.getImageList().size() > 0) {
            for (int i = 0; i < tourInfoDto.getImageList().size(); i++) {
                switch (i) {
                    case 0:
                        setImageName1(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall1(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 1:
                        setImageName2(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall2(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 2:
                        setImageName3(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall3(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 3:
                        setImageName4(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall4(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 4:
                        setImageName5(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall5(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 5:
                        setImageName6(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall6(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 6:
                        setImageName7(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall7(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 7:
                        setImageName8(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall8(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                    case 8:
                        setImageName9(tourInfoDto.getImageList().get(i).getImageName());
                        setImageNameSmall9(tourInfoDto.getImageList().get(i).getImageNameSmall());
                        break;
                }
            }
        }
    }

    /**
     * Builds a fresh DTO from the columns. A CustomerResultData is always attached, even for a row
     * built from a DTO without one, so its fields may then be null or 0.
     */
    public TourInfoDto convertDto() {
        TourInfoDto tourInfoDto = new TourInfoDto();

        tourInfoDto.setCustomerID(getCustomerID());
        tourInfoDto.setCommentCount(getCommentCount());
        tourInfoDto.setCoordinate(getCoordinate());
        tourInfoDto.setCustomerResult(new CustomerResultData());
        tourInfoDto.getCustomerResult().setID(getCustomerCId());
        // The nested record's customer id reuses this row's customerID, so both customer ids in
        // the resulting DTO match.
        tourInfoDto.getCustomerResult().setCustomerID((getCustomerID()));
        tourInfoDto.getCustomerResult().setName(getCustomerName());
        tourInfoDto.getCustomerResult().setHeadimg(getCustomerHeadImg());
        tourInfoDto.getCustomerResult().setCity(getCity());
        tourInfoDto.getCustomerResult().setSex(getSex());
        tourInfoDto.getCustomerResult().setCommend(getCommend());

        // The remaining scalar fields mirror the constructor's copies, so a round trip returns the
        // same values for them.
        tourInfoDto.setFromZip(getFromZip());
        tourInfoDto.setLoginID(getLoginID());
        tourInfoDto.setPoi(getPoi());
        tourInfoDto.setPoiid(getPoiid());
        tourInfoDto.setSuportCount(getSuportCount());
        tourInfoDto.setSuportId(getSuportId());
        tourInfoDto.setTourID(getTourID());
        tourInfoDto.setTTAddress(getTTAddress());
        tourInfoDto.setTTAddTime(getTTAddTime());
        tourInfoDto.setTTDes(getTTDes());
        tourInfoDto.setTTUpdateTime(getTTUpdateTime());

        // Slots are added in order 1 to 9 and empty slots are skipped, which compacts the list:
        // with slots 1 and 3 filled and slot 2 blank, slot 3's image ends up at index 1. The first
        // call also creates the list, so getImageList() is non-null after these calls.
        addImageInfo(tourInfoDto, getImageName1(), getImageNameSmall1());
        addImageInfo(tourInfoDto, getImageName2(), getImageNameSmall2());
        addImageInfo(tourInfoDto, getImageName3(), getImageNameSmall3());
        addImageInfo(tourInfoDto, getImageName4(), getImageNameSmall4());
        addImageInfo(tourInfoDto, getImageName5(), getImageNameSmall5());
        addImageInfo(tourInfoDto, getImageName6(), getImageNameSmall6());
        addImageInfo(tourInfoDto, getImageName7(), getImageNameSmall7());
        addImageInfo(tourInfoDto, getImageName8(), getImageNameSmall8());
        addImageInfo(tourInfoDto, getImageName9(), getImageNameSmall9());

        // Runs after all nine addImageInfo calls so every collected image gets the tour's customer
        // and tour ids; running it earlier would leave later images untagged.
        for (TourInfoDto.ImageListData img : tourInfoDto.getImageList()) {
            img.setCustomerID(tourInfoDto.getCustomerID());
            img.setTourID(tourInfoDto.getTourID());
        }
        return tourInfoDto;
    }

    /**
     * Appends one image pair, creating the list on first use. A pair is added only if both names
     * pass StringUtils.isNotBlank, so a slot holding only one of the two names is dropped
     * entirely.
     */
    private void addImageInfo(TourInfoDto tourInfoDto, String imageName, String smallImageName) {
        if (tourInfoDto.getImageList() == null) {
            tourInfoDto.setImageList(new ArrayList<TourInfoDto.ImageListData>());
        }

        if (StringUtils.isNotBlank(imageName) && StringUtils.isNotBlank(smallImageName)) {
            tourInfoDto.getImageList().add(new TourInfoDto.ImageListData(imageName, smallImageName));
        }
    }


    /**
     * The plain accessors that follow change only the in-memory object; ActiveAndroid writes
     * changes only when save() is called.
     */
    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerCId() {
        return customerCId;
    }

    public void setCustomerCId(int customerCId) {
        this.customerCId = customerCId;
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

    public long getTTAddTime() {
        return tTAddTime;
    }

    public void setTTAddTime(long tTAddTime) {
        this.tTAddTime = tTAddTime;
    }

    public long getTTUpdateTime() {
        return tTUpdateTime;
    }

    public void setTTUpdateTime(long tTUpdateTime) {
        this.tTUpdateTime = tTUpdateTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSuportCount() {
        return suportCount;
    }

    public void setSuportCount(int suportCount) {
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

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    /**
     * The numbered image accessors expose the raw slots, which may hold blank names that
     * convertDto skips.
     */
    public String getImageName1() {
        return imageName1;
    }

    public void setImageName1(String imageName1) {
        this.imageName1 = imageName1;
    }

    public String getImageNameSmall1() {
        return imageNameSmall1;
    }

    public void setImageNameSmall1(String imageNameSmall1) {
        this.imageNameSmall1 = imageNameSmall1;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

    public String getImageNameSmall2() {
        return imageNameSmall2;
    }

    public void setImageNameSmall2(String imageNameSmall2) {
        this.imageNameSmall2 = imageNameSmall2;
    }

    public String getImageName3() {
        return imageName3;
    }

    public void setImageName3(String imageName3) {
        this.imageName3 = imageName3;
    }

    public String getImageNameSmall3() {
        return imageNameSmall3;
    }

    public void setImageNameSmall3(String imageNameSmall3) {
        this.imageNameSmall3 = imageNameSmall3;
    }

    public String getImageName4() {
        return imageName4;
    }

    public void setImageName4(String imageName4) {
        this.imageName4 = imageName4;
    }

    public String getImageNameSmall4() {
        return imageNameSmall4;
    }

    public void setImageNameSmall4(String imageNameSmall4) {
        this.imageNameSmall4 = imageNameSmall4;
    }

    public String getImageName5() {
        return imageName5;
    }

    public void setImageName5(String imageName5) {
        this.imageName5 = imageName5;
    }

    public String getImageNameSmall5() {
        return imageNameSmall5;
    }

    public void setImageNameSmall5(String imageNameSmall5) {
        this.imageNameSmall5 = imageNameSmall5;
    }

    public String getImageName6() {
        return imageName6;
    }

    public void setImageName6(String imageName6) {
        this.imageName6 = imageName6;
    }

    public String getImageNameSmall6() {
        return imageNameSmall6;
    }

    public void setImageNameSmall6(String imageNameSmall6) {
        this.imageNameSmall6 = imageNameSmall6;
    }

    public String getImageName7() {
        return imageName7;
    }

    public void setImageName7(String imageName7) {
        this.imageName7 = imageName7;
    }

    public String getImageNameSmall7() {
        return imageNameSmall7;
    }

    public void setImageNameSmall7(String imageNameSmall7) {
        this.imageNameSmall7 = imageNameSmall7;
    }

    public String getImageName8() {
        return imageName8;
    }

    public void setImageName8(String imageName8) {
        this.imageName8 = imageName8;
    }

    public String getImageNameSmall8() {
        return imageNameSmall8;
    }

    public void setImageNameSmall8(String imageNameSmall8) {
        this.imageNameSmall8 = imageNameSmall8;
    }

    public String getImageName9() {
        return imageName9;
    }

    public void setImageName9(String imageName9) {
        this.imageName9 = imageName9;
    }

    public String getImageNameSmall9() {
        return imageNameSmall9;
    }

    public void setImageNameSmall9(String imageNameSmall9) {
        this.imageNameSmall9 = imageNameSmall9;
    }

    /**
     * Set by the DTO constructor from its argument or through this setter; convertDto does not
     * carry it into the DTO.
     */
    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }

    /**
     * customerHeadImg, sex and commend are filled by the DTO constructor only when customer data
     * is present, and convertDto writes them back into CustomerResultData.
     */
    public String getCustomerHeadImg() {
        return customerHeadImg;
    }

    public void setCustomerHeadImg(String customerHeadImg) {
        this.customerHeadImg = customerHeadImg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    /**
     * convertDto writes city back as part of CustomerResultData rather than onto the DTO itself.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
