// Stand-in for Alibaba OpenIM (not served by any registry): message body (content, summary shown outside the chat, app data).
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    private String mContent;
    private String mSummary;
    private Object mExtraData;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        mExtraData = extraData;
    }
}
