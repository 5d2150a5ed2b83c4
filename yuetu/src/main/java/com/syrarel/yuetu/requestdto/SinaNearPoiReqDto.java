/*
 * Holds the parameters for a lookup of nearby points of interest around a latitude and longitude,
 * with an optional page number.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 周边POI检索
 */
public class SinaNearPoiReqDto implements RequestDto
{
    private double lat;
    private double lng;
    private int page = Integer.MIN_VALUE;

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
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
        // The coordinates are always put, because a double has no unset marker; fields never set
        // send "0.0", and Double.toString can write small values in exponent form such as
        // "1.0E-4".
        map.put("lat", String.valueOf(getLat()));
        // The longitude key is "long", not "lng".
        map.put("long", String.valueOf(getLng()));
        if (getPage() != Integer.MIN_VALUE)
        {
            map.put("page", String.valueOf(getPage()));
        }
        return map;
    }
}
