/*
 * Caches entries of the resource share list in an ActiveAndroid table, tagged with a customer id
 * passed in when the row is built. The DTO constructor flattens a share: the picture list becomes
 * its first URL, and the member list becomes a comma-joined string of head images. convertDto
 * reverses this into a new ShareInfo. A round trip therefore keeps at most one picture and, for
 * each member, only the head image, while the member count is preserved.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.responsedto.ShareListRespDto;
import com.syrarel.yuetu.responsedto.ShareMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源共享一览的缓存（图片只保存第一张，参加者只保存头像）
 */
@Table(name = "share_info")
public class ShareInfoModel extends Model {
    @Column(name = "share_id")
    private Integer shareId;

    @Column(name = "title")
    private String title;

    /**
     * Creation time, latitude and longitude are kept as the strings the DTO supplies, without
     * parsing.
     */
    @Column(name = "createAt")
    private String createAt;

    @Column(name = "creater")
    private Integer creater;

    @Column(name = "createrName")
    private String createrName;

    @Column(name = "createrHeadImg")
    private String createrHeadImg;

    @Column(name = "countyName")
    private String countyName;

    @Column(name = "cityName")
    private String cityName;

    @Column(name = "detailAddress")
    private String detailAddress;

    @Column(name = "latitude")
    private String latitude;

    @Column(name = "longitude")
    private String longitude;

    @Column(name = "personLimit")
    private Integer personLimit;

    @Column(name = "hasJoinCount")
    private Integer hasJoinCount;

    /**
     * Holds a single URL, the first of the share's picture list, or null when that list was null
     * or empty.
     */
    @Column(name = "pictures")
    private String pictures;

    /**
     * Head images of all members joined by commas in list order; a member without one leaves an
     * empty slot, so three members with heads a, null and b are stored as a,,b.
     */
    @Column(name = "memberHeadimg")
    private String memberHeadimg;

    @Column(name = "tourAddressID")
    private Integer tourAddressID;

    /**
     * Copied from the constructor's second argument; the DTO does not carry it, and convertDto
     * does not return it.
     */
    @Column(name = "login_customer_id")
    private String loginCustomerId;

    /**
     * Needed so ActiveAndroid can create instances when it loads rows.
     */
    public ShareInfoModel() {
    }

    public ShareInfoModel(ShareListRespDto.ShareInfo share, String loginCustomerId) {
        setLoginCustomerId(loginCustomerId);
        setShareId(share.getId());
        setTitle(share.getTitle());
        setCreateAt(share.getCreateAt());
        setCreater(share.getCreater());
        setCreaterName(share.getCreaterName());
        setCreaterHeadImg(share.getCreaterHeadImg());
        setCountyName(share.getCountyName());
        setCityName(share.getCityName());
        setDetailAddress(share.getDetailAddress());
        setLatitude(share.getLatitude());
        setLongitude(share.getLongitude());
        setPersonLimit(share.getPersonLimit());
        setHasJoinCount(share.getHasJoinCount());
        setTourAddressID(share.getTourAddressID());
        // The null and size checks keep get(0) from failing on a missing or empty list.
        if (share.getPictures() != null && share.getPictures().size() > 0) {
            setPictures(share.getPictures().get(0));
        }
        // 参加者的头像以逗号连接
        if (share.getMembers() != null && share.getMembers().size() > 0) {
            StringBuilder headimgs = new StringBuilder();
            for (ShareMemberInfo member : share.getMembers()) {
                // A comma goes before every entry except the first, so n members give n-1 commas.
                if (headimgs.length() > 0) {
                    headimgs.append(",");
                }
                // Writing an empty string for a null head image keeps the slot, so member
                // positions and count survive the split in convertDto.
                headimgs.append(member.getHeadImg() == null ? "" : member.getHeadImg());
            }
            setMemberHeadimg(headimgs.toString());
        }
    }

    /**
     * Builds a fresh DTO from the cached columns. Pictures and members are set only when something
     * was cached, and otherwise stay unset rather than becoming empty lists.
     */
    public ShareListRespDto.ShareInfo convertDto() {
        ShareListRespDto.ShareInfo share = new ShareListRespDto.ShareInfo();
        share.setId(getShareId());
        share.setTitle(getTitle());
        share.setCreateAt(getCreateAt());
        share.setCreater(getCreater());
        share.setCreaterName(getCreaterName());
        share.setCreaterHeadImg(getCreaterHeadImg());
        share.setCountyName(getCountyName());
        share.setCityName(getCityName());
        share.setDetailAddress(getDetailAddress());
        share.setLatitude(getLatitude());
        share.setLongitude(getLongitude());
        share.setPersonLimit(getPersonLimit());
        share.setHasJoinCount(getHasJoinCount());
        share.setTourAddressID(getTourAddressID());
        // A one-picture list is rebuilt only when the stored value passes StringKit.isNotBlank.
        if (StringKit.isNotBlank(getPictures())) {
            List<String> pictureList = new ArrayList<String>();
            pictureList.add(getPictures());
            share.setPictures(pictureList);
        }
        // Null means the share had no members when cached; an empty string still means one member
        // without a head image.
        if (getMemberHeadimg() != null) {
            List<ShareMemberInfo> members = new ArrayList<ShareMemberInfo>();
            // The limit of -1 keeps trailing empty strings: a,, splits into three entries, while
            // split(",") would drop the empties and give one.
            for (String headimg : getMemberHeadimg().split(",", -1)) {
                ShareMemberInfo member = new ShareMemberInfo();
                // Empty slots turn back into null, matching the null-to-empty step in the
                // constructor.
                member.setHeadImg(headimg.isEmpty() ? null : headimg);
                members.add(member);
            }
            share.setMembers(members);
        }
        return share;
    }

    public Integer getShareId() {
        return shareId;
    }

    public void setShareId(Integer shareId) {
        this.shareId = shareId;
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

    public Integer getCreater() {
        return creater;
    }

    public void setCreater(Integer creater) {
        this.creater = creater;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterHeadImg() {
        return createrHeadImg;
    }

    public void setCreaterHeadImg(String createrHeadImg) {
        this.createrHeadImg = createrHeadImg;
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

    public Integer getPersonLimit() {
        return personLimit;
    }

    public void setPersonLimit(Integer personLimit) {
        this.personLimit = personLimit;
    }

    public Integer getHasJoinCount() {
        return hasJoinCount;
    }

    public void setHasJoinCount(Integer hasJoinCount) {
        this.hasJoinCount = hasJoinCount;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getMemberHeadimg() {
        return memberHeadimg;
    }

    public void setMemberHeadimg(String memberHeadimg) {
        this.memberHeadimg = memberHeadimg;
    }

    public Integer getTourAddressID() {
        return tourAddressID;
    }

    public void setTourAddressID(Integer tourAddressID) {
        this.tourAddressID = tourAddressID;
    }

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }
}
