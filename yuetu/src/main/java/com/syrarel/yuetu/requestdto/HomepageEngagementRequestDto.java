/*
 * Query parameters for the appointment list, which can be narrowed to a position: toMap copies
 * cid, sessionid, type, page and the coordinates into a string map and skips unset ones. The page
 * is stored as text and can be set either as a string or as an int.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 约会一览
 */
public class HomepageEngagementRequestDto implements RequestDto
{
    /**
     * Integer.MIN_VALUE marks cid as unset; every other field uses null for that.
     */
    private int cid = Integer.MIN_VALUE;
    private String sessionid;
    private String type; // all / around
    private String page;
    private Double lat;
    private Double lng;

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

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getPage()
    {
        return page;
    }

    public void setPage(String page)
    {
        this.page = page;
    }

    public Double getLat()
    {
        return lat;
    }

    public void setLat(Double lat)
    {
        this.lat = lat;
    }

    public Double getLng()
    {
        return lng;
    }

    public void setLng(Double lng)
    {
        this.lng = lng;
    }

    /**
     * Overload that stores the page as decimal text, e.g. setPage(2) stores "2"; both setters
     * write the same field, so the later call wins.
     */
    public void setPage(int page)
    {
        this.page = String.valueOf(page);
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(getCid()));
        }
        if (getSessionid() != null)
        {
            map.put("sessionid", getSessionid());
        }
        if (getType() != null)
        {
            map.put("type", getType());
        }
        if (getPage() != null)
        {
            // Sent under the short key p.
            map.put("p", getPage());
        }
        if (getLat() != null)
        {
            // Formatted by Double.toString, e.g. 31.2304 gives "31.2304"; magnitudes below 0.001
            // come out in exponent form, such as 0.0001 as "1.0E-4".
            map.put("lat", String.valueOf(getLat()));
        }
        if (getLng() != null)
        {
            // lat and lng are checked separately, so one can be sent without the other.
            map.put("lng", String.valueOf(getLng()));
        }
        return map;
    }
}
