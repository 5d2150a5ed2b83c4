/*
 * Query parameters for a group's appointments; toMap adds tid, cid and sessionid only when each is
 * set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 群内的约会一览
 */
public class GetTribeAppointmentReqDto implements RequestDto
{
    /**
     * A boxed Long, so null rather than a marker value means unset, and group ids beyond the int
     * range still fit.
     */
    private Long tid; // 群ID
    private int cid = Integer.MIN_VALUE;
    private String sessionId;

    public Long getTid()
    {
        return tid;
    }

    public void setTid(Long tid)
    {
        this.tid = tid;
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
        if (getTid() != null)
        {
            // String.valueOf on the Long gives its decimal text, e.g. 9000000000 becomes
            // "9000000000".
            map.put("tid", String.valueOf(getTid()));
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
