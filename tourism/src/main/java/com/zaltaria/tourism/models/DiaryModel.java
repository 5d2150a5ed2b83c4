/*
 * Serializable diary entry parsed from a map: text, id, place and coordinates, image names, author
 * details from the nested CustomerResult map, and counts. Most values are copied only when their
 * type matches, but the coordinate, date and count steps instead rely on catching exceptions.
 * Fields are public and there are no setters, so other code reads and writes them directly.
 */
package com.zaltaria.tourism.models;

import com.zaltaria.tourism.utils.DateUtils;
import com.zaltaria.tourism.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DiaryModel implements Serializable {

    public String id;
    public String text;
    public String date;
    public String address;
    public String latitude;
    public String longitude;
    public String poiid;
    /**
     * Created empty so the list is never null, even when the map has no ImageList.
     */
    public ArrayList<String> imageList = new ArrayList<>();
    public String profileImage;
    public String identity;
    public String name;
    /**
     * Both counts stay 0 unless the parsing at the end of the constructor succeeds.
     */
    public int commentCount = 0;
    public int suportCount = 0;
    public String cid;
    public String suportId;

    public DiaryModel(Map dictionary) {
        if (dictionary.get("TTDes") instanceof String) {
            this.text = (String) dictionary.get("TTDes");
        }
        if (dictionary.get("TourID") instanceof String) {
            this.id = (String) dictionary.get("TourID");

        }
        if (dictionary.get("TTAddress") instanceof String) {

            this.address = (String) dictionary.get("TTAddress");
        }
        if (dictionary.get("Poiid") instanceof String) {

            this.poiid = (String) dictionary.get("Poiid");
        }
        // Coordinate is expected as "latitude,longitude", so "30.5,114.3" gives latitude "30.5"
        // and longitude "114.3". A missing value throws and is only logged, leaving both null;
        // text without a comma sets latitude to the whole text and then throws, leaving longitude
        // null.
        try {
            String coordinate = (String) dictionary.get("Coordinate");
            String[] separated = coordinate.split(",");
            this.latitude = separated[0];
            this.longitude = separated[1];
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        if (dictionary.get("ImageList") instanceof ArrayList) {
            ArrayList imageList = (ArrayList) dictionary.get("ImageList");
            // Entries that are not maps, or that lack a string ImageName, are skipped, so this
            // list can be shorter than ImageList.
            this.imageList.clear();
            for (Object object : imageList) {
                if (object instanceof Map) {
                    Map imagerDictionary = (Map) object;
                    if (imagerDictionary.get("ImageName") instanceof String) {
                        this.imageList.add((String) imagerDictionary.get("ImageName"));
                    }
                }
            }
        }

        // Each author field repeats the map check on its own, so a CustomerResult that lacks one
        // key still supplies the others.
        if (dictionary.get("CustomerResult") instanceof Map && ((Map) dictionary.get("CustomerResult")).get("CloudHeadimg") instanceof String) {
            this.profileImage = (String) ((Map) dictionary.get("CustomerResult")).get("CloudHeadimg");
        }
        if (dictionary.get("CustomerResult") instanceof Map && ((Map) dictionary.get("CustomerResult")).get("Identity") instanceof String) {
            this.identity = (String) ((Map) dictionary.get("CustomerResult")).get("Identity");
        }
        if (dictionary.get("CustomerResult") instanceof Map && ((Map) dictionary.get("CustomerResult")).get("Name") instanceof String) {
            this.name = (String) ((Map) dictionary.get("CustomerResult")).get("Name");
        }
        if (dictionary.get("CustomerResult") instanceof Map && ((Map) dictionary.get("CustomerResult")).get("ID") instanceof String) {
            this.cid = (String) ((Map) dictionary.get("CustomerResult")).get("ID");
        }
        if (dictionary.get("SuportId") instanceof String) {
            this.suportId = (String) dictionary.get("SuportId");
        }
        // All three steps share one try, so the first failure stops the rest. If TTUpdateTime is
        // missing, date, commentCount and suportCount keep null, 0 and 0. CommentCount may be any
        // object whose text parses as a number (3.0 becomes 3), whereas SuportCount must be a
        // string holding an integer.
        try {
            this.date = DateUtils.getTimeElapse(Long.valueOf((String) dictionary.get("TTUpdateTime")));
            this.commentCount = Double.valueOf(dictionary.get("CommentCount").toString()).intValue();
            this.suportCount = Integer.valueOf((String) dictionary.get("SuportCount"));
        } catch (Exception e) {

        }

    }

}
