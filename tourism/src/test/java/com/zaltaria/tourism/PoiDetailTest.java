package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.zaltaria.tourism.components.activitys.MapActivity;
import com.zaltaria.tourism.components.activitys.PoiDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A place's page (PoiDetailActivity): its title, and its location icon that opens the place on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class PoiDetailTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Test
    public void aCommoditysPlaceShowsItsTitleAndOpensOnTheMap() throws Exception {
        // locate is an instance method of ChatTest, so a new instance is made just to call it.
        new ChatTest().locate();
        Map<String, String> merchant = ChatTest.otherUser();
        // Only an approved merchant's commodity is published in this test.
        CommodityTest.approveMerchant(merchant.get("ID"), merchant.get("SessionId"));
        Activity detail = CommodityTest.openSharedDetail(merchant, CommodityTest.publish(merchant, "景山登高"));

        detail.findViewById(R.id.ll_commodity_location).performClick();
        Activity poi = AppRun.follow(detail);
        assertEquals(PoiDetailActivity.class, poi.getClass());
        // The place page's title is the commodity's address.
        assertEquals("北京市东城区景山前街4号", ((TextView) poi.findViewById(R.id.tv_poi_title)).getText().toString());

        poi.findViewById(R.id.iv_poi_location).performClick();
        Activity map = AppRun.follow(poi);
        assertEquals(MapActivity.class, map.getClass());
        assertEquals("北京市东城区景山前街4号", map.getIntent().getStringExtra(MapActivity.PARAM_TITLE));
        assertEquals("北京市东城区景山前街4号", ((TextView) map.findViewById(R.id.tv_marker_title)).getText().toString());
        LatLng target = ((MapView) map.findViewById(R.id.view_map)).getMap().getCameraPosition().target;
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(39.916345, target.latitude, 1e-6);
        assertEquals(116.397155, target.longitude, 1e-6);

        // the marker's info window opens the place in the AMap app of the device
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.NewMapActivity");
        // A VIEW filter in the default category with the androidamap scheme, attached to the
        // registered component.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("androidamap");
        shadowOf(map.getPackageManager()).addActivityIfNotPresent(amap);
        shadowOf(map.getPackageManager()).addIntentFilterForActivity(amap, view);
        View window = map.findViewById(R.id.tv_marker_title);
        // Climbs from the marker title to the nearest clickable ancestor, the info window.
        while (!window.hasOnClickListeners()) {
            window = (View) window.getParent();
        }
        window.performClick();
        // The started intent's data URI has host viewMap, and carries the place name and the
        // coordinates as query parameters, each compared as a string.
        Uri opened = shadowOf(map).getNextStartedActivity().getData();
        assertEquals("viewMap", opened.getHost());
        assertEquals("北京市东城区景山前街4号", opened.getQueryParameter("poiname"));
        assertEquals("39.916345", opened.getQueryParameter("lat"));
        assertEquals("116.397155", opened.getQueryParameter("lon"));
    }
}
