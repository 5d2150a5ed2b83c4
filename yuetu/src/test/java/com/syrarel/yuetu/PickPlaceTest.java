package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.MapSelectPositionActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A place picked on the map (reverse geocoded from the server's places) is sent in the chat it was picked in. */
@RunWith(RobolectricTestRunner.class)
public class PickPlaceTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    /** The device is at the given position, and the app may locate it. */
    static void deviceAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** The title of the marker the picker puts at the map's centre. */
    static String markerTitle(Activity map) throws Exception {
        java.lang.reflect.Field marker = MapSelectPositionActivity.class.getDeclaredField("marker");
        marker.setAccessible(true);
        return ((com.amap.api.maps.model.Marker) marker.get(map)).getTitle();
    }

    /** The user drags the map: its camera comes to rest over the point. */
    static void drag(Activity map, double lat, double lng) {
        ((MapView) map.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18));
        AppRun.settle(1500);
    }

    @Test
    public void aPlacePickedInAOneToOneChatReachesThePeerWithTheNearestPlacesAddress() throws Exception {
        // the device is a few metres from the Palace Museum
        deviceAt(39.91640, 116.39720);
        Map<String, Object> me = AppRun.register("13900002511");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002512", me);
        Activity chat = ChatTest.chatWithFriend("13900002511", friend);

        ChatTest.first(chat.findViewById(android.R.id.content), Button.class, "位置").performClick();
        Activity map = AppRun.follow(chat);
        assertEquals(MapSelectPositionActivity.class, map.getClass());
        assertEquals("北京市东城区景山前街4号故宫博物院", markerTitle(map));
        // dragged to the Temple of Heaven
        drag(map, 39.88195, 116.41080);
        assertEquals("北京市东城区天坛东里甲1号天坛公园", markerTitle(map));
        map.findViewById(R.id.btn_confirm).performClick();
        assertEquals(chat, AppRun.follow(map));

        ListView messages = ChatTest.first(chat.findViewById(android.R.id.content), ListView.class, null);
        assertEquals(1, messages.getAdapter().getCount());
        YWConversation theirs = YWAPI.getIMKitInstance((String) friend.get("CustomerID"), null).getConversationService()
                .getConversationByUserId((String) me.get("CustomerID"));
        YWMessage place = theirs.getMessages().get(theirs.getMessages().size() - 1);
        assertEquals(8, place.getSubType());
        assertEquals("北京市东城区天坛东里甲1号天坛公园", ((YWGeoMessageBody) place.getMessageBody()).getAddress());
        assertEquals(39.88195, ((YWGeoMessageBody) place.getMessageBody()).getLatitude(), 1e-6);
    }

    @Test
    public void aLocationWithNoPlaceNearItHasNoAddress() throws Exception {
        // in the Yellow Sea: the nearest place of the server's data is far beyond the picker's 50 m
        deviceAt(35.0, 123.0);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MapSelectPositionActivity.class).putExtra("param_map_mode", AppConst.MAP_MODE_SELECT);
        Activity map = Robolectric.buildActivity(MapSelectPositionActivity.class, pick).setup().get();
        AppRun.settle(1500);
        assertEquals("", markerTitle(map));
        // 60 m from the Bund is not near it either; at the Bund it is
        drag(map, 31.24056, 121.49032);
        assertEquals("", markerTitle(map));
        drag(map, 31.24002, 121.49032);
        assertEquals("上海市黄浦区中山东一路外滩", markerTitle(map));
    }
}
