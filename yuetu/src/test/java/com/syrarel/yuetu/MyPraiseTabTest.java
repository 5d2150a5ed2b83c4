/*
 * A user likes route 2 and place 8 through the API, then opens the likes sub-tab (index 2 of the
 * "me" tab), which must show (2) and the 西湖 row with its line of text. Opening the place and going
 * back leaves the count unchanged. Taking back the like on the row drops the count to (1) and
 * removes the row. Taking back the route's like on its detail and going back gives (0), the
 * empty-state view, and an empty likes list on the server. The tall screen set by @Config matters,
 * because row and the text checks only see laid-out children.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.AddressDetailActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.TourTravelDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The likes tab of the "me" tab lists the places and routes the user liked; a like is taken back from the row or the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyPraiseTabTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /**
     * Returns the first laid-out child whose texts contain title, or null; after a like is taken
     * back, the test expects that null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TourFeedTest.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Asks the server for the user's first page of likes and returns its Data list.
     */
    private static List<?> likes(Map<String, Object> me) throws Exception {
        return (List<?>) AppRun.post("/api/tourtravel/appgetperpraise", "CustID=" + me.get("ID") + "&Page=1").get("Data");
    }

    @Test
    public void likedPlacesAndRoutesListOpenAndGoWhenTakenBack() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900002461");
        // Both likes must succeed on the server before the app starts, so the tab shows them when
        // it first opens.
        assertEquals(true, AppRun.post("/api/tourtravel/appaddtravelpraise", "CustID=" + me.get("ID") + "&TravelID=2&Type=1").get("Success"));
        assertEquals(true, AppRun.post("/api/touraddress/appaddaddresspraise", "CustID=" + me.get("ID") + "&AddressID=8&Type=1").get("Success"));
        Activity main = StartTest.firstRun();
        StartTest.tab(main, 3);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Waits for the likes to load before the count and rows are read.
        AppRun.settle(2000);
        TextView count = (TextView) main.findViewById(R.id.tv_praise_count);
        assertEquals("(2)", count.getText().toString());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.lv_my_praise);
        assertTrue(TourFeedTest.texts(row(list, "西湖")).contains("欲把西湖比西子"));

        row(list, "西湖").performClick();
        Activity place = AppRun.follow(main);
        assertEquals(AddressDetailActivity.class, place.getClass());
        assertTrue(TourFeedTest.texts(place.getWindow().getDecorView()).contains("西湖"));
        place.findViewById(R.id.iv_go_back).performClick();
        assertEquals(main, AppRun.follow(place));
        // Viewing the place's detail does not change the like count.
        assertEquals("(2)", count.getText().toString());

        row(list, "西湖").findViewById(R.id.iv_travel_like).performClick();
        // Lets the take-back request finish before the count, row and server are checked.
        AppRun.settle(1000);
        assertEquals("(1)", count.getText().toString());
        assertEquals(null, row(list, "西湖"));
        // The server now holds only the route's like.
        assertEquals(1, likes(me).size());

        // the route's like taken back on its detail: back on the tab its row is gone
        row(list, "上海杭州五日游").performClick();
        Activity route = AppRun.follow(main);
        assertEquals(TourTravelDetailActivity.class, route.getClass());
        assertEquals("上海杭州五日游", TravelHomeTest.text(route, R.id.tv_tour_travel_title));
        route.findViewById(R.id.iv_tour_travel_like).performClick();
        // Lets the route's take-back finish before leaving the detail.
        AppRun.settle(1000);
        route.findViewById(R.id.iv_go_back).performClick();
        assertEquals(MainActivity.class, AppRun.follow(route).getClass());
        // Back on the tab, the count, the empty view and the list all reflect the like taken back
        // on the detail.
        assertEquals("(0)", count.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_data).getVisibility());
        assertFalse(TourFeedTest.texts(list).contains("上海杭州五日游"));
        assertEquals(0, likes(me).size());
    }
}
