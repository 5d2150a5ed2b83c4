/*
 * Holds one entry of a favorites list built from a loosely typed Map, filled by either newPraise
 * or newCollection, which read different key sets into the same fields. Each reader copies a value
 * only when it has the expected Java type, so absent or mistyped keys leave the field unchanged,
 * while the comment count and join flag are always required. Entries sort newest first by date
 * through compareTo, and date starts at Long.MIN_VALUE so entries whose date was never set sort
 * after all dated ones.
 */
package com.zaltaria.tourism.models;

import java.text.SimpleDateFormat;
import java.util.Map;

public class MyFavoriteModel implements Comparable<MyFavoriteModel> {

    /**
     * These numeric-string constants match the form the type field takes once newPraise normalizes
     * ObjType, for example 2.0 becomes "2".
     */
    public static final String TYPE_DESTINATION = "1";
    public static final String TYPE_TRAVEL = "2";

    public static final String TYPE_COMMODITY = "约会";
    public static final String TYPE_RECOMMEND = "资源服务";
    public String sourceType;
    public String type;
    public String imgwidth;
    public String imgheight;
    public String imageURL;
    public String title;
    public String hasCollected;
    public String detail;
    public String subtitle;
    public String name;
    public String id;
    public String headimg;
    public int count;
    /**
     * Sort key for compareTo; Long.MIN_VALUE stands for no date and places the entry last in the
     * descending sort.
     */
    public Long date = Long.MIN_VALUE;
    public int isjoin;

    public void newPraise(Object raw) {
        if (raw instanceof Map) {
            final Map map = (Map) raw;
            if (map.get("ObjHeadImg") instanceof String) {
                imageURL = (String) map.get("ObjHeadImg");
            }
            if (map.get("ObjTitle") instanceof String) {
                title = (String) map.get("ObjTitle");
            }
            if (map.get("ObjSubTitle") instanceof String) {
                detail = (String) map.get("ObjSubTitle");
            }
            if (map.get("ObjType") != null) {
                // ObjType may arrive as a number or as text; parsing through Double and then
                // truncating turns 2.0 or "2" into "2", which equals TYPE_TRAVEL.
                type = "" + Double.valueOf(map.get("ObjType").toString()).intValue();
            }
            if (map.get("AddTime") instanceof String) {
                try {
                    // A non-numeric AddTime is logged and date keeps its previous value.
                    date = Long.parseLong((String) map.get("AddTime"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(map.get("TravelOrAddressID") instanceof String){
                id = (String) map.get("TravelOrAddressID");
            }
            // CommentCount and is_join are read without a presence check, so the map must carry
            // both; their text is parsed the same way as ObjType, so 4.0 gives 4.
            count = Double.valueOf(map.get("CommentCount").toString()).intValue();
            isjoin = Double.valueOf(map.get("is_join").toString()).intValue();

        }
    }

    public void newCollection(Object raw) {
        if (raw instanceof Map) {
            final Map map = (Map) raw;
            if (map.get("TypeImage") instanceof String) {
                imageURL = (String) map.get("TypeImage");
            }
            if (map.get("TypeTitle") instanceof String) {
                title = (String) map.get("TypeTitle");
            }
            if(map.get("SourceType") instanceof String){
                sourceType = (String) map.get("SourceType");
            }
            if (map.get("TypeSubTitle") instanceof String) {
                detail = (String) map.get("TypeSubTitle");
            }
            if (map.get("Type") instanceof String) {
                type = (String) map.get("Type");
            }
            if (map.get("short_des") instanceof String) {
                subtitle = (String) map.get("short_des");
            }
            if (map.get("CloudHeadimg") instanceof String) {
                headimg = (String) map.get("CloudHeadimg");
            }
            if (map.get("CreaterName") instanceof String) {
                name = (String) map.get("CreaterName");
            }
            if (map.get("ImgWidth") instanceof String) {
                imgwidth = (String) map.get("ImgWidth");
            }
            if (map.get("ImgHeight") instanceof String) {
                imgheight = (String) map.get("ImgHeight");
            }
            if (map.get("HasCollected") instanceof String) {
                hasCollected = (String) map.get("HasCollected");
            }
            if (map.get("CreateAt") instanceof String) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    // The parsed milliseconds are divided by 1000 to store seconds, so 1,500,000
                    // ms becomes 1500; a malformed CreateAt is logged and date keeps its previous
                    // value.
                    date =  simpleDateFormat.parse((String) map.get("CreateAt")).getTime() / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (map.get("TypeId") instanceof String) {
                id = (String) map.get("TypeId");
            }
            count = Double.valueOf(map.get("CommentCount").toString()).intValue();

            isjoin = Double.valueOf(map.get("is_join").toString()).intValue();
        }
    }

    @Override
    public int compareTo(MyFavoriteModel other) {
        // The arguments are reversed to sort descending: with dates 200 and 100, the 200 entry
        // compares as smaller and comes first.
        return other.date.compareTo(this.date);
    }
}
