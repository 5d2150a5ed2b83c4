/*
 * Reply for a user search whose entries serve both as rows of an alphabetically indexed list and
 * as sortable items. getIndexValue gives the adapter the display name, and compareTo orders
 * entries by the initial that StringUtils.getAlpha derives from that name, placing "#" last.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户检索
 */
public class CustomerSearchRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable, BaseAlphaIndexListAdapter.IndexListItem, Comparable<Data> {
        @SerializedName("Name")
        private String name;

        @SerializedName("HeadImg")
        private String headImg;

        @SerializedName("LoginID")
        private String loginID;

        @SerializedName("IsFriend")
        private boolean isFriend;

        /**
         * transient keeps this local flag out of both Gson and Java serialization, so it is false
         * on every freshly parsed or deserialized entry.
         */
        private transient boolean reqSend; // 已发送好友申请（本地）

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
        }

        public boolean getIsFriend() {
            return isFriend;
        }

        public void setIsFriend(boolean isFriend) {
            this.isFriend = isFriend;
        }

        public boolean isReqSend() {
            return reqSend;
        }

        public void setReqSend(boolean reqSend) {
            this.reqSend = reqSend;
        }

        @Override
        public String getIndexValue() {
            return name;
        }

        /**
         * 按姓名的首字母排序，"#"排在最后
         */
        @Override
        public int compareTo(Data another) {
            String alpha = StringUtils.getAlpha(name);
            String anotherAlpha = StringUtils.getAlpha(another.getName());
            // For example, "#" against "#" gives 0, "#" against "B" gives 1 and "B" against "#"
            // gives -1, so "#" sorts after every letter.
            if ("#".equals(alpha)) {
                return "#".equals(anotherAlpha) ? 0 : 1;
            }
            if ("#".equals(anotherAlpha)) {
                return -1;
            }
            // Only the initials are compared, so two names that share one count as equal and keep
            // their relative order under a stable sort such as Collections.sort.
            return alpha.compareTo(anotherAlpha);
        }
    }
}
