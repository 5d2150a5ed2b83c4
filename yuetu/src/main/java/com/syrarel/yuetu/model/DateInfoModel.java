/*
 * Maps a home page engagement to an ActiveAndroid row in the date_info table and back. The second
 * constructor flattens the server DTO into columns. It turns the picture list into one string and
 * the member list into a comma-joined string of head images, and convertDto expands those strings
 * back into lists. The login customer id is written on the way in but is not carried into the DTO
 * on the way out, so it exists only on the stored row.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.responsedto.EngagementMemberInfo;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cached copy of a home page DateInfo. The copy is lossy: it keeps only the first picture,
 * and for members only their head images.
 */
@Table(name = "date_info")
public class DateInfoModel extends Model {

    /**
     * ActiveAndroid creates rows through this no-argument constructor when it loads them from the
     * database, so it must stay even though it sets nothing.
     */
    public DateInfoModel() {

    }

    /**
     * Builds a row from the server DTO and tags it with the given login customer id.
     */
    public DateInfoModel(HomepageEngagementRespDto.DateInfo date, String loginCustomerId) {
        // The owner tag is not a DTO field, and convertDto never reads it back.
        setLoginCustomerId(loginCustomerId);
        // The server id goes into its own date_id column, kept apart from the row id that Model
        // assigns on save.
        setDate_id(date.getId());
        setTitle(date.getTitle());
        setDateTime(date.getDateTime());
        setTourAddressID(date.getTourAddressID());
        setStrategyId(date.getStrategyId());
        setLatitude(date.getLatitude());
        setLongitude(date.getLongitude());
        setAddress(date.getAddress());
        setSingleFee(date.getSingleFee());
        setPersonLimit(date.getPersonLimit());
        setType(date.getType());
        setDescription(date.getDescription());
        setCreateAt(date.getCreateAt());
        // Only the first picture is kept. A null or empty list leaves pictures null.
        if(date.getPictures() != null && date.getPictures().size() > 0){
            // For example, pictures [p1.jpg, p2.jpg] stores just p1.jpg, and convertDto later
            // returns [p1.jpg].
            setPictures(date.getPictures().get(0));
        }
        setCreater(date.getCreater());
        setHasMembers(date.getHasMembers());
        setName(date.getName());
        setHeadimg(date.getHeadimg());
        setTribeId(date.getTribeId());
        setIsDeleted(date.getIsDeleted());
        setPoiid(date.getPoiid());
        // Member head images are joined with commas, for example members a.png and b.png become
        // "a.png,b.png". convertDto splits on commas, so an image value containing a comma would
        // come back as two members.
        if(date.getMembers() != null && date.getMembers().size() > 0){
            // Starts empty rather than null, and the i == 0 branch overwrites it, so the joined
            // string never begins with a comma.
            String memberHeadimgStr = "";
            for(int i = 0; i < date.getMembers().size(); i++){
                // A null head image becomes an empty string because String.concat throws on a null
                // argument, and the first branch would otherwise store null. Trace: head images
                // null and b.png give ",b.png".
                String headImg = date.getMembers().get(i).getHeadImg() == null ? "" : date.getMembers().get(i).getHeadImg();
                if(i == 0){
                    memberHeadimgStr = headImg;
                }else{
                    memberHeadimgStr = memberHeadimgStr.concat(",").concat(headImg);
                }
            }
            // With null or no members this is never reached and the column stays null, so
            // convertDto leaves members null rather than an empty list. One member with a null
            // head image stores an empty string instead, which convertDto turns back into one
            // member.
            setMemberHeadimg(memberHeadimgStr);
        }
    }

