/*
 * Mutable holder for a comment-count change. Until the setters run, commentCount reads 0 and
 * comment reads false, so a zero count alone does not prove a real update.
 */
package com.zaltaria.tourism.models;

/**
 * 评论数变化（EventBus）
 */
public class CommentEvent {

    private int commentCount;
    private boolean comment;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }
}
