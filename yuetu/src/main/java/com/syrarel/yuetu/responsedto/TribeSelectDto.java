/*
 * Plain holder for a group offered as a share target: its id, display name and avatar URL, each
 * with a getter and setter.
 */
package com.syrarel.yuetu.responsedto;

/**
 * 分享对象的群
 */
public class TribeSelectDto {
    /**
     * A primitive long, so an unset id reads as 0, not null.
     */
    private long tribeId;
    private String tribeName;
    private String avatarUrl;

    public long getTribeId() {
        return tribeId;
    }

    public void setTribeId(long tribeId) {
        this.tribeId = tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
