/*
 * Holds the cid, session id and fromId for a request and flattens them through toMap into string
 * parameters, leaving out each field that is still unset.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class AcceptAddFriendReqDto implements RequestDto
{
    /**
     * Integer.MIN_VALUE marks an unset int, so setting that exact value drops the parameter.
     */
    private int cid = Integer.MIN_VALUE;

    private String sessionId;

    private int fromId = Integer.MIN_VALUE;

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

    public int getFromId()
    {
        return fromId;
    }

    public void setFromId(int fromId)
    {
        this.fromId = fromId;
    }

    @Override
    public Map<String, String> toMap()
    {
        // IdentityHashMap compares keys by reference, and here each key is a distinct string
        // literal.
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getCid() != Integer.MIN_VALUE)
        {
            // The int goes out as decimal text, so 42 becomes "42".
            map.put("cid", getCid() + "");
        }
        if (getSessionId() != null)
        {
            map.put("sessionid", getSessionId());
        }
        if (getFromId() != Integer.MIN_VALUE)
        {
            map.put("fromId", getFromId() + "");
        }
        return map;
    }
}
