/*
 * Carries a session id, cid and search keyword and turns them into request parameters through
 * toMap, leaving out unset values.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class CustomerSearchReqDto implements RequestDto
{
    private String sessionid;

    private int cid = Integer.MIN_VALUE;

    private String keyword;

    public int getCid()
    {
        return cid;
    }

    /**
     * Takes an Integer that is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setCid(Integer cid)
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

    public String getKeyword()
    {
        return keyword;
    }

    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();

        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getCid() != Integer.MIN_VALUE)
        {
            // The cid goes out as decimal text and is skipped while it is still MIN_VALUE.
            map.put("cid", String.valueOf((getCid())));
        }
        if (getKeyword() != null)
        {
            // An empty keyword is still sent; only null is left out.
            map.put("keyword", getKeyword());
        }

        return map;
    }
}
