// Stand-in for the AMap location SDK (its client asks AMap's positioning service, unreachable here).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
