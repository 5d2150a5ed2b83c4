/*
 * Drives the POI screen with Robolectric against the test server that AppRun starts once per
 * class, clearing the login state before each test. The poi helper builds a tour with a poi id, an
 * address and a coordinate, and passes it to the first-run activity's gotoDetailPageByPoiid. It
 * then checks that an AddressPoiActivity follows. One test checks that a known id fills the title
 * and detail and is stored through PoiInfoDao, and that the icon opens a MapActivity centred on
 * the stored point. The other checks that an unknown id falls back to the tour's address and
 * stores nothing.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.PoiInfoDao;
import com.syrarel.yuetu.model.PoiInfoModel;
import com.syrarel.yuetu.responsedto.TourInfoDto;
import com.syrarel.yuetu.ui.AddressPoiActivity;
import com.syrarel.yuetu.ui.BaseYueTuActivity;
import com.syrarel.yuetu.ui.MapActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * A Sina POI and the map. The POI screen opens from the place of a tour or an engagement
 * (their lists are other jobs): here from the start, by the call those rows make on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    private static Activity poi(String poiid, String address) throws Exception {
        Activity main = StartTest.firstRun();
        TourInfoDto tour = new TourInfoDto();
        tour.setPoiid(poiid);
        tour.setTTAddress(address);
        // This coordinate differs from the point the map centres on later (30.242865, 120.148593),
        // so the camera checks prove the map uses the place the server returned, not the tour's
        // own coordinate.
        tour.setCoordinate("30.25,120.15");
        ((BaseYueTuActivity) main).gotoDetailPageByPoiid(tour);
        Activity poi = AppRun.follow(main);
        assertEquals(AddressPoiActivity.class, poi.getClass());
        return poi;
    }

    @Test
    public void poiShowsThePlaceOfTheServiceKeepsItAndOpensTheMapWithItsMarker() throws Exception {
        Activity poi = poi("B023B0B5H4", "杭州 西湖边");
        assertEquals("西湖", TravelHomeTest.text(poi, R.id.tv_poi_title));
        assertEquals("浙江省杭州市西湖区龙井路1号", TravelHomeTest.text(poi, R.id.tv_poi_detail));
        PoiInfoModel kept = PoiInfoDao.getInstance().getPoiInfo("B023B0B5H4");
        assertEquals(120.148593, kept.getLng(), 1e-6);

        poi.findViewById(R.id.iv_poi_icon).performClick();
        Activity map = AppRun.follow(poi);
        assertEquals(MapActivity.class, map.getClass());
        MapView view = (MapView) map.findViewById(R.id.map);
        LatLng target = view.getMap().getCameraPosition().target;
        assertEquals(30.242865, target.latitude, 1e-6);
        assertEquals(120.148593, target.longitude, 1e-6);
        assertEquals("西湖", ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());

        // The map type is read from AMap's private mapType field by reflection, and the two clicks
        // check both directions of the toggle, satellite and back to normal.
        Field type = AMap.class.getDeclaredField("mapType");
        type.setAccessible(true);
        map.findViewById(R.id.rb_satellite_map).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, type.getInt(view.getMap()));
        map.findViewById(R.id.rb_2d_map).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, type.getInt(view.getMap()));
    }

    @Test
    public void unknownPoiKeepsTheAddressOfTheTourAndIsNotKept() throws Exception {
        Activity poi = poi("B000NOSUCH", "杭州 西湖边");
        assertEquals("杭州 西湖边", TravelHomeTest.text(poi, R.id.tv_poi_title));
        assertNull(PoiInfoDao.getInstance().getPoiInfo("B000NOSUCH"));
    }
}
