/*
 * Gson body for joining an appointment; each field is written under its @SerializedName key.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

/**
 * 报名参加约会（由Gson转换为JSON发送）
 */
public class AppointmentJoinReqDto
{
    /**
     * A boxed Integer, so an unset id stays null, which Gson leaves out under its default settings
     * instead of writing 0.
     */
    @SerializedName("Id")
    private Integer id;

    /**
     * Held as text, unlike the int count in the resource-join body, so it is written as a JSON
     * string.
     */
    @SerializedName("PersonCount")
    private String personCount;

    @SerializedName("Name")
    private String name;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Headimg")
    private String headImg;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getPersonCount()
    {
        return personCount;
    }

    public void setPersonCount(String personCount)
    {
        this.personCount = personCount;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getHeadImg()
    {
        return headImg;
    }

    public void setHeadImg(String headImg)
    {
        this.headImg = headImg;
    }
}
