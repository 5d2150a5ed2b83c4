/*
 * Walks the travel tab's list of places for sale and a place's detail screen under Robolectric,
 * against the test server started once for the class. places opens the list, names reads the
 * places loaded so far, palace opens the first place's detail, and tap spaces out clicks on a
 * detail screen. Tests chain these helpers, and each helper asserts the screen it reached, so a
 * wrong screen fails the test at once. The tests cover paging, the detail's contents and nearby
 * places, a like kept across reopening, and the actions that leave the detail screen.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.AddressListRespDto;
import com.syrarel.yuetu.ui.AddressDetailActivity;
import com.syrarel.yuetu.ui.AddressListActivity;
import com.syrarel.yuetu.ui.BuyServiceActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.MapActivity;
import com.syrarel.yuetu.ui.dialog.SelectTelActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The places for sale and a place's detail, from the travel tab. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /**
     * Starts from the travel tab and taps iv_target_addr; the class assertion catches a tap that
     * opened some other screen.
     */
    private static Activity places() throws Exception {
        Activity main = TravelHomeTest.travelTab();
        main.findViewById(R.id.iv_target_addr).performClick();
        Activity list = AppRun.follow(main);
        assertEquals(AddressListActivity.class, list.getClass());
        return list;
    }

    /**
     * Collects only the adapter items that are AddressListRespDto.Data, so any other item the
     * adapter holds is left out of both the names and their count.
     */
    private static List<String> names(Activity list) {
        ListView lv = RoutesTest.list(list, R.id.lv_tour_travel_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof AddressListRespDto.Data) {
                names.add(((AddressListRespDto.Data) lv.getAdapter().getItem(i)).getAddressName());
            }
        }
        return names;
    }

    /** The first place of the list: the Palace Museum. */
    private static Activity palace(Activity list) {
        RoutesTest.tapRow(RoutesTest.list(list, R.id.lv_tour_travel_list), 0);
        Activity detail = AppRun.follow(list);
        assertEquals(AddressDetailActivity.class, detail.getClass());
        return detail;
    }

    /**
     * Every click on a detail screen in these tests goes through here, so consecutive taps stay at
     * least two seconds apart.
     */
    private static void tap(Activity screen, int id) {
        AppRun.settle(2000); // the screen takes one tap a second
        screen.findViewById(id).performClick();
    }

    /**
     * The first page holds ten places. One pull-up adds the eleventh and last place (10 + 1 = 11),
     * and a further pull-up only shows the no-more toast while the count stays at 11.
     */
    @Test
    public void placesArePagedTenAtATimeUntilTheEnd() throws Exception {
        Activity list = places();
        List<String> first = names(list);
        assertEquals(10, first.size());
        assertEquals("故宫博物院", first.get(0));
        // The row's address line comes from the same first item as its name.
        View row = RoutesTest.row(RoutesTest.list(list, R.id.lv_tour_travel_list), 0);
        assertEquals("北京市东城区景山前街4号", ((TextView) row.findViewById(R.id.tv_detail_address)).getText().toString());

        RoutesTest.pullUp(list, R.id.lv_tour_travel_list);
        assertEquals(11, names(list).size());
        assertEquals("象鼻山", names(list).get(10));
        RoutesTest.pullUp(list, R.id.lv_tour_travel_list);
        assertTrue(ShadowToast.showedToast("没有更多记录了"));
        assertEquals(11, names(list).size());
    }

    @Test
    public void placeDetailShowsThePlaceItsNearbyPlacesAndItsLikeIsStored() throws Exception {
        // Each test logs in with a distinct account before opening the list.
        RoutesTest.logIn("13900000193");
        Activity list = places();
        Activity detail = palace(list);
        assertEquals("故宫博物院", TravelHomeTest.text(detail, R.id.tv_address_detail_title));
        assertEquals("55.0", TravelHomeTest.text(detail, R.id.tv_tourPrice));
        // The rating row has five child views for this place.
        assertEquals(5, ((ViewGroup) detail.findViewById(R.id.ll_address_detail_star)).getChildCount());
        assertEquals("已有 0 个约会", TravelHomeTest.text(detail, R.id.tv_meeting_count));
        ViewGroup nearby = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.hsv_horizontalScrollView)).getChildAt(0);
        // The nearby strip's first child holds ten entries, with 天坛公园 first and 布达拉宫 last.
        assertEquals(10, nearby.getChildCount());
        assertEquals("天坛公园", ((TextView) nearby.getChildAt(0).findViewById(R.id.tv_addressbygps_title)).getText().toString());
        assertEquals("布达拉宫", ((TextView) nearby.getChildAt(9).findViewById(R.id.tv_addressbygps_title)).getText().toString());

        tap(detail, R.id.iv_tour_travel_like);
        // tap only waits before the click; this further wait covers the like's answer before its
        // toast is checked.
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("点赞成功"));

        // a nearby place opens its own detail; the place liked shows liked when opened again
        nearby.getChildAt(0).performClick();
        Activity temple = AppRun.follow(detail);
        assertEquals("天坛公园", TravelHomeTest.text(temple, R.id.tv_address_detail_title));
        // Each finish is followed by follow so the screen underneath comes back to the front: the
        // temple returns to the detail, and the detail returns to the list.
        temple.finish();
        AppRun.follow(temple);
        detail.finish();
        AppRun.follow(detail);
        // palace opens a new detail from the list, and its like icon must be built from the
        // clicked drawable, which shows that the like was kept beyond the old screen.
        ImageView like = (ImageView) palace(list).findViewById(R.id.iv_tour_travel_like);
        assertEquals(R.drawable.icons_shoucang_click, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void placeDetailCallsSharesMapsReservesAndLaunchesAnEngagement() throws Exception {
        RoutesTest.logIn("13900000194");
        Activity detail = palace(places());
        // shareToWeibo runs first on this same detail screen; each action below is then reached
        // through tap.
        RouteDetailTest.shareToWeibo(detail);
        tap(detail, R.id.iv_tel);
        Activity tels = AppRun.follow(detail);
        assertEquals(SelectTelActivity.class, tels.getClass());
        ViewGroup rows = (ViewGroup) tels.findViewById(R.id.ll_dialog);
        TextView second = null;
        // Looks for the picker row reading 12301; if no row matches, second stays null and the
        // click below fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && "12301".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                second = (TextView) rows.getChildAt(i);
            }
        }
        second.performClick();
        // The picker's result is handed to the detail screen by hand, with the picker's intent
        // used to match the request; the detail then starts a dial intent for that number.
        shadowOf(detail).receiveResult(tels.getIntent(), shadowOf(tels).getResultCode(), shadowOf(tels).getResultIntent());
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12301", dial.getDataString());

        tap(detail, R.id.iv_poi);
        Activity map = AppRun.follow(detail);
        assertEquals(MapActivity.class, map.getClass());
        // The map is closed and followed back, so the next tap lands on the detail screen again.
        map.finish();
        AppRun.follow(map);
        tap(detail, R.id.tv_reserve);
        AppRun.follow(detail);
        // The reserve tap's screen is checked through AppRun.opened rather than through the class
        // of the followed screen.
        assertTrue(AppRun.opened.contains(BuyServiceActivity.class));
        tap(detail, R.id.ll_launch_meet);
        Activity launch = AppRun.follow(detail);
        assertEquals(LaunchEngagementActivity.class, launch.getClass());
        // The first place of the list is passed to the engagement screen as the string id "1".
        assertEquals("1", launch.getIntent().getStringExtra("param_tour_address_id"));
    }
}
