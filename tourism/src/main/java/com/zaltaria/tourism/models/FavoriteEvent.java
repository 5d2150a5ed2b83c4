/*
 * Carries one int favorite id, which is 0 until setFavoriteId is called.
 */
package com.zaltaria.tourism.models;

public class FavoriteEvent {

    private int favoriteId;

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }
}
