/*
 * Query parameters for one appointment's details; toMap includes id, cid and sessionid only when
 * each is set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 约会详细
 */
public class GetAppointmentReqDto implements RequestDto
{
    /**
     * Integer.MIN_VALUE is the unset marker for both int fields, so that value can never itself be
     * sent.
     */
    private int id = Integer.MIN_VALUE;
    private int cid = Integer.MIN_VALUE;
    private String sessionId;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
    {
        this.cid = cid;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        // Example: id 15 with cid unset gives a map holding id=15, plus sessionid if one was set.
        if (getId() != Integer.MIN_VALUE)
        {
            map.put("id", String.valueOf(getId()));
        }
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionId() != null)
        {
            map.put("sessionid", getSessionId());
        }
        return map;
    }
}
