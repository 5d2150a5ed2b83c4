/*
 * Adds a history id, sent as hisid unless it is still Integer.MIN_VALUE, to the parameters built
 * by its parent class.
 */
package com.syrarel.yuetu.requestdto;

import java.util.Map;

public class ShareHisListReqDto extends ShareListRequestDto {
    private int historyId=Integer.MIN_VALUE;

    public int getHistoryId() {
        return historyId;
    }

    public void setHistoryId(int historyId) {
        this.historyId = historyId;
    }

    @Override
    public Map<String, String> toMap() {
        // The put below adds to the map the parent returns, so that map must accept additions.
        Map<String, String>map=super.toMap();
        if(this.getHistoryId()!=Integer.MIN_VALUE){
            map.put("hisid",String.valueOf(this.getHistoryId()));
        }
        return map;
    }
}
