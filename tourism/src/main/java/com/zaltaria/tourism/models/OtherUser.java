/*
 * Holds another user's profile as read from a loosely typed map, copying each value only when it
 * has the expected Java type so that missing or mistyped keys leave the defaults. The identity
 * predicates compare that string against fixed codes.
 */
package com.zaltaria.tourism.models;

import java.util.Map;

public class OtherUser {
    public String id;
    public String customerId;
    public String cid;
    public String targetId;
    public String name;
    public String identity;
    public String cloudHeadimg;
    public String loginID;
    public boolean isSubscribe2Way;
    public long ctime;
    public int commonFriendsCount;
    public int sex;

    public OtherUser() {
    }

    public OtherUser(Map map) {
        if (map.get("ID") instanceof String) {
            this.id = (String) map.get("ID");
        }

        if (map.get("CustomerID") instanceof String) {
            this.customerId = (String) map.get("CustomerID");
        }

        if (map.get("cid") instanceof String) {
            this.cid = (String) map.get("cid");
        }

        if (map.get("target_cid") instanceof String) {
            this.targetId = (String) map.get("target_cid");
        }

        if (map.get("Name") instanceof String) {
            this.name = (String) map.get("Name");
        }

        if(map.get("Identity") instanceof String){
            this.identity = (String) map.get("Identity");
        }

        if(map.get("CloudHeadimg") instanceof String){
            this.cloudHeadimg = (String) map.get("CloudHeadimg");
        }

        if(map.get("LoginID") instanceof String){
            this.loginID = (String) map.get("LoginID");
        }

        if(map.get("Subscribe2Way") instanceof Boolean){
            this.isSubscribe2Way = (boolean) map.get("Subscribe2Way");
        }

        // ctime is taken only when the map holds a Long; a number stored as a Double leaves it at
        // 0.
        if(map.get("ctime") instanceof Long){
            this.ctime = (long) map.get("ctime");
        }

        // The count is truncated from the Double, so 3.0 gives 3.
        if(map.get("CommonFriendsCount") instanceof Double){
            this.commonFriendsCount = ((Double) map.get("CommonFriendsCount")).intValue();
        }
    }

    /**
     * Each predicate is a literal equals on identity, so a null identity makes all four return
     * false and at most one can return true.
     */
    public boolean isKIA(){
        return "1".equals(identity);
    }

    public boolean isYellow(){
        return "2".equals(identity);
    }

    public boolean isRed(){
        return "3".equals(identity);
    }

    public boolean isNormalUser(){
        return "0".equals(identity);
    }
}
