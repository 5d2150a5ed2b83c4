/*
 * Holds a message text with its send time; sendTime has only a getter, so it stays 0 unless
 * something fills it by reflection.
 */
package com.syrarel.yuetu.responsedto;

public class ChatMessageItem {
    private String message;
    private long sendTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendTime() {
        return sendTime;
    }
}
