/*
 * Read-only view of one diary comment parsed from a map. Commenter details come from the nested
 * CustomerResult map, the reply target from ToCustomerResult, the text and id from top-level keys,
 * and the add time is turned into an elapsed-time string. There are getters but no setters, so
 * values are fixed once the constructor has run; any missing or mistyped value stays null.
 */
package com.zaltaria.tourism.models;

import com.zaltaria.tourism.utils.DateUtils;

import java.util.Map;

public class DiaryCommentModel {

    private String commenterId;
    private String commenterName;
    private String commenterAvatar;
    private String commenterIdentity;
    private String toCommenterId;
    private String toCommenterName;
    private String commentContent;
    private String commentDate;
    private String commentId;

    public DiaryCommentModel(Map map) {

        // A missing or non-map CustomerResult leaves all four commenter fields null; inside it,
        // each key is copied only if it is a string.
        if (map.get("CustomerResult") instanceof Map) {
            Map customerResult = (Map) map.get("CustomerResult");


            if (customerResult.get("CustomerID") instanceof String) {
                this.commenterId = (String) customerResult.get("CustomerID");
            }
            if (customerResult.get("CloudHeadimg") instanceof String) {
                this.commenterAvatar = (String) customerResult.get("CloudHeadimg");
            }
            if (customerResult.get("Name") instanceof String) {
                this.commenterName = (String) customerResult.get("Name");
            }
            if (customerResult.get("Identity") instanceof String) {
                this.commenterIdentity = (String) customerResult.get("Identity");
            }
        }
        // When this map is absent, both to-commenter fields stay null; from it only the id and
        // name are read, not the avatar or identity.
        if (map.get("ToCustomerResult") instanceof Map) {
            Map customerResult = (Map) map.get("ToCustomerResult");

            if (customerResult.get("CustomerID") instanceof String) {
                this.toCommenterId = (String) customerResult.get("CustomerID");
            }

            if (customerResult.get("Name") instanceof String) {
                this.toCommenterName = (String) customerResult.get("Name");
            }

        }
        if (map.get("TTComment") instanceof String) {
            this.commentContent = (String) map.get("TTComment");
        }
        if (map.get("TTCID") instanceof String) {
            this.commentId = (String) map.get("TTCID");
        }
        // TTAddTime must be a string holding a whole number, which is passed to
        // DateUtils.getTimeElapse as a long. A missing key, a non-string value or non-numeric text
        // throws, the exception is swallowed, and commentDate stays null.
        try {
            this.commentDate = DateUtils.getTimeElapse(Long.valueOf((String) map.get("TTAddTime")));
        } catch (Exception e) {

        }
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommenterAvatar() {
        return commenterAvatar;
    }


    public String getCommenterId() {
        return commenterId;
    }

    public String getCommenterIdentity() {
        return commenterIdentity;
    }

    public String getToCommenterName() {
        return toCommenterName;
    }

    public String getToCommenterId() {
        return toCommenterId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCommentId() {
        return commentId;
    }
}
