/*
 * Serializable media entry whose constructor sets its type: path and date make an image, no
 * arguments make the camera tile, and the four-argument form makes a video with duration and size.
 */
package com.zaltaria.tourism.components.ablum;

import java.io.Serializable;

public class GalleryInfo implements Serializable {
    /**
     * GalleryAdapter switches on these values to choose how a cell is drawn.
     */
    static final int TYPE_IMAGE = 0;
    static final int TYPE_CAMERA = 1;
    static final int TYPE_VIDEO = 2;

    public String filePath;
    public String duration;
    public String size;
    public String addDate;
    public int type;

    public GalleryInfo(String filePath, String addDate) {
        this.filePath = filePath;
        this.addDate = addDate;
        this.type = TYPE_IMAGE;
    }

    public GalleryInfo() {
        type = TYPE_CAMERA;
    }

    public GalleryInfo(String filePath, String duration, String size, String addDate) {
        this.filePath = filePath;
        this.duration = duration;
        this.size = size;
        this.addDate = addDate;
        this.type = TYPE_VIDEO;
    }
}
