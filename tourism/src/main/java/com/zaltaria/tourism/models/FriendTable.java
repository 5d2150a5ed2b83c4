/*
 * Sugar ORM record stored in the friend table, filled from a map and looked up by customer id or
 * CID. updateData copies only string values, so it can be called again on an existing record to
 * refresh it without erasing columns the new map lacks. The static finders and isExist query with
 * collate nocase, and customer ids are stored lower-cased. Instances sort by the first character
 * of their name, with "#" names last.
 */
package com.zaltaria.tourism.models;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.zaltaria.tourism.utils.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Table(name = "friend")
public class FriendTable extends SugarRecord implements Comparable<FriendTable>, Serializable {

    @Column(name = "CID")
    private String cid;
    @Column(name = "NAME")
    private String name;
    @Column(name = "PROFILE")
    private String profile;
    @Column(name = "CUSTOMER_ID")
    private String customerid;
    @Column(name = "SESSION_ID")
    private String sessionId;
    @Column(name = "SUMMARY")
    private String summary;
    @Column(name = "GENDER")
    private String gender;
    @Column(name = "IDENTITY")
    private String identity;
    @Column(name = "LOGIN_ID")
    private String loginId;

    /**
     * Delegates to updateData; nothing is written to the database here.
     */
    public FriendTable(Map data) {
        this.updateData(data);
    }

    public FriendTable() {
    }

    /**
     * Keys that are absent or not strings leave the current field unchanged, so a partial map
     * merges into the existing values.
     */
    public void updateData(Map data) {
        if (data.get("Name") instanceof String) {
            this.name = (String) data.get("Name");
        }
        if (data.get("CloudHeadimg") instanceof String) {
            this.profile = (String) data.get("CloudHeadimg");
        }
        if (data.get("ID") instanceof String) {
            this.cid = (String) data.get("ID");
        }
        if (data.get("SessionId") instanceof String) {
            this.sessionId = (String) data.get("SessionId");
        }
        if (data.get("CustomerID") instanceof String) {
            // Lower-cased here, as in setCustomerid, so stored customer ids have one case.
            this.customerid = ((String) data.get("CustomerID")).toLowerCase();
        }
        if (data.get("Commend") instanceof String) {
            this.summary = (String) data.get("Commend");
        }
        if (data.get("Sex") instanceof String) {
            this.gender = (String) data.get("Sex");
        }
        if (data.get("Identity") instanceof String) {
            this.identity = (String) data.get("Identity");
        }
        if (data.get("LoginID") instanceof String) {
            this.loginId = (String) data.get("LoginID");
        }


    }

    /**
     * Returns the first row the query gives back, or null when none match. Because of collate
     * nocase, "ABC" matches a stored "abc".
     */
    public static FriendTable findByCustomerId(String customerId) {
        List items = FriendTable.find(FriendTable.class, "CUSTOMER_ID = ? collate nocase", customerId);
        if (items != null && !items.isEmpty()) {
            return (FriendTable) items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same lookup as findByCustomerId but on the CID column: first match or null.
     */
    public static FriendTable findByCid(String cid) {
        List items = FriendTable.find(FriendTable.class, "CID = ? collate nocase", cid);
        if (items != null && !items.isEmpty()) {
            return (FriendTable) items.get(0);
        } else {
            return null;
        }
    }

    /**
     * Checks by cid, not by the record's own database id. When cid is null it returns false
     * without querying, so a record filled from a map without ID is never reported as existing.
     */
    public boolean isExist() {

        if (this.cid != null) {
            List items = FriendTable.find(FriendTable.class, "CID = ? collate nocase", this.cid);
            if (items != null && !items.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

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
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCustomerid() {
        return customerid;
    }

    /**
     * A null argument throws NullPointerException, while updateData simply skips a missing
     * CustomerID.
     */
    public void setCustomerid(String customerid) {
        this.customerid = customerid.toLowerCase();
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
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * A null argument gives -1 and two "#" names give 0. A "#" name sorts after a non-"#" name;
     * otherwise only the first characters are compared, so "Bob" and "Ben" compare equal.
     */
    @Override
    public int compareTo(FriendTable another) {

        //首先判断是不是#
        if (another == null || "#".equals(StringUtil.getStringFirst(another.getName()))) {
            return another != null && "#".equals(StringUtil.getStringFirst(name)) ? 0 : -1;
        }
        if ("#".equals(StringUtil.getStringFirst(name))) {
            return 1;
        }

        return StringUtil.getStringFirst(name).compareTo(StringUtil.getStringFirst(another.getName()));
    }
}
