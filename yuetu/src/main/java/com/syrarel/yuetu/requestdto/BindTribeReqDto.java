/*
 * Carries an appointment ID, tribe ID, cid and session id and flattens them into request
 * parameters through toMap.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class BindTribeReqDto implements RequestDto
{
    /**
     * The two IDs are boxed, so null means unset, unlike cid, which uses MIN_VALUE.
     */
    private Integer appointmentId;

    private Long tribeId;

    private int cid = Integer.MIN_VALUE;

    private String sessionId;

    public Integer getAppointmentId()
    {
        return appointmentId;
    }

    public void setAppointmentId(Integer appointmentId)
    {
        this.appointmentId = appointmentId;
    }

    public Long getTribeId()
    {
        return tribeId;
    }

    /**
     * Takes a primitive long that is boxed on assignment, so once set, tribeId cannot be cleared
     * back to null through this setter.
     */
    public void setTribeId(long tribeId)
    {
        this.tribeId = tribeId;
    }

    public int getCid()
    {
        return cid;
    }

    public void setCid(int cid)
    {
        this.cid = cid;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();

        if (this.getAppointmentId() != null)
        {
            // The appointment ID goes out under "id" and the tribe ID under "tid"; tribe ID 7
            // becomes "7".
            map.put("id", String.valueOf(this.getAppointmentId()));
        }
        if (this.getTribeId() != null)
        {
            map.put("tid", String.valueOf(this.getTribeId()));
        }
        if (this.getSessionId() != null)
        {
            map.put("sessionid", this.getSessionId());
        }
        if (this.getCid() != Integer.MIN_VALUE)
        {
            map.put("cid", String.valueOf(this.getCid()));
        }
        return map;
    }
}
