/*
 * Holds the parameters sent with a contact-list upload (user id, session and type), and toMap
 * flattens them into string entries. The int cid uses Integer.MIN_VALUE as its unset marker and is
 * written as decimal text, e.g. 1024 becomes "1024"; the two string fields are skipped when null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 上传通讯录
 */
public class UploadContactReqDto implements RequestDto
{
    private int cid = Integer.MIN_VALUE;
    private String sessionid;
    /**
     * The allowed type values are not defined here, and whatever string is set goes out unchanged.
     */
    private String type;

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
    {
        this.cid = cid;
    }

    public String getSessionid()
    {
        return sessionid;
    }

    public void setSessionid(String sessionid)
    {
        this.sessionid = sessionid;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getType() != null)
        {
            map.put("type", getType());
        }
        return map;
    }
}
