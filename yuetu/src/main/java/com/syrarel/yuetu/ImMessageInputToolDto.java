/*
 * Immutable holder for one tool button under the message input: the view id it maps to, its icon
 * resource and its label text, all fixed at construction.
 */
package com.syrarel.yuetu;

/**
 * 消息输入框的工具按钮
 */
public class ImMessageInputToolDto {
    private int viewId;
    private int imageResourceId;
    private String text;

    public ImMessageInputToolDto(int viewId, int imageResourceId, String text) {
        this.viewId = viewId;
        this.imageResourceId = imageResourceId;
        this.text = text;
    }

    public int getViewId() {
        return viewId;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getText() {
        return text;
    }
}
