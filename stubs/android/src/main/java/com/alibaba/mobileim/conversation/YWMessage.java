// Stand-in for Alibaba OpenIM (not served by any registry): a message; sub types 0 text, 8 location, 66/17 custom, -1 system.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final int mSubType;
    private final YWMessageBody mBody;
    String mAuthorUserId;
    long mTime;
    boolean mIsLocal;
    boolean mAtMsg;

    public YWMessage(int subType, YWMessageBody body) {
        mSubType = subType;
        mBody = body;
    }

    public int getSubType() {
        return mSubType;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public String getContent() {
        return mBody.getContent();
    }

    public String getAuthorUserId() {
        return mAuthorUserId;
    }

    public long getTimeInMillisecond() {
        return mTime;
    }

    public void setIsLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }
}
