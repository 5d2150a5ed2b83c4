/*
 * Checks three friendship rules through the UI against the stub server: a request to someone
 * already a friend is refused, searching one's own phone offers no request, and a profile opened
 * while logged out shows without a login. Users and friendships are set up through helpers of
 * other test classes, and each test starts with the stored login cleared.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The rules friendships rest on: no request to oneself nor to a friend; a profile seen logged out. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void askingAFriendAfterALoginOnTheirPageIsRefused() throws Exception {
        Map<String, Object> me = AppRun.register("13900002361");
        // me and friend are already friends through the server's add and accept calls, and friend
        // posts a tour so that their head image appears in the feed.
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002362", me);
        TourFeedTest.postTour(friend, "北海划船");
        // logged out, the friend's page from the feed offers 加为好友, which asks for a login first
        Activity feed = TourFeedTest.openFeed();
        TourFeedTest.row(feed, "北海划船").findViewById(R.id.iv_tt_cus_head_img).performClick();
        Activity person = AppRun.follow(feed);
        // Tapping 加为好友 logged out opens the login screen; logging in as me returns to the profile,
        // and the second tap opens the request dialog.
        Activity dialog = FriendSelActivityTest.tapAfterLogIn(person, R.id.btn_add_friend, "13900002361");
        assertEquals(SendFriendReqDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(person, AppRun.follow(dialog));
        // The server refuses a request to an existing friend, so the failure toast shows and the
        // dialog closes back to the profile.
        assertTrue(ShadowToast.showedToast("好友申请发送失败"));
        List<Map<String, Object>> requests = (List<Map<String, Object>>) AppRun.post("/api/friend/addinginfo", "cid=" + me.get("ID")).get("Data");
        // me still has exactly the one request from befriend, with Status 1; Gson reads JSON
        // numbers in a Map as Double, hence 1.0.
        assertEquals(1, requests.size());
        assertEquals(1.0, requests.get(0).get("Status"));
    }

    @Test
    public void searchingForOneselfOffersNoRequest() throws Exception {
        Map<String, Object> me = AppRun.register("13900002368");
        Activity main = FriendSelActivityTest.login("13900002368");
        ListView list = (ListView) FriendsAddTest.search(main, "13900002368").findViewById(R.id.lv_contact_list);
        // A phone search for oneself finds one row that has neither the add button nor a status
        // label.
        assertEquals(1, list.getAdapter().getCount());
        View row = FriendsAddTest.row(list, 0);
        assertEquals(me.get("Name"), ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.btn_add_friend).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_contact_status).getVisibility());
    }

    @Test
    public void loggedOutAPersonOpensWithoutAUser() throws Exception {
        Map<String, Object> person = AppRun.register("13900002369");
        MainActivity main = (MainActivity) StartTest.firstRun();
        // gotoPerCenter is called here with the CustomerID string and below with the numeric ID
        // parsed from its string; both must open the profile without a login.
        main.gotoPerCenter((String) person.get("CustomerID"));
        Activity shown = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, shown.getClass());
        assertEquals(person.get("Name"), ((TextView) shown.findViewById(R.id.tv_nick_name)).getText().toString());
        shown.finish();
        // follow after finish brings main back, so the second call starts from it.
        AppRun.follow(shown);

        main.gotoPerCenter(Integer.parseInt((String) person.get("ID")));
        shown = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, shown.getClass());
        assertEquals("加为好友", ((TextView) shown.findViewById(R.id.btn_add_friend)).getText().toString());
        // Opening a profile must leave the device logged out.
        assertFalse(LoginUserDao.isLogined());
    }
}
