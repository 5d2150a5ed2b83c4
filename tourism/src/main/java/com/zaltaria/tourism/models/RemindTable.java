/*
 * Turns one decoded server message map into a row of the Sugar ORM "message" table, reads the
 * current user's rows back, and orders rows by their date strings. The map constructor first
 * derives status from ItemType, then a switch on status decides which map keys feed which fields.
 * Every key is checked with instanceof, so a value that is missing or of another type leaves its
 * field null. findAllTable depends on the application's current user and that user's cid.
 * compareTo gives a descending order on the raw date strings for sorting a loaded list.
 */
package com.zaltaria.tourism.models;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;
import com.zaltaria.tourism.YuetuApplication;
import com.zaltaria.tourism.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Table(name = "message")
public class RemindTable extends SugarRecord implements Comparable<RemindTable>{

    @Column(name = "USER_NAME")
    private String name;
    @Column(name = "REMIND_TITLE")
    private String remindTitle;
    @Column(name = "AVATAR_PATH")
    private String avatarPath;
    /**
     * Image name taken from the first ImageList entry in cases 3 and 4; no other case sets it.
     */
    @Column(name = "PICTURE")
    private String picture;
    /**
     * Kept as the server's string. compareTo orders rows by comparing these strings character by
     * character, not as parsed times.
     */
    @Column(name = "DATE")
    private String date;
    @Column(name = "CONTENT")
    private String content;
    @Column(name = "STATUS")
    private Integer status = 0;
    /**
     * 用户ID
     */
    @Column(name = "RELATION_ID")
    private String relationId;
    /**
     * Filled from JoinId, TourID or TourResourceID depending on the case; case 10 leaves it null.
     */
    @Column(name = "RESOURCE_ID")
    private String resourceId;
    /**
     * Holds the whole TourTrack map re-encoded as JSON text by Gson, and only cases 3 and 4 set
     * it.
     */
    @Column(name = "TOUR_TRACK")
    private String tourTrack;
    /**
     * Filled from the map's ID key in cases 1 to 9; case 10 leaves it null.
     */
    @Column(name = "CREATE_ID")
    private String creatorId;
    @Column(name = "SourceType")
    private String sourceType;

    /**
     * Sugar ORM builds the rows it loads through this empty constructor, so it has to stay public
     * and take no arguments.
     */
    public RemindTable() {
    }



