/*
 * Turns a content map from the server into the share fields title, url and imageUrl, which the QQ,
 * Weibo and WeChat helpers read after calling handleData. Each content type reads its own keys. It
 * builds its link on the host from the tourism.sharehost system property, falling back to a fixed
 * default. description keeps its default text unless a subclass changes it, and bitmap is filled
 * only by subclasses.
 */
package com.zaltaria.tourism.components.share;

import android.graphics.Bitmap;

import com.zaltaria.tourism.utils.ImageURLHelper;

import java.util.ArrayList;
import java.util.Map;

public class BaseShareHelper {

    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_COMMODITY = 1;
    public static final int TYPE_ADDRESS = 2;//景点
    public static final int TYPE_TRAVEL = 3;//路由

    public String title;

    public String description = "旅友圈优质内容价值共享社群，快打开看看我的分享";

    public String url;

    public String imageUrl;

    public Bitmap bitmap;

    public void handleData(Map object, int type) {
        // Only title and imageUrl are cleared; an unknown type leaves them null and keeps url and
        // description from the previous share.
        title = null;
        imageUrl = null;
        switch (type) {
            case TYPE_RECOMMEND:
                setRecommendObjectParams(object);
                break;
            case TYPE_COMMODITY:
                setCommodityObjectParams(object);
                break;
            case TYPE_ADDRESS:
                setAddreesObjectParams(object);
                break;
            case TYPE_TRAVEL:
                setTravelObjectParams(object);
                break;
        }
    }

    public void setRecommendObjectParams(Map object) {
        if (object.get("Title") instanceof String) {
            title = (String) object.get("Title");
        }
        Object id = object.get("Id");

        // A non-String Id, for example a numeric 42, yields appointmentid=0.
        url = System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/appi/resource?" + "appointmentid=" + (id instanceof String ? (String) id : "0");

        // Uses the first element of a non-empty picture list; a plain String value is handled by
        // the next check instead.
        if (object.get("Pictures") instanceof ArrayList && ((ArrayList) object.get("Pictures")).size() > 0) {
            imageUrl = ImageURLHelper.reformeUrl((String) ((ArrayList) object.get("Pictures")).get(0));
        }

        if (object.get("Pictures") instanceof String) {
            imageUrl = ImageURLHelper.reformeUrl((String) object.get("Pictures"));
        }
    }

    public void setCommodityObjectParams(Map object) {
        if (object.get("Title") instanceof String) {
            title = (String) object.get("Title");
        }
        Object id = object.get("Id");

        // Same pattern as the recommend link, but pointing at the index page.
        url = System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/appi/index?" + "appointmentid=" + (id instanceof String ? (String) id : "0");

        if (object.get("Pictures") instanceof ArrayList && ((ArrayList) object.get("Pictures")).size() > 0) {
            imageUrl = ImageURLHelper.reformeUrl((String) ((ArrayList) object.get("Pictures")).get(0));
        }

        if (object.get("Pictures") instanceof String) {
            imageUrl = ImageURLHelper.reformeUrl((String) object.get("Pictures"));
        }
    }

    public void setAddreesObjectParams(Map object) {

        if (object.get("MainTitle") instanceof String) {
            title = (String) object.get("MainTitle");
        }

        // The image comes from ImgCloudUrl of the first AddressImgs entry, and is taken only when
        // that entry is a map holding a String.
        if (object.get("AddressImgs") instanceof ArrayList && ((ArrayList) object.get("AddressImgs")).size() > 0) {
            if (((ArrayList) object.get("AddressImgs")).get(0) instanceof Map) {
                if (((Map) ((ArrayList) object.get("AddressImgs")).get(0)).get("ImgCloudUrl") instanceof String) {
                    imageUrl = ImageURLHelper.reformeUrl((String) ((Map) ((ArrayList) object.get("AddressImgs")).get(0)).get("ImgCloudUrl"));
                }
            }
        }

        // The address link uses the taid parameter with TourAddressID, giving 0 when that id is
        // not a String.
        url = System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/Wxline?taid=" + (object.get("TourAddressID") instanceof String ? (String) object.get("TourAddressID") : "0");

    }

    public void setTravelObjectParams(Map object) {

        // Travel content uses Title rather than MainTitle, and its link below uses ttid with
        // TourTravelID.
        if (object.get("Title") instanceof String) {
            title = (String) object.get("Title");
        }

        if (object.get("AddressImgs") instanceof ArrayList && ((ArrayList) object.get("AddressImgs")).size() > 0) {
            if (((ArrayList) object.get("AddressImgs")).get(0) instanceof Map) {
                if (((Map) ((ArrayList) object.get("AddressImgs")).get(0)).get("ImgCloudUrl") instanceof String) {
                    imageUrl = ImageURLHelper.reformeUrl((String) ((Map) ((ArrayList) object.get("AddressImgs")).get(0)).get("ImgCloudUrl"));
                }
            }
        }

        url = System.getProperty("tourism.sharehost", "http://admin.travelshare.example") + "/Wxline?ttid=" + (object.get("TourTravelID") instanceof String ? (String) object.get("TourTravelID") : "0");
    }
}
