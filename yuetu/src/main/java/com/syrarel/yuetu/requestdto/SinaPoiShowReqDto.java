/*
 * Carries one POI id for a detail lookup; toMap returns a map with the single key "poiid", or an
 * empty map while the id is null.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * POI详细
 */
public class SinaPoiShowReqDto implements RequestDto
{
    private String poiid;

    public String getPoiid()
    {
        return poiid;
    }

    public void setPoiid(String poiid)
    {
        this.poiid = poiid;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getPoiid() != null)
        {
            map.put("poiid", getPoiid());
        }
        return map;
    }
}
