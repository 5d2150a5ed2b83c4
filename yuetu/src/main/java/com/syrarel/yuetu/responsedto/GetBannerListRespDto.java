/*
 * Carries the banner list response: the "Data" array becomes GetBannerListData entries. Each entry
 * holds an image URL, a Sort value and a TravelId, each mapped from its JSON key by
 * @SerializedName.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略首页的轮播图
 */
public class GetBannerListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<GetBannerListData> data;

    public List<GetBannerListData> getData() {
        return data;
    }

    public void setData(List<GetBannerListData> data) {
        this.data = data;
    }

    /**
     * One banner entry; being Serializable, it can go through Java serialization along with its
     * three fields, which stay null when the server omits a key.
     */
    public static class GetBannerListData implements Serializable {
        @SerializedName("ImgUrl")
        private String imgUrl;

        /**
         * Sort is only stored here; nothing in this class orders the list by it.
         */
        @SerializedName("Sort")
        private Integer sort;

        @SerializedName("TravelId")
        private Integer travelId;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public Integer getTravelId() {
            return travelId;
        }

        public void setTravelId(Integer travelId) {
            this.travelId = travelId;
        }
    }
}
