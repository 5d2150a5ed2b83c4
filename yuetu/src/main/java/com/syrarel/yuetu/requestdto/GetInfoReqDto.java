/*
 * Query parameters for fetching user information by customerid or by uid; toMap copies each set
 * field into a string map.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class GetInfoReqDto implements RequestDto
{
    /**
     * Unlike most requests here, cid is a String, so its unset state is null rather than a numeric
     * marker.
     */
    private String cid;
    private String sessionid;
    private String customerid; // 按客户ID查询
    /**
     * Integer.MIN_VALUE means no uid; e.g. setUid(8) adds uid=8, while an unset uid is left out.
     */
    private int uid = Integer.MIN_VALUE; // 按用户ID查询

    public String getCid()
    {
        return cid;
    }

    public void setCid(String cid)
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

    public String getCustomerid()
    {
        return customerid;
    }

    public void setCustomerid(String customerid)
    {
        this.customerid = customerid;
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        // customerid and uid are checked independently, so either, both or neither may be sent.
        if (getCid() != null)
        {
            map.put("cid", getCid());
        }
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getCustomerid() != null)
        {
            map.put("customerid", getCustomerid());
        }
        if (getUid() != Integer.MIN_VALUE)
        {
            map.put("uid", String.valueOf(getUid()));
        }
        return map;
    }
}
