/*
 * Extends LoginData with a FirstFriends list whose entries are themselves LoginData;
 * AppointmentInfoData.noFirstFriends treats this list as empty when it is null.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreaterInfo extends LoginData {

    /**
     * 同行人
     */
    @SerializedName("FirstFriends")
    private List<LoginData> firstFriends;

    public List<LoginData> getFirstFriends() {
        return firstFriends;
    }

    public void setFirstFriends(List<LoginData> firstFriends) {
        this.firstFriends = firstFriends;
    }
}
