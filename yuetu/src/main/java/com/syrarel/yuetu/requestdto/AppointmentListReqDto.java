/*
 * Query parameters for listing the appointments the user created or joined; toMap copies each set
 * field into a string map.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 我发起的/我参加的约会一览
 */
public class AppointmentListReqDto implements RequestDto
{
    /**
     * cid and page use Integer.MIN_VALUE as the unset marker and are left out of the map while
     * they hold it.
     */
    private int cid = Integer.MIN_VALUE;
    private String sessionId;
    private String type; // create / join
    private int page = Integer.MIN_VALUE;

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

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getPage()
    {
        return page;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionId() != null)
        {
            // The key is lower-case sessionid even though the field is named sessionId.
            map.put("sessionid", getSessionId());
        }
        if (getType() != null)
        {
            map.put("type", getType());
        }
        if (getPage() != Integer.MIN_VALUE)
        {
            // The page goes out under the short key p, e.g. page 3 becomes p=3.
            map.put("p", String.valueOf(getPage()));
        }
        return map;
    }
}
