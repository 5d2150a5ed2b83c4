/*
 * Tests the tours sub-tab (index 1) of the "me" tab. The user posts two tours and another user
 * posts one. The tab must count (2) and show only the user's own tours. The newest tour is opened
 * and deleted from the menu that TourDetailTest.menu opens. Back on main, the count reads (1), the
 * row is gone, and the server holds one tour for the user.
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
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.TourDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** My tours, the tours tab of the "me" tab (a person's tours: TourFeedTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyToursTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void myToursListsOpensAndLosesADeletedTour() throws Exception {
        Map<String, Object> me = TourFeedTest.loginAs("13900002031");
        TourFeedTest.postTour(me, "第一站：上海");
        TourFeedTest.postTour(me, "第二站：苏州");
        TourFeedTest.postTour(AppRun.register("13900002032"), "别人的约途");
        Activity main = StartTest.firstRun();
        StartTest.tab(main, 3);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waits for the tab's tours to load before the count is read.
        AppRun.settle(2000);

        TextView count = (TextView) main.findViewById(R.id.tv_tour_count);
        assertEquals("(2)", count.getText().toString());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.lv_my_tour);
        assertTrue(TourFeedTest.texts(list).contains("第一站：上海"));
        // A tour posted by another user must not appear among my tours.
        assertFalse(TourFeedTest.texts(list).contains("别人的约途"));

        // The loop keeps the last child that shows the title; if none is laid out, newest stays
        // null and the click fails.
        View newest = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TourFeedTest.texts(list.getChildAt(i)).contains("第二站：苏州")) {
                newest = list.getChildAt(i);
            }
        }
        newest.performClick();
        Activity tour = AppRun.follow(main);
        assertEquals(TourDetailActivity.class, tour.getClass());
        Activity menu = TourDetailTest.menu(tour);
        menu.findViewById(R.id.tv_delete).performClick();
        // Deleting returns straight to main, and the same count view and list then drop the tour.
        assertEquals(MainActivity.class, AppRun.follow(menu).getClass());
        assertEquals("(1)", count.getText().toString());
        assertFalse(TourFeedTest.texts(list).contains("第二站：苏州"));
        assertEquals(1, TourDetailTest.toursOf(me).size());
    }
}
