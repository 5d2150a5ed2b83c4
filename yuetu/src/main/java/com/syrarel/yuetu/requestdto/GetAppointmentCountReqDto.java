package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Carries a session id, cid and two more int values, addid and sttid, and toMap turns each set one
 * into a string parameter.
 */
public class GetAppointmentCountReqDto implements RequestDto
{
    private String sessionId;

    /**
     * Each int starts at MIN_VALUE, meaning unset, and stays out of the map until it is set.
     */
    private int cid = Integer.MIN_VALUE;

    private int addid = Integer.MIN_VALUE; // 我发起的

    private int sttid = Integer.MIN_VALUE; // 我收到的

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
    {
        this.cid = cid;
    }

    public int getAddid()
    {
        return addid;
    }

    public void setAddid(int addid)
    {
        this.addid = addid;
    }

    public int getSttid()
    {
        return sttid;
    }

    public void setSttid(int sttid)
    {
        this.sttid = sttid;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getSessionId() != null)
        {
            map.put("sessionid", getSessionId());
        }
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        // addid and sttid are checked separately, so a request can carry either, both or neither.
        // With cid 5 and only sttid 2 set, the map holds cid "5" and sttid "2", plus sessionid
        // when it is not null.
        if (getAddid() != Integer.MIN_VALUE)
        {
            map.put("addid", String.valueOf(getAddid()));
        }
        if (getSttid() != Integer.MIN_VALUE)
        {
            map.put("sttid", String.valueOf(getSttid()));
        }
        return map;
    }

}
