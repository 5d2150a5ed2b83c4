package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Carries a cid and session id and turns them into request parameters through toMap.
 */
public class FriendAddingInfoReqDto implements RequestDto
{
    private int cid = Integer.MIN_VALUE;

    private String sessionId;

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
        // cid is sent only when it is not MIN_VALUE, and sessionid only when it is not null.
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", getCid() + "");
        }
        if (getSessionId() != null)
        {
            map.put("sessionid", getSessionId());
        }
        return map;
    }
}
