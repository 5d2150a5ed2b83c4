/*
 * Gson body for adding a favourite: each field is written under the JSON key named in its
 * @SerializedName, and the getters and setters only move values in and out.
 */
package com.syrarel.yuetu.requestdto;

import com.google.gson.annotations.SerializedName;

/**
 * 添加收藏（由Gson转换为JSON发送）
 */
public class AddCollectionReqDto
{
    /**
     * A primitive, so it is always written, as 0 when never set, while null String fields below
     * are left out under Gson's default settings.
     */
    @SerializedName("TypeId")
    private int id; // 约会/资源共享的ID

    @SerializedName("Type")
    private String type; // 约会 / 资源服务

    @SerializedName("TypeTitle")
    private String title;

    @SerializedName("TypeSubTitle")
    private String subTitle;

    @SerializedName("TypeImage")
    private String image;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }
}
