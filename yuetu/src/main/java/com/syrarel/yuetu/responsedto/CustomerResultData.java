/*
 * Holds publisher data as Gson reads it from a tour or comment reply; convert copies all eight
 * values into a new LoginData.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 约途、评论的发布者
 */
public class CustomerResultData implements Serializable {
    /**
     * The JSON key "ID" maps to the field iD. This numeric id is separate from the string
     * CustomerID and LoginID, and a missing ID stays 0 because an int cannot be null.
     */
    @SerializedName("ID")
    private int iD;

    @SerializedName("CustomerID")
    private String customerID;

    @SerializedName("LoginID")
    private String loginID;

    @SerializedName("Commend")
    private String commend;

    @SerializedName("Name")
    private String name;

    @SerializedName("City")
    private String city;

    @SerializedName("Sex")
    private String sex;

    @SerializedName("Headimg")
    private String headimg;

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

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    /**
     * 转换为用户信息
     */
    public LoginData convert() {
        // Each call builds a fresh LoginData, so later edits to this object do not reach it; the
        // two only share String instances, which cannot change.
        LoginData data = new LoginData();
        // Fields are copied one by one, so a field added to both this class and LoginData must
        // also be copied here or it is silently dropped.
        data.setID(iD);
        data.setCustomerID(customerID);
        data.setLoginID(loginID);
        data.setCommend(commend);
        data.setName(name);
        data.setCity(city);
        data.setSex(sex);
        data.setHeadimg(headimg);
        return data;
    }
}