    /**
     * Rebuilds the DTO from the cached row. Pictures come back as a one-element list. Members come
     * back with only a head image set. A blank pictures column or a null member column leaves that
     * list null.
     */
    public HomepageEngagementRespDto.DateInfo convertDto() {
        // A new DTO is built on each call, and the lists it gets are new too, so editing it does
        // not change this row.
        HomepageEngagementRespDto.DateInfo date = new HomepageEngagementRespDto.DateInfo();
        date.setId(getDate_id());
        date.setTitle(getTitle());
        date.setDateTime(getDateTime());
        date.setTourAddressID(getTourAddressID());
        date.setStrategyId(getStrategyId());
        date.setLatitude(getLatitude());
        date.setLongitude(getLongitude());
        date.setAddress(getAddress());
        date.setSingleFee(getSingleFee());
        date.setPersonLimit(getPersonLimit());
        date.setType(getType());
        date.setDescription(getDescription());
        date.setCreateAt(getCreateAt());
        // The constructor leaves pictures null when there were none, so that case gives a null
        // list here, not an empty one.
        if(StringKit.isNotBlank(getPictures())){
            List<String> picturesLs = new ArrayList<String>();
            picturesLs.add(getPictures());
            date.setPictures(picturesLs);
        }
        date.setCreater(getCreater());
        date.setHasMembers(getHasMembers());
        date.setName(getName());
        date.setHeadimg(getHeadimg());
        date.setTribeId(getTribeId());
        date.setIsDeleted(getIsDeleted());
        date.setPoiid(getPoiid());
        // Only null skips the list. The empty string stored for a single member with a null head
        // image still splits into one element, which gives a one-member list.
        if(getMemberHeadimg() != null){
            // Empty head images are kept, so "a.png," yields two members, the second without one.
            String[] memberHeadimg = getMemberHeadimg().split(",", -1);
            List<EngagementMemberInfo> memberInfos = new ArrayList<EngagementMemberInfo>();
            for(int i = 0; i < memberHeadimg.length; i++){
                // Each rebuilt member has only its head image set. Every other member field keeps
                // whatever the no-argument constructor leaves.
                EngagementMemberInfo info = new EngagementMemberInfo();
                info.setHeadImg(memberHeadimg[i]);
                memberInfos.add(info);
            }
            date.setMembers(memberInfos);
        }
        // Columns with no DTO counterpart, the login customer id and the Model row id, are dropped
        // here.
        return date;
    }

    /**
     * Server-side engagement id, copied from DateInfo.getId and returned through setId in
     * convertDto.
     */
    @Column(name = "date_id")
    private Integer date_id;

    @Column(name = "title")
    private String title;

    @Column(name = "dateTime")
    private String dateTime;

    @Column(name = "tourAddressID")
    private String tourAddressID;

    @Column(name = "strategyId")
    private String strategyId;

    @Column(name = "latitude")
    private String latitude;

    @Column(name = "longitude")
    private String longitude;

    @Column(name = "address")
    private String address;

    @Column(name = "singleFee")
    private String singleFee;

    @Column(name = "personLimit")
    private Integer personLimit;

    @Column(name = "type")
    private String type;

    @Column(name = "description")
    private String description;

    @Column(name = "createAt")
    private String createAt;

    /**
     * Holds one picture path, the first of the DTO's list, or null when that list was null or
     * empty.
     */
    @Column(name = "pictures")
    private String pictures;

    @Column(name = "creater")
    private Integer creater;

    @Column(name = "hasMembers")
    private Integer hasMembers;

    @Column(name = "name")
    private String name;

    @Column(name = "headimg")
    private String headimg;

    @Column(name = "tribeId")
    private Integer tribeId;

    @Column(name = "isDeleted")
    private Integer isDeleted;

    @Column(name = "poiid")
    private String poiid;

    /**
     * Comma-joined member head images in member order. Null means the DTO had no members.
     */
    @Column(name = "memberHeadimg")
    private String memberHeadimg;

    /**
     * Id of the logged-in customer this cached row was saved for, as passed to the constructor.
     */
    @Column(name = "login_customer_id")
    private String loginCustomerId;

    public Integer getDate_id() {
        return date_id;
    }

    public void setDate_id(Integer date_id) {
        this.date_id = date_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTourAddressID() {
        return tourAddressID;
    }

    public void setTourAddressID(String tourAddressID) {
        this.tourAddressID = tourAddressID;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSingleFee() {
        return singleFee;
    }

    public void setSingleFee(String singleFee) {
        this.singleFee = singleFee;
    }

    public Integer getPersonLimit() {
        return personLimit;
    }

    public void setPersonLimit(Integer personLimit) {
        this.personLimit = personLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public Integer getCreater() {
        return creater;
    }

    public void setCreater(Integer creater) {
        this.creater = creater;
    }

    public Integer getHasMembers() {
        return hasMembers;
    }

    public void setHasMembers(Integer hasMembers) {
        this.hasMembers = hasMembers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public Integer getTribeId() {
        return tribeId;
    }

    public void setTribeId(Integer tribeId) {
        this.tribeId = tribeId;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getMemberHeadimg() {
        return memberHeadimg;
    }

    public void setMemberHeadimg(String memberHeadimg) {
        this.memberHeadimg = memberHeadimg;
    }

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }
}
