/*
 * Holds the details of one shared resource as parsed from JSON: the creator object, location text,
 * fee and unit, member cap, pictures, rich content, applicants, join count and collection state.
 * On top of the plain fields, getDescriptionList turns the JSON text in description into
 * ContentInEditorTextDto items. getPicture1 gives the first picture or null, and noFirstFriends
 * reports whether the creator's FirstFriends list is missing or empty.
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

/**
 * 资源共享详细
 */
public class ShareDetailInfoData implements Serializable {
    @SerializedName("Id")
    private Integer id;

    @SerializedName("Title")
    private String title;

    @SerializedName("CreateAt")
    private String createAt;

    /**
     * ShareListRespDto.ShareInfo reads an Integer user id under the same "Creater" key, while here
     * it is a CreaterInfo object, so the two shapes are not interchangeable.
     */
    @SerializedName("Creater")
    private CreaterInfo creater; // 创建者信息

    @SerializedName("CountyName")
    private String countyName; // 区县

    @SerializedName("CityName")
    private String cityName; // 市

    @SerializedName("DetailAddress")
    private String detailAddress;

    @SerializedName("Fee")
    private String fee;

    @SerializedName("Unit")
    private String unit;

    @SerializedName("PersonLimit")
    private Integer personLimit; // 人数上限，0为不限

    @SerializedName("Pictures")
    private List<String> pictures;

    @SerializedName("Description")
    private String description; // 图文内容（JSON）

    @SerializedName("Members")
    private List<ShareMemberInfo> members;

    @SerializedName("HasJoinCount")
    private Integer hasJoinCount;

    /**
     * The -1 initializer survives when the key is absent, since Gson builds the object through its
     * no-argument constructor; an explicit JSON null still sets it to null.
     */
    @SerializedName("HasCollected")
    private Integer hasCollected = -1; // 收藏ID，未收藏时为-1

    @SerializedName("TourAddressID")
    private Integer tourAddressID;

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

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public CreaterInfo getCreater() {
        return creater;
    }

    public void setCreater(CreaterInfo creater) {
        this.creater = creater;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getPersonLimit() {
        return personLimit;
    }

    public void setPersonLimit(Integer personLimit) {
        this.personLimit = personLimit;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ShareMemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<ShareMemberInfo> members) {
        this.members = members;
    }

    public Integer getHasJoinCount() {
        return hasJoinCount;
    }

    public void setHasJoinCount(Integer hasJoinCount) {
        this.hasJoinCount = hasJoinCount;
    }

    public Integer getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(Integer hasCollected) {
        this.hasCollected = hasCollected;
    }

    public Integer getTourAddressID() {
        return tourAddressID;
    }

    public void setTourAddressID(Integer tourAddressID) {
        this.tourAddressID = tourAddressID;
    }

    /**
     * 图文内容（JSON）转换为列表。解析失败时返回null。
     */
    public List<ContentInEditorTextDto> getDescriptionList() {
        // Starts as null, so a blank description and a parse failure both return null; callers
        // must check before iterating.
        List<ContentInEditorTextDto> list = null;
        if (StringUtils.isNotBlank(description)) {
            try {
                // The anonymous TypeToken subclass keeps the element type ContentInEditorTextDto,
                // which erasure would otherwise drop, so the parse yields typed list items.
                list = GsonKit.fromJson(description, new TypeToken<List<ContentInEditorTextDto>>(){}.getType());
            } catch (Exception ex) {
                // Any exception is logged under the "yuetu.app" tag and swallowed, leaving list
                // null.
                Log.e("yuetu.app", "JSON解析异常。", ex);
            }
        }
        return list;
    }

    public String getPicture1() {
        // Checks for null and size before get(0), so an absent or empty list gives null instead of
        // an exception; e.g. ["a.jpg","b.jpg"] gives "a.jpg".
        return pictures != null && pictures.size() > 0 ? pictures.get(0) : null;
    }

    public boolean noFirstFriends() {
        // The || chain stops at the first true test, so getFirstFriends() is called only once
        // getCreater() is known to be non-null, and size() only on a non-null list.
        return getCreater() == null ||
                getCreater().getFirstFriends() == null ||
                getCreater().getFirstFriends().size() == 0;
    }
}
