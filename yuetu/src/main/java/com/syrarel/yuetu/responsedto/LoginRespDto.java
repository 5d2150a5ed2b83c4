/*
 * Carries the login or user-info response, whose "Data" object parses into a single LoginData.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 登录/用户信息
 */
public class LoginRespDto extends BaseRespDto {
    @SerializedName("Data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
