/*
 * Carries the topic list response: the "Data" array becomes GetDissertationListData entries, each
 * holding an id, an image and a title.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 专题一览
 */
public class GetDissertationListRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<GetDissertationListData> data;

    public List<GetDissertationListData> getData() {
        return data;
    }

    public void setData(List<GetDissertationListData> data) {
        this.data = data;
    }

    public static class GetDissertationListData implements Serializable {
        /**
         * Primitive int, so an entry without an "Id" key reads as 0 rather than null, and callers
         * cannot tell a missing id from id 0.
         */
        @SerializedName("Id")
        private int id;

        /**
         * Image reference exactly as sent under the "Img" key.
         */
        @SerializedName("Img")
        private String img;

        @SerializedName("Title")
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
