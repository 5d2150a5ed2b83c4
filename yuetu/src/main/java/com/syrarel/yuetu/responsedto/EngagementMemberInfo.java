/*
 * Gson-mapped record of one person joining an engagement, with the member's account fields next to
 * the contact name and phone given for that sign-up.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 约会的参加者
 */
public class EngagementMemberInfo implements Serializable {
    /**
     * id identifies this entry and is separate from memberId; both are ints, so a missing key
     * reads as 0.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("MemberId")
    private int memberId; // 参加者的用户ID

    @SerializedName("MemberName")
    private String memberName;

    @SerializedName("Name")
    private String name; // 联系人

    @SerializedName("Phone")
    private String phone;

    /**
     * The JSON key is "Headimg" with a lower-case i, while the field is headImg.
     */
    @SerializedName("Headimg")
    private String headImg;

    /**
     * A boxed Integer, so a missing PersonCount reads as null and must be checked before unboxing.
     */
    @SerializedName("PersonCount")
    private Integer personCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getPersonCount() {
        return personCount;
    }

    public void setPersonCount(Integer personCount) {
        this.personCount = personCount;
    }
}
