/*
 * Adds a history ID to the parameters built by HomepageEngagementRequestDto.
 */
package com.syrarel.yuetu.requestdto;

import java.util.Map;

public class AppointmentHisListReqDto extends HomepageEngagementRequestDto
{
    private int historyId = Integer.MIN_VALUE;

    public int getHistoryId()
    {
        return historyId;
    }

    public void setHistoryId(int historyId)
    {
        this.historyId = historyId;
    }

    @Override
    public Map<String, String> toMap()
    {
        // The parent's map is extended in place, and "hisid" is added only when historyId is not
        // MIN_VALUE.
        Map<String, String> map = super.toMap();
        if (getHistoryId() != Integer.MIN_VALUE)
        {
            map.put("hisid", String.valueOf(getHistoryId()));
        }

        return map;
    }
}
