/*
 * Sugar ORM record in the user table holding one user's profile: identity strings and five
 * counters, filled from a string map. updateData overwrites every string column, so missing keys
 * become null, and it parses the counters as decimals truncated to ints. Helper methods compare a
 * given CID or customer id with this record and treat identity values "1" to "3" as VIP. Sorting
 * is by the first character of the name, with "#" names last.
 */
package com.zaltaria.tourism.models;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.zaltaria.tourism.utils.LogUtil;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.Map;

@Table(name = "user")
public class LoginTable extends SugarRecord implements Comparable<LoginTable> {

    @Column(name = "NAME")
    private String name;
    @Column(name = "GENDER")
    private String gender;
    @Column(name = "IDENTITY")
    private String identity;
    @Column(name = "LOGIN_ID")
    private String loginid;
    @Column(name = "PROFILE")
    private String profile;
    @Column(name = "CID")
    private String cid;
    @Column(name = "CUSTOMER_ID")
    private String customerid;
    @Column(name = "SESSION_ID")
    private String sessionid;
    @Column(name = "SUMMARY")
    private String summary;
    @Column(name = "FRIENDCOUNT")
    private int friendcount;
    @Column(name = "AROUNDFRIENDCOUNT")
    private int aroundfriendcount;
    @Column(name = "MEMBERCOUNT")
    private int membercount;
    @Column(name = "TOURRESOURCECOUNT")
    private int tourresourcecount;
    @Column(name = "TOURRESOURCECOLLECTCOUNT")
    private int tourresourcecollectcount;
    @Column(name = "SECONDDEGREE")
    private String seconddegree;

    public LoginTable() {
    }

    /**
     * The map is typed as strings; if a raw map holding a non-string value is passed, assigning
     * that value to a String field throws ClassCastException.
     */
    public LoginTable(Map<String, String> data) {
        this.updateData(data);
    }

    /**
     * Each string field is assigned even when its key is absent, so refreshing with a partial map
     * clears the columns it lacks. Returns this, so the call can be chained.
     */
    public LoginTable updateData(Map<String, String> data) {
        this.name = data.get("Name");
        this.profile = data.get("CloudHeadimg");
        this.cid = data.get("ID");
        this.sessionid = data.get("SessionId");
        this.customerid = data.get("CustomerID");
        this.summary = data.get("Commend");
        this.gender = data.get("Sex");
        this.identity = data.get("Identity");
        this.loginid = data.get("LoginID");
        this.seconddegree = data.get("Seconddegree");
        // Counters are parsed as doubles and truncated, so "12.0" gives 12 and "3.9" gives 3. They
        // share one try: a missing FriendCount makes Double.valueOf(null) throw and none of the
        // five change, while a failure at MemberCount leaves the first two updated and the last
        // three unchanged. The exception is only logged.
        try {
            this.friendcount = Double.valueOf(data.get("FriendCount")).intValue();
            this.aroundfriendcount = Double.valueOf(data.get("AroundFriendCount")).intValue();
            this.membercount = Double.valueOf(data.get("MemberCount")).intValue();
            this.tourresourcecount = Double.valueOf(data.get("TourResourceCount")).intValue();
            this.tourresourcecollectcount = Double.valueOf(data.get("TourResourceCollectCount")).intValue();
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
        }
        return this;
    }

    /**
     * Throws NullPointerException if this record's cid is null; a null argument returns false.
     */
    public boolean isSelf(String cid) {
        return this.cid.equals(cid);
    }

    /**
     * A null argument returns false, but a null stored customerid throws. The comparison ignores
     * case, so "AbC" matches "abc".
     */
    public boolean isSelfCustomer(String customerId) {

        if (customerId == null) {
            return false;
        }
        return this.customerid.toLowerCase().equalsIgnoreCase(customerId.toLowerCase());
    }


    /**
     * Only the exact strings "1", "2" and "3" count; null or any other value, such as " 1",
     * returns false.
     */
    public boolean isVip() {
        return "1".equals(this.identity) || "2".equals(this.identity) || "3".equals(identity);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSessionId() {
        return sessionid;
    }

    public void setSessionId(String sessionid) {
        this.sessionid = sessionid;
    }


    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }


    public String getLoginId() {
        return loginid;
    }

    public void setLoginId(String loginid) {
        this.loginid = loginid;
    }

    public int getFriendcount() {
        return friendcount;
    }

    public void setFriendcount(int friendcount) {
        this.friendcount = friendcount;
    }

    public int getAroundfriendcount() {
        return aroundfriendcount;
    }

    public void setAroundfriendcount(int aroundfriendcount) {
        this.aroundfriendcount = aroundfriendcount;
    }

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public int getTourresourcecount() {
        return tourresourcecount;
    }

    public void setTourresourcecount(int tourresourcecount) {
        this.tourresourcecount = tourresourcecount;
    }

    public int getTourresourcecollectcount() {
        return tourresourcecollectcount;
    }

    public void setTourresourcecollectcount(int tourresourcecollectcount) {
        this.tourresourcecollectcount = tourresourcecollectcount;
    }

    public String getSeconddegree() {
        return seconddegree;
    }

    public void setSeconddegree(String seconddegree) {
        this.seconddegree = seconddegree;
    }


    /**
     * A null argument gives -1. If only the other name starts with "#" the result is -1, and if
     * only this name does it is 1. When both or neither start with "#", the two first characters
     * are compared, so two "#" names give 0.
     */
    @Override
    public int compareTo(LoginTable another) {

        //首先判断是不是#
        if (another == null || ("#".equals(StringUtil.getStringFirst(another.getName()))
                && !"#".equals(StringUtil.getStringFirst(name)))) {
            return -1;
        }
        if ("#".equals(StringUtil.getStringFirst(name))
                && !"#".equals(StringUtil.getStringFirst(another.getName()))) {
            return 1;
        }

        return StringUtil.getStringFirst(name).compareTo(StringUtil.getStringFirst(another.getName()));
    }

}
