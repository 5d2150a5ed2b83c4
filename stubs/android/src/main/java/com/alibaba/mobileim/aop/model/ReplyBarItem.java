// Stand-in for Alibaba OpenIM (not served by any registry): an item of the chatting reply bar.
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {
    private int mItemId;
    private int mItemImageRes;
    private String mItemLabel;

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int itemId) {
        mItemId = itemId;
    }

    public int getItemImageRes() {
        return mItemImageRes;
    }

    public void setItemImageRes(int itemImageRes) {
        mItemImageRes = itemImageRes;
    }

    public String getItemLabel() {
        return mItemLabel;
    }

    public void setItemLabel(String itemLabel) {
        mItemLabel = itemLabel;
    }
}
