/*
 * Carries the counts of new comments and likes: "Data" becomes a GetMessageCountData holding both
 * numbers.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 评论/赞的新消息数
 */
public class GetMessageCountRespDto extends BaseRespDto {
    @SerializedName("Data")
    private GetMessageCountData data;

    public GetMessageCountData getData() {
        return data;
    }

    public void setData(GetMessageCountData data) {
        this.data = data;
    }

    public static class GetMessageCountData implements Serializable {
        /**
         * Both counts are primitive ints with getters only, so Gson fills them by reflection and a
         * missing key leaves 0.
         */
        @SerializedName("CommentNumber")
        private int commentNumber;

        @SerializedName("PraiseNumber")
        private int praiseNumber;

        public int getCommentNumber() {
            return commentNumber;
        }

        public int getPraiseNumber() {
            return praiseNumber;
        }
    }
}
