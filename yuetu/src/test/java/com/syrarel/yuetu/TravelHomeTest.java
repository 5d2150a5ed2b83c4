/*
 * Robolectric tests that run the app with native graphics against a stub server started once per
 * class, and log out before each test. They check what the travel tab shows from the server's
 * data, that a second start shows the same counts, and which screen each tap starts. travelTab
 * clears the fragment's static update time before the first run, because a static survives between
 * tests in one JVM. opens taps a view, lets pending work finish, and reads the intent the tap
 * started from the activity's shadow.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.component.SlideShowView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.TourTravelInfoDao;
import com.syrarel.yuetu.ui.AddressListActivity;
import com.syrarel.yuetu.ui.SearchDestinationActivity;
import com.syrarel.yuetu.ui.ShareListActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;
import com.syrarel.yuetu.ui.TourDissertListActivity;
import com.syrarel.yuetu.ui.TourTravelDetailActivity;
import com.syrarel.yuetu.ui.TourTravelListActivity;
import com.syrarel.yuetu.ui.YuetuquanActivity;
import com.syrarel.yuetu.ui.fragment.TourTravelFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The travel tab, from the start, against the data file of the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TravelHomeTest {

    /**
     * Runs once, before any test of the class, so every test reads the same server data.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, whatever an earlier test left behind.
        LoginUserDao.removeLoginState();
    }

    /** The app's start in a new process: the tab's last update time is a static of the process. */
    static Activity travelTab() throws Exception {
        // The private static is reached by reflection; if it is renamed, getDeclaredField throws
        // and the test fails before the app starts.
        Field last = TourTravelFragment.class.getDeclaredField("LAST_UPDATE_TIME");
        last.setAccessible(true);
        // The null target works because the field is static; -1 puts back a start value, so no
        // time stored by an earlier test carries over.
        last.setLong(null, -1);
        return StartTest.firstRun();
    }

    /**
     * Two overloads exist because View and Activity have no shared type that declares
     * findViewById; a view that is not a TextView gives a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it starts (after the answer of the server it may wait for). */
    static Class<?> opens(Activity from, View view) throws Exception {
        view.performClick();
        // Lets queued work, such as a reply from the server, run before the started intent is
        // read.
        AppRun.settle(1000);
        // The shadow hands out each started intent once, so every call sees the intent from its
        // own tap; if nothing was started this gives null and the next line throws.
        android.content.Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        // The component's class name is turned into a Class so callers can compare it with class
        // literals.
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void travelTabShowsBannersTopicsHotRoutesAndDestinationsCachedPerUser() throws Exception {
        Activity main = travelTab();
        assertEquals(3, ((SlideShowView) main.findViewById(R.id.sv_banner)).getImageUrls().size());
        assertEquals("古都寻迹", text(main, R.id.tv_disserta1));
        assertEquals("江南水乡", text(main, R.id.tv_disserta2));
        ViewGroup hot = (ViewGroup) main.findViewById(R.id.ll_tour_travel);
        assertEquals(3, hot.getChildCount());
        assertEquals("北京经典四日游", text(hot.getChildAt(0), R.id.tv_hot_tour_travel_title1));
        assertEquals("外滩、东方明珠、豫园、西湖", text(hot.getChildAt(1), R.id.tv_hot_tour_travel_subtitle1));
        ListView index = (ListView) main.findViewById(R.id.lv_travel_address);
        assertEquals(4, index.getAdapter().getCount());
        // The DAO should hold the same three hot routes that the tab drew as three rows.
        assertEquals(3, TourTravelInfoDao.getInstance().getHotTraveData("").size());
        // the banner's last page is drawn again after its first page was let go (and its picture recycled)
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        AppRun.show(main, "yuetu-travel");

        // the next start within the cache time draws the tab from the cache
        Activity again = AppRun.launch(SplashScreenActivity.class);
        // The counts match the first run, so the second start shows the same three routes and four
        // index rows.
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.ll_tour_travel)).getChildCount());
        assertEquals(4, ((ListView) again.findViewById(R.id.lv_travel_address)).getAdapter().getCount());
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        Activity main = travelTab();
        assertEquals(SearchDestinationActivity.class, opens(main, main.findViewById(R.id.btn_search_tour)));
        assertEquals(AddressListActivity.class, opens(main, main.findViewById(R.id.iv_target_addr)));
        assertEquals(ShareListActivity.class, opens(main, main.findViewById(R.id.iv_share_thing)));
        assertEquals(YuetuquanActivity.class, opens(main, main.findViewById(R.id.iv_yuetu_group)));
        assertEquals(TourTravelListActivity.class, opens(main, main.findViewById(R.id.tv_more_tour_travel)));
        assertEquals(TourDissertListActivity.class, opens(main, main.findViewById(R.id.tv_more_special)));
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.sv_banner).findViewById(R.id.viewPager);
        assertEquals(TourTravelDetailActivity.class, opens(main, pager.getChildAt(0)));
        // a city of the destination index lists the routes that go there
        ListView index = (ListView) main.findViewById(R.id.lv_travel_address);
        // Builds row 1 straight from the adapter, with no scrolling, so its views can be tapped
        // outside the list.
        View east = index.getAdapter().getView(1, null, index);
        east.findViewById(R.id.rl_traveladdress).performClick();
        east.findViewById(R.id.tv_traveladdress2).performClick();
        // Read without settling, so the intent must come from the label tap itself.
        android.content.Intent city = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TourTravelListActivity.class.getName(), city.getComponent().getClassName());
        // The city label's text is passed on as the list's search word.
        assertEquals("杭州", city.getStringExtra("param_tour_travel_word"));
        ((ViewGroup) main.findViewById(R.id.ll_tour_travel)).getChildAt(2).findViewById(R.id.ll_hot_tour_travel).performClick();
        Activity route = AppRun.follow(main);
        // The third hot route, at index 2, should open a detail screen titled with that route.
        assertEquals("西安古都三日游", text(route, R.id.tv_tour_title));
    }
}
