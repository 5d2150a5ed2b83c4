/*
 * Friend-request parameters that toMap turns into a string map, including only the fields that
 * were set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 好友申请
 */
public class AddReqDto implements RequestDto
{
    /**
     * Integer.MIN_VALUE marks cid as unset because an int cannot be null; setting that value
     * explicitly also drops cid from the map.
     */
    private int cid = Integer.MIN_VALUE;
    private String sessionid;
    private String loginid; // 申请对象的LoginID
    private String comment; // 申请留言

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

    public String getLoginid()
    {
        return loginid;
    }

    public void setLoginid(String loginid)
    {
        this.loginid = loginid;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    @Override
    public Map<String, String> toMap()
    {
        // Keys are literals put at most once each, so the identity-based map holds no duplicate
        // keys.
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getCid() != Integer.MIN_VALUE)
        {
            // Sent as decimal text, e.g. cid 42 becomes "42".
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getLoginid() != null)
        {
            map.put("loginid", getLoginid());
        }
        // Only null is skipped; an empty comment is still sent.
        if (getComment() != null)
        {
            map.put("comment", getComment());
        }
        return map;
    }
}
