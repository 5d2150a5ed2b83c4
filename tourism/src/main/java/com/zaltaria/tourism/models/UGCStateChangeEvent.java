/*
 * Mutable holder that pairs an int UGC id with an int state; both stay 0 until set, and the state
 * is compared against the two public constants.
 */
package com.zaltaria.tourism.models;

public class UGCStateChangeEvent {

    private int state; //0:默认 1:发布 2:删除
    private int ugcId;
    public static final int PUBLISH_UGC = 1;
    public static final int DELETE_UGC = 2;


    public int getUgcId() {
        return ugcId;
    }

    public void setUgcId(int ugcId) {
        this.ugcId = ugcId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
