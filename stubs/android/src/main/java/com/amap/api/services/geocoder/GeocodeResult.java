// Stand-in for the AMap search SDK (its services ask AMap's web service, unreachable here): a geocoding result
// (the apps only implement the listener method that receives it; the stand-in makes none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
