/*
 * Holds user profile data, set either directly through public fields or built from a decoded map.
 * The map constructor copies a value only when it has the expected Java type: text must be a
 * String, flags a Boolean and counts a Double, with counts converted to whole-number strings.
 * Anything else leaves the field at its default. The identity checks compare the identity string
 * against the fixed codes "0" to "3".
 */
package com.zaltaria.tourism.models;

import java.util.Map;

public class User {
    public String id;
    public String customerId;
    public String loginId;
    public String summary;
    public String sessionId;
    public String identity;
    public String name;
    public String gender;
    public String profileImage;
    public String datanum;
    public boolean IsSubscribe;
    public String friendcount;
    public String aroundfriendcount;
    public String membercount;
    public String tourresourcecount;
    public String tourresourcecollectcount;
    public String fansCount;

    //boolean不能返回null
    public boolean isFriend = false;

    public User() {
    }

    /**
     * Counts are truncated rather than rounded: a FriendCount of 12.0 becomes "12", and 3.7 would
     * become "3". A count sent as a string or an integer type is ignored and its field stays null.
     */
    public User(Map map){
        if(map.get("ID") instanceof String){
            this.id = (String) map.get("ID");
        }
        if(map.get("CustomerID") instanceof String){
            this.customerId = (String) map.get("CustomerID");
        }
        if(map.get("LoginID") instanceof String){
            this.loginId = (String) map.get("LoginID");
        }
        // The server's Commend key fills summary.
        if(map.get("Commend") instanceof String){
            this.summary = (String) map.get("Commend");
        }
        if(map.get("Name") instanceof String){
            this.name = (String) map.get("Name");
        }
        if(map.get("Identity") instanceof String){
            this.identity = (String) map.get("Identity");
        }
        if(map.get("Sex") instanceof String){
            this.gender = (String) map.get("Sex");
        }
        if(map.get("SessionId") instanceof String){
            this.sessionId = (String) map.get("SessionId");
        }
        if(map.get("CloudHeadimg") instanceof String){
            this.profileImage = (String) map.get("CloudHeadimg");
        }
        if(map.get("DataTotalNum") instanceof String){
            this.datanum = (String) map.get("DataTotalNum");
        }
        //账户数据
        if(map.get("IsFriend") instanceof Boolean){
            this.isFriend = (Boolean) map.get("IsFriend");
        }
        if(map.get("IsSubscribe") instanceof Boolean){
            this.IsSubscribe = (Boolean) map.get("IsSubscribe");
        }
        if(map.get("FriendCount") instanceof Double){
            this.friendcount = String.valueOf(((Double)map.get("FriendCount")).intValue());
        }
        if(map.get("AroundFriendCount") instanceof Double){
            this.aroundfriendcount = String.valueOf(((Double)map.get("AroundFriendCount")).intValue());
        }
        if(map.get("MemberCount") instanceof Double){
            this.membercount = String.valueOf(((Double)map.get("MemberCount")).intValue());
        }
        if(map.get("TourResourceCount") instanceof Double){
            this.tourresourcecount = String.valueOf(((Double)map.get("TourResourceCount")).intValue());
        }
        if(map.get("FansCount") instanceof Double){
            this.fansCount = String.valueOf(((Double)map.get("FansCount")).intValue());
        }
    }

    /**
     * Comparing from the literal side means a null identity returns false instead of throwing; the
     * same holds for the other three checks.
     */
    public boolean isKIA() {
        return "1".equals(this.identity);
    }

    public boolean isYellow() {
        return "2".equals(this.identity);
    }

    public boolean isRed() {
        return "3".equals(this.identity);
    }

    public boolean isNormalUser() {
        return "0".equals(this.identity);
    }
}
