/*
 * Builds a report request whose three fields toMap turns into a map keyed TargetId, TargetType and
 * Remark, leaving out any that are unset.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 举报约会/资源共享（toMap的内容作为JSON发送）
 */
public class PublicReportReqDto implements RequestDto
{
    /**
     * Integer.MIN_VALUE means no target was chosen, since an int cannot be null; any other value,
     * including 0, is sent.
     */
    private int targetId = Integer.MIN_VALUE;
    private String targetType; // engagement / resource
    private String remark; // 举报理由

    public int getTargetId()
    {
        return targetId;
    }

    public void setTargetId(int targetId)
    {
        this.targetId = targetId;
    }

    public String getTargetType()
    {
        return targetType;
    }

    public void setTargetType(String targetType)
    {
        this.targetType = targetType;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getTargetId() != Integer.MIN_VALUE)
        {
            // The numeric id is sent as decimal text because the map holds only strings, e.g. 105
            // becomes "105".
            map.put("TargetId", String.valueOf(getTargetId()));
        }
        if (getTargetType() != null)
        {
            map.put("TargetType", getTargetType());
        }
        if (getRemark() != null)
        {
            map.put("Remark", getRemark());
        }
        return map;
    }
}
