/*
 * Carries one appointment activity that Gson decodes from a response's Data object: its title,
 * time, place, fee, person limit, creator, members, pictures and group chat fields. Most members
 * are plain accessors, and three derive values: getDescriptionList parses the Description string
 * as a JSON array, noFirstFriends tests the creator's FirstFriends list, and getPicture1 picks the
 * first picture. None of them caches a result, so each call reads the current fields. Coordinates
 * and times stay as Strings exactly as sent.
 */
package com.syrarel.yuetu.responsedto;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class AppointmentInfoData implements Serializable {

    @SerializedName("Id")
    private Integer id;

    @SerializedName("Title")
    private String title;

    @SerializedName("DateTime")
    private String dateTime;

    @SerializedName("Longitude")
    private String longitude;

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Poiid")
    private String poiid;

    @SerializedName("TourAddressID")
    private Integer tourAddressID;

    @SerializedName("CreateAt")
    private String createAt;

    @SerializedName("Address")
    private String address;

    @SerializedName("SingleFee")
    private Double singleFee;

    @SerializedName("PersonLimit")
    private Integer personLimit;

    /**
     * CurrentTime is kept as the raw string; nothing in this class parses it or compares it with
     * DateTime.
     */
    @SerializedName("CurrentTime")
    private String currentTime;

    // 活动类型
    @SerializedName("Type")
    private String type;

    /**
     * 描述
     */
    @SerializedName("Description")
    private String description;

    /**
     * 图片列表
     */
    @SerializedName("Pictures")
    private List<String> pictures;

    /**
     * 创建者信息
     */
    @SerializedName("Creater")
    private CreaterInfo creater;

    /**
     * 是否有人参加
     */
    @SerializedName("HasMembers")
    private Integer hasMembers;

    /**
     * 群聊名称
     */
    @SerializedName("Name")
    private String name;

    /**
     * 群聊头像
     */
    @SerializedName("Headimg")
    private String headimg;

    /**
     * Group id read from TribeId and kept as a String.
     */
    @SerializedName("TribeId")
    private String tribeId;

    /**
     * 参加活动成员列表
     */
    @SerializedName("Members")
    private List<EngagementMemberInfo> members;

    /**
     * 活动是否采集
     */
    @SerializedName("HasCollected")
    private Integer hasCollected = -1;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Returns -1 when HasCollected was absent, because Gson builds the object through its no-arg
     * constructor and the field initializer runs; an explicit JSON null still overwrites it with
     * null.
     */
    public Integer getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(Integer hasCollected) {
        this.hasCollected = hasCollected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public Integer getTourAddressID() {
        return tourAddressID;
    }

    public void setTourAddressID(Integer tourAddressID) {
        this.tourAddressID = tourAddressID;
    }

    /**
     * Latitude and longitude are Strings here, so numeric use needs parsing, which fails on null
     * or non-numeric text.
     */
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

    /**
     * SingleFee is a Double and PersonLimit an Integer; both are null when their keys are missing.
     */
    public Double getSingleFee() {
        return singleFee;
    }

    public void setSingleFee(Double singleFee) {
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

    /**
     * Parses Description as a JSON array of ContentInEditorTextDto and builds a fresh list on each
     * call. It returns null, not an empty list, when Description is blank or when parsing throws;
     * for example, a Description of plain text such as hello fails to parse, is logged under the
     * tag yuetu.app, and yields null.
     */
    public List<ContentInEditorTextDto> getDescriptionList() {
        List<ContentInEditorTextDto> list = null;

        if (StringUtils.isNotBlank(description)) {
            try {
                // The anonymous TypeToken subclass keeps the generic element type at runtime,
                // which erasure would otherwise drop, so Gson builds ContentInEditorTextDto
                // elements instead of generic maps.
                list = GsonKit.fromJson(this.description, new TypeToken<List<ContentInEditorTextDto>>(){}.getType());
            } catch (Exception ex) {
                // Catching Exception keeps malformed text from reaching the caller, and the list
                // stays null.
                Log.e("yuetu.app", "JSON解析异常。", ex);
            }
        }

        return list;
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

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public CreaterInfo getCreater() {
        return creater;
    }

    public void setCreater(CreaterInfo creater) {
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

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public List<EngagementMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<EngagementMemberInfo> members) {
        this.members = members;
    }

    /**
     * Returns true when there is no creator, when the creator's FirstFriends is null, or when that
     * list is empty. The checks short-circuit in this order, so a null creator never reaches
     * getFirstFriends and no NullPointerException is thrown.
     */
    public boolean noFirstFriends() {
        return getCreater() == null ||
                getCreater().getFirstFriends() == null ||
                getCreater().getFirstFriends().size() == 0;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    /**
     * Returns the first picture, or null when Pictures is null or empty; for a list of a and b it
     * returns a.
     */
    public String getPicture1() {
        return pictures != null && pictures.size() > 0 ? pictures.get(0) : null;
    }
}
