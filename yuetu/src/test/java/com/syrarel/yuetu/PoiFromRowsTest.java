/*
 * Checks that tapping a place opens the POI screen with the service's place, whether the tap is on
 * a tour row, an engagement row or an engagement's detail. It also checks that the POI is then
 * stored in PoiInfoDao. poi asserts that screen and its stored record for whichever screen opened
 * it, and back finishes a screen to return to the one below it. Tests run against the test server
 * started once for the class, and each begins logged out.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.PoiInfoDao;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.ui.AddressPoiActivity;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.MapActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The Sina POI of a tour row's place and of an engagement row's and detail's place, as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class PoiFromRowsTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
        // Also calls setClosedUploadContactTip(false, false) before each test, so every test
        // starts with the same value of that setting.
        LoginUserDao.setClosedUploadContactTip(false, false);
    }

    /** The POI screen opened from the screen in front: the service's place (天安门广场, B000A8UIN8), kept on the device. */
    private static Activity poi(Activity from) throws Exception {
        Activity poi = AppRun.follow(from);
        assertEquals(AddressPoiActivity.class, poi.getClass());
        assertEquals("天安门广场", TravelHomeTest.text(poi, R.id.tv_poi_title));
        assertEquals("北京市东城区东长安街", TravelHomeTest.text(poi, R.id.tv_poi_detail));
        // Reading the record from PoiInfoDao shows that opening the screen stored it on the
        // device.
        assertEquals("北京市东城区东长安街", PoiInfoDao.getInstance().getPoiInfo("B000A8UIN8").getDetail());
        return poi;
    }

    /**
     * Finishes the front screen and returns the one now in front, for the caller to compare.
     */
    private static Activity back(Activity front) {
        front.finish();
        return AppRun.follow(front);
    }

    @Test
    public void aTourRowsPlaceOpensItsPoiAndTheMap() throws Exception {
        Map<String, Object> author = AppRun.register("13900001401");
        TourFeedTest.postTour(author, "天安门看升旗");
        Activity feed = TourFeedTest.openFeed();
        // Nothing is stored before the tap, so the check in poi proves that the tap is what stored
        // it.
        assertNull(PoiInfoDao.getInstance().getPoiInfo("B000A8UIN8"));

        TourFeedTest.row(feed, "天安门看升旗").findViewById(R.id.iv_icon_map).performClick();
        Activity poi = poi(feed);
        poi.findViewById(R.id.iv_poi_icon).performClick();
        Activity map = AppRun.follow(poi);
        assertEquals(MapActivity.class, map.getClass());
        // The map centres its camera on the POI's coordinates, which are compared to within 1e-6.
        LatLng target = ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(39.903182, target.latitude, 1e-6);
        assertEquals(116.397755, target.longitude, 1e-6);
    }

    @Test
    public void anEngagementRowsAndDetailsPlaceOpenItsPoi() throws Exception {
        Map<String, Object> creator = AppRun.register("13900001402");
        EngagementListTest.create(creator, "前门", "39.899", "116.398", 0);
        EngagementListTest.loginAs("13900001403");
        Activity main = StartTest.firstRun();
        ListView lv = EngagementListTest.list(StartTest.tab(main, 0));
        AppRun.settle(1500);
        View row = null;
        // Scans the rows on screen, skipping any without tv_title; if two rows match, the last one
        // wins.
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView title = (TextView) lv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && "前门".equals(title.getText().toString())) {
                row = lv.getChildAt(i);
            }
        }
        // The address text is cut at its first '(' and only the part before it is compared.
        assertEquals("前门广场", ((TextView) row.findViewById(R.id.tv_address)).getText().toString().split("\\(")[0]);
        row.findViewById(R.id.tv_address).performClick();
        // Tapping the address opens the POI from MainActivity, and finishing the POI screen
        // returns to MainActivity.
        assertEquals(main, back(poi(main)));

        // getPositionForView maps the row back to its adapter position, so performItemClick gets
        // the position and id that belong to this row.
        int at = lv.getPositionForView(row);
        assertEquals("前门", ((DateInfo) lv.getItemAtPosition(at)).getTitle());
        lv.performItemClick(row, at, lv.getItemIdAtPosition(at));
        Activity detail = AppRun.follow(main);
        assertEquals(EngagementDetailActivity.class, detail.getClass());
        // Waits for the detail to load before tapping its place.
        AppRun.settle(1500);
        detail.findViewById(R.id.tv_engagement_place).performClick();
        poi(detail);
    }
}
