/*
 * Query parameters for the friend list: toMap copies cid and sessionid into a string map when each
 * is set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 好友一览
 */
public class GetAllReqDto implements RequestDto
{
    private int cid = Integer.MIN_VALUE;
    private String sessionid;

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

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        // cid is skipped only while it holds the Integer.MIN_VALUE marker; zero or any other
        // negative cid is sent as given.
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        return map;
    }
}
