/*
 * Carries the profile-update response; "Data" parses into a LoginData, the same shape LoginRespDto
 * uses.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 修改用户信息
 */
public class MdUserRespDto extends BaseRespDto {
    @SerializedName("Data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