    /**
     * Copies fields from a decoded map whose shape depends on its ItemType value. Keys that are
     * absent or hold an unexpected type leave their fields unset instead of throwing.
     */
    public RemindTable(Map map){
        // Any failure, including a missing ItemType whose null toString throws, falls back to
        // status 0. A numeric value of 3.0 becomes 3 through intValue, and 4.9 would truncate to
        // 4.
        try {
            this.status = Double.valueOf(StringUtil.stringToDouble(map.get("ItemType").toString())).intValue();
        } catch (Exception e) {
            this.status = 0;
        }
        // A status of 0, a negative status or one above 10 matches no case, so only status is set.
        switch (status) {

            // Cases 1 and 2 read the same Join keys plus CreateAt, ID and SourceType; they differ
            // only in the status value that is saved.
            case 1:
                if (map.get("JoinName") instanceof String) {
                    this.setName((String) map.get("JoinName"));
                }
                if (map.get("JoinTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("JoinTitle"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("CreateAt") instanceof String) {
                    this.setDate((String) map.get("CreateAt"));
                }

                if (map.get("JoinId") instanceof String) {
                    this.setResourceId((String)map.get("JoinId"));
                }

                // The map's ID goes to creatorId, not to the Sugar record id, so saving this
                // object still creates a new row.
                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            case 2:
                if (map.get("JoinName") instanceof String) {
                    this.setName((String) map.get("JoinName"));
                }
                if (map.get("JoinTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("JoinTitle"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("CreateAt") instanceof String) {
                    this.setDate((String) map.get("CreateAt"));
                }

                if (map.get("JoinId") instanceof String) {
                    this.setResourceId((String)map.get("JoinId"));
                }
                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            // Cases 3 and 4 take the date from TTAddTime and read the nested TourTrack map; case 4
            // also takes TTComment as content.
            case 3:
                if (map.get("Name") instanceof String) {
                    this.setName((String) map.get("Name"));
                }

                if (map.get("TTAddTime") instanceof String) {
                    this.setDate((String) map.get("TTAddTime"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }
                if (map.get("TourID") instanceof String) {
                    this.setResourceId((String)map.get("TourID"));
                }
                // picture comes from the first ImageList element's ImageName. tourTrack is stored
                // only when ImageList is an ArrayList, so an empty list still saves tourTrack but
                // leaves picture null.
                if (map.get("TourTrack") instanceof Map) {
                    if(((Map) map.get("TourTrack")).get("ImageList") instanceof ArrayList){
                        ArrayList imgList = (ArrayList) ((Map) map.get("TourTrack")).get("ImageList");
                        if(!imgList.isEmpty() && imgList.get(0) instanceof Map){
                            if(((Map)imgList.get(0)).get("ImageName") instanceof String){
                                this.setPicture((String) ((Map)imgList.get(0)).get("ImageName"));
                            }
                        }
                        // The whole TourTrack map is serialized, not just the image list, so every
                        // nested key can be read back from the JSON text.
                        tourTrack = new Gson().toJson(map.get("TourTrack"));
                    }
                }
                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            case 4:
                if (map.get("Name") instanceof String) {
                    this.setName((String) map.get("Name"));
                }
                if (map.get("TTComment") instanceof String) {
                    this.setContent((String) map.get("TTComment"));
                }
                if (map.get("TTAddTime") instanceof String) {
                    this.setDate((String) map.get("TTAddTime"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }
                if (map.get("TourID") instanceof String) {
                    this.setResourceId((String)map.get("TourID"));
                }
                if (map.get("TourTrack") instanceof Map) {
                    if(((Map) map.get("TourTrack")).get("ImageList") instanceof ArrayList){
                        ArrayList imgList = (ArrayList) ((Map) map.get("TourTrack")).get("ImageList");
                        if(!imgList.isEmpty() && imgList.get(0) instanceof Map){
                            if(((Map)imgList.get(0)).get("ImageName") instanceof String){
                                this.setPicture((String) ((Map)imgList.get(0)).get("ImageName"));
                            }
                        }
                        tourTrack = new Gson().toJson(map.get("TourTrack"));
                    }
                }
                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            // Case 5 uses ResourceTitle as the title and Comment as the content, and takes its
            // resource id from TourResourceID.
            case 5:
                if (map.get("Name") instanceof String) {
                    this.setName((String) map.get("Name"));
                }
                if (map.get("ResourceTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("ResourceTitle"));
                }

                if (map.get("Comment") instanceof String) {
                    this.setContent((String) map.get("Comment"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("CreateAt") instanceof String) {
                    this.setDate((String) map.get("CreateAt"));
                }
                if (map.get("TourResourceID") instanceof String) {
                    this.setResourceId((String)map.get("TourResourceID"));
                }

                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            // SMTitle fills both name and remindTitle, so a view reading either field shows it.
            // Cases 8 and 9 read the same keys but take the date from SMTime instead of CreateAt.
            case 6:
                if (map.get("SMTitle") instanceof String) {
                    this.setName((String) map.get("SMTitle"));
                }
                if (map.get("SMTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("SMTitle"));
                }

                if (map.get("SMContent") instanceof String) {
                    this.setContent((String) map.get("SMContent"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("CreateAt") instanceof String) {
                    this.setDate((String) map.get("CreateAt"));
                }
                if (map.get("TourResourceID") instanceof String) {
                    this.setResourceId((String)map.get("TourResourceID"));
                }

                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            // Uses the same keys as case 5 except ResourceTitle, so remindTitle stays null.
            case 7:
                if (map.get("Name") instanceof String) {
                    this.setName((String) map.get("Name"));
                }

                if (map.get("Comment") instanceof String) {
                    this.setContent((String) map.get("Comment"));
                }
                if (map.get("CreateAt") instanceof String) {
                    this.setDate((String) map.get("CreateAt"));
                }

                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }
                if (map.get("TourResourceID") instanceof String) {
                    this.setResourceId((String)map.get("TourResourceID"));
                }
                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            case 8:
                if (map.get("SMTitle") instanceof String) {
                    this.setName((String) map.get("SMTitle"));
                }
                if (map.get("SMTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("SMTitle"));
                }

                if (map.get("SMContent") instanceof String) {
                    this.setContent((String) map.get("SMContent"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("SMTime") instanceof String) {
                    this.setDate((String) map.get("SMTime"));
                }
                if (map.get("TourResourceID") instanceof String) {
                    this.setResourceId((String)map.get("TourResourceID"));
                }

                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }

                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            case 9:
                if (map.get("SMTitle") instanceof String) {
                    this.setName((String) map.get("SMTitle"));
                }
                if (map.get("SMTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("SMTitle"));
                }

                if (map.get("SMContent") instanceof String) {
                    this.setContent((String) map.get("SMContent"));
                }
                if (map.get("CloudHeadimg") instanceof String) {
                    this.setAvatarPath((String) map.get("CloudHeadimg"));
                }

                if (map.get("SMTime") instanceof String) {
                    this.setDate((String) map.get("SMTime"));
                }
                if (map.get("TourResourceID") instanceof String) {
                    this.setResourceId((String)map.get("TourResourceID"));
                }

                if(map.get("ID") instanceof String){
                    this.setCreatorId((String)map.get("ID"));
                }
                if(map.get("SourceType") instanceof String){
                    this.setSourceType((String)map.get("SourceType"));
                }
                break;
            // Case 10 reads only title, content and SMTime, so the avatar, resource, creator and
            // source fields stay null.
            case 10:
                if (map.get("SMTitle") instanceof String) {
                    this.setName((String) map.get("SMTitle"));
                }
                if (map.get("SMTitle") instanceof String) {
                    this.setRemindTitle((String) map.get("SMTitle"));
                }

                if (map.get("SMContent") instanceof String) {
                    this.setContent((String) map.get("SMContent"));
                }

                if (map.get("SMTime") instanceof String) {
                    this.setDate((String) map.get("SMTime"));
                }
                break;
        }
    }

    /**
     * Returns null rather than an empty list when the application has no current user, so callers
     * must check for null. Otherwise it selects the rows whose RELATION_ID equals the user's cid,
     * ignoring letter case, so "AB" matches "ab".
     */
    public static List<RemindTable> findAllTable() {
        if(YuetuApplication.getInstance().user == null){
            return null;
        }
        return find(RemindTable.class,"RELATION_ID = ? collate nocase",YuetuApplication.getInstance().user.getCid());
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Changing status after construction does not re-read any keys, because the switch runs only
     * in the map constructor.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getTourTrack() {
        return tourTrack;
    }

    public void setTourTrack(String tourTrack) {
        this.tourTrack = tourTrack;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A null other row compares as equal. Rows with a null date sort after all dated rows and
     * equal to each other.
     */
    @Override
    public int compareTo(RemindTable another) {
        if(another == null){
            return 0;
        }else if(another.date == null){
            return date == null ? 0 : -1;
        }else if(date == null){
            return 1;
        }
        // The arguments are reversed so the order is descending. For example, if this row's date
        // is "b" and the other's is "a", "a".compareTo("b") gives -1 and this row sorts first.
        return another.date.compareTo(date);
    }
}
