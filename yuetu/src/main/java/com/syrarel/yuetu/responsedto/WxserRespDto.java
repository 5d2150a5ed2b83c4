/*
 * Gson model of a reply with a string "Count", plus a helper that reads it as an int.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

public class WxserRespDto extends BaseRespDto {

    @SerializedName("Count")
    private String count;

    public String getCount() {
        return count;
    }

    /**
     * Falls back to 0 whenever parsing fails: "12" gives 12, while "1.5", "" or null gives 0.
     */
    public int getCountInt() {
        int cnt = 0;
        try {
            cnt = Integer.parseInt(count);
        } catch (Exception e) {

        }
        return cnt;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
