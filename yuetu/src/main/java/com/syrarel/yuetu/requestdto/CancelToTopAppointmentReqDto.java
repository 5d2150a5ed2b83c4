/*
 * Parameters for removing the pinned state of a group appointment; toMap emits aid, cid and
 * sessionid, each only when set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 取消群约会置顶
 */
public class CancelToTopAppointmentReqDto implements RequestDto
{
    /**
     * aid and cid start at Integer.MIN_VALUE, the marker toMap treats as not set.
     */
    private int aid = Integer.MIN_VALUE;
    private int cid = Integer.MIN_VALUE;
    private String sessionId;

    public int getAid()
    {
        return aid;
    }

    public void setAid(int aid)
    {
        this.aid = aid;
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
        // Example: aid 10 and cid 2 with a session string give aid=10, cid=2 and sessionid;
        // leaving aid unset drops only that entry.
        if (getAid() != Integer.MIN_VALUE)
        {
            map.put("aid", String.valueOf(getAid()));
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
