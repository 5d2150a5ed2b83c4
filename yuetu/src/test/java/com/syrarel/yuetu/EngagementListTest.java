/*
 * Drives the home tab's engagement list through Robolectric against a stub server that the class
 * starts once. Setup helpers register users, store one as the device login, post engagements
 * straight to the server and feed a fake network location to the LocationManager shadow. The tests
 * then start the app, wait with AppRun.settle for the list to load, and read titles from the
 * ListView inside the PullToRefreshListView. Each test begins logged out, and other test classes
 * reuse loginAs, create, list and openRow as setup steps.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.DateInfoDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.HowToUseActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The home tab's engagements, all and around, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EngagementListTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Clears the stored login before every test so that a login saved by an earlier test does
        // not carry over; tests that need a user log in again themselves.
        LoginUserDao.removeLoginState();
    }

    /** Registers a user and stores it as this device's login. */
    static Map<String, Object> loginAs(String phone) throws Exception {
        return login(AppRun.register(phone));
    }

    /**
     * Stores a user map from the server as the device login: Gson writes the map to JSON and reads
     * it back as LoginData, so keys are matched to LoginData's JSON names and unmatched keys are
     * dropped. It returns the same map so calls can be chained.
     */
    static Map<String, Object> login(Map<String, Object> user) {
        Gson gson = new Gson();
        LoginUserDao.saveLoginUserInfo(gson.fromJson(gson.toJson(user), LoginData.class));
        return user;
    }

    /** A user's engagement, as the app sends it (a test's own setup call). */
    static String create(Map<String, Object> user, String title, String lat, String lng, int limit) throws Exception {
        // Posts with cid and sessionid in the query and the engagement as a form body; the date is
        // far ahead, and the address is always the title plus 广场, which the first test checks on
        // the detail screen. The id comes back under Data.Id and is turned into a string with
        // String.valueOf, whatever type the parsed JSON gave it.
        Map<String, Object> r = AppRun.post("/api/appointment/create?cid=" + user.get("ID") + "&sessionid=" + user.get("SessionId"),
                "Title=" + title + "&DateTime=2099-01-01 10:00:00&Address=" + title + "广场&Latitude=" + lat + "&Longitude=" + lng
                        + "&PersonLimit=" + limit + "&Type=Public&SingleFee=30&Pictures=[\"appointment/a.jpg\"]"
                        + "&Poiid=B000A8UIN8&Description=[{\"content\":\"一起去" + title + "\",\"type\":1}]");
        return String.valueOf(((Map<?, ?>) r.get("Data")).get("Id"));
    }

    /**
     * Sends one network-provider fix, stamped with the current time, through the LocationManager
     * shadow; aroundWithNoPositionIsRefused skips this call and expects the no-position toast
     * instead.
     */
    static void position(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    static ListView list(Fragment home) {
        // The inner ListView is taken from the pull-to-refresh wrapper because positions, header
        // counts and clicks are all read from it; the fragment must already have its view.
        return ((PullToRefreshListView) home.getView().findViewById(R.id.lv_date_share)).getRefreshableView();
    }

    /** The home tab's row of that title opens its detail. */
    static Activity openRow(Activity main, String title) {
        ListView lv = list(StartTest.tab(main, 0));
        // Waits 1.5 s for the list to load before scanning; any row whose DateInfo title matches
        // gets clicked, and follow then expects the detail screen in front.
        AppRun.settle(1500);
        // getItemAtPosition counts header rows, so i is the ListView position the click needs;
        // header items fail the instanceof check.
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof DateInfo && ((DateInfo) lv.getItemAtPosition(i)).getTitle().equals(title)) {
                lv.performItemClick(null, i, i);
            }
        }
        Activity detail = AppRun.follow(main);
        assertEquals(EngagementDetailActivity.class, detail.getClass());
        return detail;
    }

    /**
     * Collects titles of DateInfo items only, in adapter order; header positions are skipped by
     * the instanceof check, so an index in this list is not a row position (see the header offset
     * added in the cache test).
     */
    static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof DateInfo) {
                titles.add(((DateInfo) lv.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** The type menu's second item: 周边 */
    static void around(Fragment home) {
        // Opens the type menu from ll_all, then clicks position 1 in lv_menu of the popup
        // Robolectric last recorded, so no other popup may open between these steps.
        home.getView().findViewById(R.id.ll_all).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        menu.performItemClick(menu, 1, 1);
    }

    @Test
    public void allNewestFirstAroundByDistanceAndRowOpensDetail() throws Exception {
        // Three engagements by another user, created in this order; the newest-first list below
        // shows them reversed: 天坛, 故宫, 西湖.
        Map<String, Object> creator = AppRun.register("13900002101");
        create(creator, "西湖", "30.25", "120.15", 0);
        create(creator, "故宫", "39.916", "116.397", 0);
        create(creator, "天坛", "39.882", "116.406", 0);
        Map<String, Object> me = loginAs("13900002102");
        // The fix is about 0.002° latitude and 0.006° longitude from 天坛 (well under 1 km), about
        // 0.036° latitude from 故宫 (roughly 4 km) and over 9° from 西湖, which gives the expected
        // around order and leaves 西湖 out.
        position(39.88, 116.40);
        Activity main = StartTest.firstRun();
        Fragment home = StartTest.tab(main, 0);
        AppRun.settle(2000);
        ListView lv = list(home);
        assertEquals("天坛", titles(lv).get(0));
        assertEquals("故宫", titles(lv).get(1));
        assertEquals("西湖", titles(lv).get(2));
        // The rows shown must equal the engagements the DAO stored for the logged-in user's
        // CustomerID, so the list is also kept locally.
        assertEquals(titles(lv).size(), DateInfoDao.getInstance().getAllDateDtoList((String) me.get("CustomerID")).size());

        around(home);
        AppRun.settle(2000);
        assertEquals("周边", ((TextView) home.getView().findViewById(R.id.tv_type)).getText().toString());
        List<String> around = titles(lv);
        assertEquals("天坛", around.get(0));
        // Only the relative order is checked for 故宫, not its exact position.
        assertTrue(around.indexOf("故宫") > 0);
        assertFalse(around.contains("西湖"));

        // getView at the header count builds the first data row; tapping its creator image opens
        // the creator's PersonCenterActivity.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_create_img).performClick();
        Activity person = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, person.getClass());
        // Finishing the profile must bring main back to the front before the list is used again.
        person.finish();
        assertEquals(main, AppRun.follow(person));

        // Clicks 故宫 with the ListView itself as the view, then checks that the detail shows its
        // title and the 广场 address made by create.
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof DateInfo && ((DateInfo) lv.getItemAtPosition(i)).getTitle().equals("故宫")) {
                lv.performItemClick(lv, i, i);
            }
        }
        Activity detail = AppRun.follow(main);
        assertEquals(EngagementDetailActivity.class, detail.getClass());
        assertEquals("故宫", ((TextView) detail.findViewById(R.id.tv_engagement_title)).getText().toString());
        assertEquals("故宫广场", ((TextView) detail.findViewById(R.id.tv_engagement_place)).getText().toString());
    }

    @Test
    public void aroundWithNoPositionIsRefused() throws Exception {
        // Logged in, but no position was ever simulated, so choosing 周边 must show the location
        // toast instead of a list.
        loginAs("13900002103");
        Activity main = StartTest.firstRun();
        Fragment home = StartTest.tab(main, 0);
        around(home);
        AppRun.settle(2000);
        assertTrue(ShadowToast.showedToast("无法获取您的位置，请开启定位后再试"));
    }

    @Test
    public void noneAroundShowsTheEmptyViewThatOpensHowToUse() throws Exception {
        loginAs("13900002104");
        // A fix far from every engagement these tests create, so the around list comes back empty.
        position(48.85, 2.35);
        Activity main = StartTest.firstRun();
        Fragment home = StartTest.tab(main, 0);
        around(home);
        AppRun.settle(2000);
        assertTrue(titles(list(home)).isEmpty());
        android.view.View help = home.getView().findViewById(R.id.btn_help);
        // With no rows the empty view is shown, and its help button leads to HowToUseActivity.
        assertTrue(help.isShown());
        help.performClick();
        assertEquals(HowToUseActivity.class, AppRun.follow(main).getClass());
    }

    @Test
    public void aMemberWithoutAvatarStillShowsWhenTheListComesFromTheCache() throws Exception {
        // One user creates 颐和园 and a second one joins it through the API; a third user only views
        // the list.
        String id = create(AppRun.register("13900002105"), "颐和园", "39.99", "116.27", 0);
        Map<String, Object> member = AppRun.register("13900002106");
        AppRun.post("/api/appointment/join?cid=" + member.get("ID") + "&sessionid=" + member.get("SessionId"),
                "Id=" + id + "&PersonCount=1&Name=小钱&Phone=13900002106");
        loginAs("13900002107");
        // The first run loads the list from the server and fills the cache.
        StartTest.tab(StartTest.firstRun(), 0);
        AppRun.settle(2000);

        // the next start, within the cache's time, shows the list from the cache alone
        ListView lv = list(StartTest.tab(AppRun.launch(SplashScreenActivity.class), 0));
        // titles counts DateInfo rows only, so the header count is added to reach the adapter
        // position; this holds while data rows follow the headers without gaps.
        int row = titles(lv).indexOf("颐和园") + lv.getHeaderViewsCount();
        ViewGroup members = (ViewGroup) lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_member_imgs);
        // Exactly one member view is expected: the joiner, shown even without an avatar.
        assertEquals(1, members.getChildCount());
    }
}
