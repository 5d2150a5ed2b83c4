/*
 * Extends the base response with the updated user info, which Gson reads from the JSON key "Data".
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

/**
 * 上传头像（Data为更新后的用户信息）
 */
public class UploadImgRespDto extends BaseRespDto {
    @SerializedName("Data")
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
