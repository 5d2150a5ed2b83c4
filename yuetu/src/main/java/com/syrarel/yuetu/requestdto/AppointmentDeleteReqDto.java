/*
 * Parameters for deleting an appointment or shared resource, carrying only its id.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 删除约会/资源共享（cid、sessionid由URL传递）
 */
public class AppointmentDeleteReqDto implements RequestDto
{
    private int id = Integer.MIN_VALUE;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        // An id still at Integer.MIN_VALUE gives an empty map; id 7 gives a single entry id=7.
        if (getId() != Integer.MIN_VALUE)
        {
            map.put("id", String.valueOf(getId()));
        }
        return map;
    }
}
