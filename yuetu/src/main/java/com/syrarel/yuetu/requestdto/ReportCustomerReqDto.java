/*
 * Builds the parameters for reporting a user or group: the session fields plus the target and the
 * reason, flattened by toMap with unset values dropped. cid and type are ints that use
 * Integer.MIN_VALUE as their unset marker, while sessionId and targetId use null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 举报用户/群
 */
public class ReportCustomerReqDto implements RequestDto
{
    private int cid = Integer.MIN_VALUE;
    private String sessionId;
    private String targetId; // 被举报的用户或群
    private int type = Integer.MIN_VALUE; // 举报理由 0~4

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

    public String getTargetId()
    {
        return targetId;
    }

    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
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
        // The Java property is sessionId but the key is the lower-case "sessionid", the same key
        // the other requests here use.
        if (getSessionId() != null)
        {
            map.put("sessionid", getSessionId());
        }
        if (getTargetId() != null)
        {
            map.put("targetId", getTargetId());
        }
        // Any int except the sentinel passes through unchanged, e.g. 3 becomes "3".
        if (getType() != Integer.MIN_VALUE)
        {
            map.put("type", String.valueOf(getType()));
        }
        return map;
    }
}
