/*
 * Adds a keyword to the nearby-lookup parameters: toMap takes the parent's map with lat, long and
 * the optional page, then puts "keyword" when it is not null.
 */
package com.syrarel.yuetu.requestdto;

import java.util.Map;

/**
 * POI关键字检索
 */
public class SinaPoiSearchReqDto extends SinaNearPoiReqDto
{
    private String keyword;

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
        Map<String, String> map = super.toMap();
        if (getKeyword() != null)
        {
            map.put("keyword", getKeyword());
        }
        return map;
    }
}
