// Stand-in for Alibaba OpenIM (not served by any registry): body of a location message; its content is the address.
package com.alibaba.mobileim.conversation;

public class YWGeoMessageBody extends YWMessageBody {
    private final double mLatitude;
    private final double mLongitude;

    YWGeoMessageBody(double latitude, double longitude, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        setContent(address);
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddress() {
        return getContent();
    }
}
