/*
 * Form parameters for submitting feedback: toMap copies the three optional strings into a
 * key-value map and skips any that are null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class AddFbReqDto implements RequestDto
{
    private String sessionid;
    private String tel;
    private String content;

    public String getSessionid()
    {
        return sessionid;
    }

    public void setSessionid(String sessionid)
    {
        this.sessionid = sessionid;
    }

    public String getTel()
    {
        return tel;
    }

    public void setTel(String tel)
    {
        this.tel = tel;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    @Override
    public Map<String, String> toMap()
    {
        // IdentityHashMap compares keys by reference; each literal key is put at most once here,
        // so every key appears at most once.
        Map<String, String> map = new IdentityHashMap<String, String>();
        // Null means not set; e.g. with only content set, the map holds just the content entry,
        // while an empty string is still sent.
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getTel() != null)
        {
            map.put("tel", getTel());
        }
        if (getContent() != null)
        {
            map.put("content", getContent());
        }
        return map;
    }
}
