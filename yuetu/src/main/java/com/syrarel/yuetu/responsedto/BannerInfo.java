/*
 * Plain holder for one carousel image; getImgName derives a file name from its URL.
 */
package com.syrarel.yuetu.responsedto;

/**
 * 轮播图
 */
public class BannerInfo {
    private String imgUrl;
    private int imgType; // -1 攻略
    private Integer tourTravelID;
    private Integer sort;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public Integer getTourTravelID() {
        return tourTravelID;
    }

    public void setTourTravelID(Integer tourTravelID) {
        this.tourTravelID = tourTravelID;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * 图片的文件名
     */
    public String getImgName() {
        // Takes the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg". With no slash,
        // lastIndexOf returns -1, so the whole URL comes back; a trailing slash gives an empty
        // string.
        return imgUrl == null ? null : imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
    }
}
