/*
 * Each @SerializedName gives the capitalised JSON key, so renaming a Java field does not change
 * the wire format. Unlike the RequestDto classes beside it, this class has no toMap, and the whole
 * object, including the pictures list, goes through Gson as it stands. Gson leaves out null fields
 * by default, so unset values are simply absent from the JSON.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发起约会/资源共享的共通项目（由Gson转换为JSON发送）
 */
public class PostESReqDto
{
    @SerializedName("Title")
    private String title;

    /**
     * The list reference is stored and returned as given, not copied, so later changes to the
     * caller's list show up in what is sent.
     */
    @SerializedName("Pictures")
    private List<String> pictures; // 图片（OSS的key）

    @SerializedName("Latitude")
    private String latitude;

    @SerializedName("Longitude")
    private String longitude;

    /**
     * Kept as a string, so the limit travels as JSON text rather than as a number.
     */
    @SerializedName("PersonLimit")
    private String personLimit; // 人数上限，0为不限

    @SerializedName("Type")
    private String type; // Public / Private

    @SerializedName("Description")
    private String description; // 图文内容（ContentInEditorTextDto列表的JSON）

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public void setPictures(List<String> pictures)
    {
        this.pictures = pictures;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getPersonLimit()
    {
        return personLimit;
    }

    public void setPersonLimit(String personLimit)
    {
        this.personLimit = personLimit;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
