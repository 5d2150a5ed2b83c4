/*
 * Holds one user's profile as parsed from JSON; the login, profile-update and friend-list
 * responses in this package all reuse it. Besides plain fields it acts as a
 * BaseAlphaIndexListAdapter item, handing its name over as the index value. It sorts by the
 * initial key of that name with "#" last, the same rule GetContactinfoRespDto.Data uses.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class LoginData implements Serializable, BaseAlphaIndexListAdapter.IndexListItem, Comparable<LoginData> {
    /**
     * Primitive int, so a missing "ID" key reads as 0; its getter and setter are spelled getID and
     * setID.
     */
    @SerializedName("ID")
    private int iD; // 用户ID

    @SerializedName("CustomerID")
    private String customerID; // 客户ID（IM的用户ID）

    @SerializedName("LoginID")
    private String loginID;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Name")
    private String name;

    @SerializedName("Headimg")
    private String headimg;

    @SerializedName("Sex")
    private String sex; // 1 女, 2 男

    @SerializedName("City")
    private String city;

    @SerializedName("Commend")
    private String commend; // 签名

    @SerializedName("Status")
    private Integer status;

    @SerializedName("UserType")
    private Integer userType;

    @SerializedName("DevID")
    private String devID;

    /**
     * Both timestamps are boxed Long, so they stay null when absent; this class attaches no unit
     * to them.
     */
    @SerializedName("CreateTimeLong")
    private Long createTimeLong;

    @SerializedName("UpdateTimeLong")
    private Long updateTimeLong;

    /**
     * Read from "SessionId" and carried along with the rest of the object whenever LoginData goes
     * through Java serialization.
     */
    @SerializedName("SessionId")
    private String sessionId;

    /**
     * IsFriend has a getter but no setter, so only Gson's reflective filling sets it, and a
     * missing key leaves false.
     */
    @SerializedName("IsFriend")
    private boolean friend;

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCommend() {
        return commend;
    }

    public void setCommend(String commend) {
        this.commend = commend;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public Long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(Long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public Long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(Long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isFriend() {
        return friend;
    }

    @Override
    public String getIndexValue() {
        // Returns the raw name; compareTo works on the getAlpha key of this same field, so both
        // views of an entry follow one value.
        return name;
    }

    /**
     * 按姓名的首字母排序，"#"排在最后
     */
    @Override
    public int compareTo(LoginData another) {
        // Names are reduced to keys by StringUtils.getAlpha; entries with the same key compare as
        // 0, so a stable sort keeps their incoming order.
        String alpha = StringUtils.getAlpha(name);
        String anotherAlpha = StringUtils.getAlpha(another.getName());
        if ("#".equals(alpha)) {
            // This key is "#": 0 against another "#", else 1, so e.g. "#" against "M" places this
            // entry after.
            return "#".equals(anotherAlpha) ? 0 : 1;
        }
        if ("#".equals(anotherAlpha)) {
            // Only the other key is "#", so this entry goes before it.
            return -1;
        }
        // Neither key is "#", so String order applies, e.g. "B" against "A" returns 1.
        return alpha.compareTo(anotherAlpha);
    }
}
