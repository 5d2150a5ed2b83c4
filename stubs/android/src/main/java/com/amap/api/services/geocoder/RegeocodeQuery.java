// Stand-in for the AMap search SDK (its services ask AMap's web service, unreachable here): a reverse geocoding query.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint mPoint;
    final float mRadius;

    /** latLonType：GeocodeSearch.AMAP 或 GPS；替身的地点数据不分坐标系 */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
