/*
 * Carries one order id for an order-detail request; toMap returns a one-entry map under "id", or
 * an empty map when no id was set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 订单详细
 */
public class OrderDetailReqDto implements RequestDto
{
    private String id; // 订单号

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getId() != null)
        {
            map.put("id", getId());
        }
        return map;
    }
}
