package com.zaltaria.tourism.models;

/**
 * Carries one int friendsCount, which is 0 until set.
 */
public class FriendsEvent {

    private int friendsCount;

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

}
