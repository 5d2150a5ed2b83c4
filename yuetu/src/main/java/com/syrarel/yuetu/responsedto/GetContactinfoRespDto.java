/*
 * Carries the registration state of address-book contacts: the "Data" array becomes Data entries,
 * each with a login ID, a name and a status code. Each entry works as a BaseAlphaIndexListAdapter
 * item through getIndexValue. It also orders itself by the initial key of its name through
 * compareTo, so a sorted list groups contacts by that key with the "#" group last.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;
import com.syrarel.yuetu.adapter.BaseAlphaIndexListAdapter;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 通讯录中的联系人的注册状态
 */
public class GetContactinfoRespDto extends BaseRespDto {
    @SerializedName("Data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable, BaseAlphaIndexListAdapter.IndexListItem, Comparable<Data> {
        @SerializedName("LoginID")
        private String loginID;

        @SerializedName("Name")
        private String name;

        @SerializedName("Status")
        private Integer status; // 0 邀请, 1 已添加, 2 申请中, 3 可添加好友

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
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
            // Each name is reduced to a key by StringUtils.getAlpha and only the keys are
            // compared, so names sharing a key compare as 0 and a stable sort keeps their incoming
            // order.
            String alpha = StringUtils.getAlpha(name);
            String anotherAlpha = StringUtils.getAlpha(another.getName());
            if ("#".equals(alpha)) {
                // This key is "#": it ties with another "#" and otherwise goes after, e.g. "#"
                // against "B" returns 1.
                return "#".equals(anotherAlpha) ? 0 : 1;
            }
            if ("#".equals(anotherAlpha)) {
                // Only the other key is "#", so this entry goes first.
                return -1;
            }
            // Neither key is "#", so plain String order applies, e.g. "A" against "C" gives -2.
            return alpha.compareTo(anotherAlpha);
        }
    }
}
