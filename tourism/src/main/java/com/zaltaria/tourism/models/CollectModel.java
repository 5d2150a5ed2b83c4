/*
 * Holds the collect state for one id: a boolean flag, a count kept as a string, and an optional
 * Double. The two constructors differ only in whether that Double is set.
 */
package com.zaltaria.tourism.models;

public class CollectModel {

    private boolean isCollect;

    private String id;

    private String numCollect;

    private Double isHasCollected;

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumCollect() {
        return numCollect;
    }

    public void setNumCollect(String numCollect) {
        this.numCollect = numCollect;
    }

    public Double getIsHasCollected() {
        return isHasCollected;
    }

    public void setIsHasCollected(Double isHasCollected) {
        this.isHasCollected = isHasCollected;
    }

    public CollectModel(boolean isCollect, String id, String numCollect, Double isHasCollected) {
        this.isCollect = isCollect;
        this.id = id;
        this.numCollect = numCollect;
        this.isHasCollected = isHasCollected;

    }

    /**
     * isHasCollected is not assigned here and stays null, so callers of getIsHasCollected must
     * handle null when this constructor was used.
     */
    public CollectModel(boolean isCollect, String id, String numCollect) {
        this.isCollect = isCollect;
        this.id = id;
        this.numCollect = numCollect;


    }
}
