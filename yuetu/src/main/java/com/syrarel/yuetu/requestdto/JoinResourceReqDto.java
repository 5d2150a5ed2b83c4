/*
 * Gson body for applying to a shared resource; each field is written under its @SerializedName
 * key.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

/**
 * 申请资源共享（由Gson转换为JSON发送）
 */
public class JoinResourceReqDto
{
    /**
     * A boxed Integer, so a missing id stays null and is left out under Gson's default settings.
     */
    @SerializedName("Id")
    private Integer id;

    /**
     * A primitive int, written as a JSON number and as 0 when never set, unlike the string count
     * in the appointment-join body.
     */
    @SerializedName("PersonCount")
    private int personCount;

    @SerializedName("Name")
    private String name;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Headimg")
    private String headimg;

    /**
     * Plain text; this class applies no date format, so the caller's string is sent unchanged.
     */
    @SerializedName("DateTime")
    private String dateTime;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public int getPersonCount()
    {
        return personCount;
    }

    public void setPersonCount(int personCount)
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

    public String getHeadimg()
    {
        return headimg;
    }

    public void setHeadimg(String headimg)
    {
        this.headimg = headimg;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }
}
