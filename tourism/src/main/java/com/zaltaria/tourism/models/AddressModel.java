/*
 * Builds a serializable address record from a loosely typed map, copying only values whose runtime
 * type matches and leaving the rest null. The constructor reads the id and titles directly,
 * resolves a single price from two numeric strings, and takes the image path from the first entry
 * of an image list. The same state is reachable through the public fields and through the getters
 * and setters.
 */
package com.zaltaria.tourism.models;

import com.zaltaria.tourism.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AddressModel implements Serializable {

    public String addressId;
    public String mainTitle;
    public String subTitle;
    public String imagePath;
    public Double price;


    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Each key is checked with instanceof before the cast, so a missing key or a value of the
     * wrong type is skipped instead of throwing; a null map itself would still throw.
     */
    public AddressModel(Map map) {

        if (map.get("TourAddressID") instanceof String) {
            setAddressId((String) map.get("TourAddressID"));
        }
        if (map.get("MainTitle") instanceof String) {
            setMainTitle((String) map.get("MainTitle"));
        }
        if (map.get("SubTitle") instanceof String) {
            setSubTitle((String) map.get("SubTitle"));

        }
        // Both start at 0.0, so a missing or non-string TourPrice or MarketPrice leaves 0.0 in
        // place for the comparison below.
        Double price = 0.0;
        Double marketPrice = 0.0;

        if (map.get("TourPrice") instanceof String) {
            price = StringUtil.stringToDouble((String) map.get("TourPrice"));
        }
        if (map.get("MarketPrice") instanceof String) {
            marketPrice = StringUtil.stringToDouble((String) map.get("MarketPrice"));
        }

        // Market price is the fallback only when the tour price is not positive: TourPrice "0"
        // with MarketPrice "120" gives 120.0, while TourPrice "80" with MarketPrice "120" keeps
        // 80.0; if both are 0 or below, the tour price stays as parsed.
        if (price <= 0 && marketPrice > 0) {
            price = marketPrice;
        }

        setPrice(price);

        // Only the first list entry is read, and only if it is a map holding a string ImgCloudUrl;
        // an empty list or any other shape leaves imagePath null.
        if (map.get("AddressImgs") instanceof ArrayList) {
            if (!((ArrayList) map.get("AddressImgs")).isEmpty()) {
                if (((ArrayList) map.get("AddressImgs")).get(0) instanceof Map) {
                    Map map1 = (Map) ((ArrayList) map.get("AddressImgs")).get(0);
                    if (map1.get("ImgCloudUrl") instanceof String) {
                        setImagePath((String) map1.get("ImgCloudUrl"));
                    }
                }

            }
        }
    }
}
