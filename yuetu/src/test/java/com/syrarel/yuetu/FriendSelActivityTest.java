/*
 * Covers the friend picker opened from the private-message button and holds login and friendship
 * helpers that other test classes reuse. login goes through the messages tab to the login screen,
 * logIn fills in the phone and the code the stub server issued for it, and tapAfterLogIn repeats a
 * tap once the login has returned to the same screen. Tests filter the friend list by phone
 * fragment or name and check that a pick opens the chat with that friend's CustomerID.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.FriendSelActivity;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Pick a friend to chat with, from MainActivity's private-message button. */
@RunWith(RobolectricTestRunner.class)
public class FriendSelActivityTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** From the start, logs in by phone through the messages tab; returns MainActivity. */
    static Activity login(String phone) throws Exception {
        Activity main = StartTest.firstRun();
        // Logged out, the messages tab sends the user to LoginActivity, which logIn asserts.
        main.findViewById(R.id.rl_footer_bar_item2).performClick();
        Activity front = logIn(AppRun.follow(main), phone);
        assertEquals(MainActivity.class, front.getClass());
        return front;
    }

    /** On the login screen: the phone, the code sent to it, btn_login; returns the screen then in front. */
    static Activity logIn(Activity login, String phone) {
        assertEquals(LoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.et_mobile)).setText(phone);
        login.findViewById(R.id.btn_req_valid_code).performClick();
        // The 2 s wait lets the code request reach the stub server, which must have issued a code
        // for this phone before codeFor reads it.
        AppRun.settle(2000);
        ((TextView) login.findViewById(R.id.et_valid_code)).setText(AppRun.server.codeFor(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Returns whatever is in front after the login: MainActivity when called from login, the
        // calling screen when called from tapAfterLogIn.
        return AppRun.follow(login);
    }

    /** Logged out, the screen's button asks for a login: log in there, tap it again; returns the screen it then opens. */
    static Activity tapAfterLogIn(Activity screen, int button, String phone) {
        screen.findViewById(button).performClick();
        // The login must come back to the same screen, or the second tap would go to the wrong
        // place.
        assertEquals(screen, logIn(AppRun.follow(screen), phone));
        screen.findViewById(button).performClick();
        return AppRun.follow(screen);
    }

    /** Registers a user who asks the other for friendship; the other accepts (the test's own setup calls). */
    static Map<String, Object> befriend(String phone, Map<String, Object> other) throws Exception {
        Map<String, Object> u = AppRun.register(phone);
        // u asks using other's LoginID, then other accepts by u's ID as fromId, both as direct
        // server calls; the new user u is returned.
        AppRun.post("/api/friend/add", "cid=" + u.get("ID") + "&loginid=" + other.get("LoginID") + "&comment=hi");
        AppRun.post("/api/friend/accept", "cid=" + other.get("ID") + "&fromId=" + u.get("ID"));
        return u;
    }

    @Test
    public void searchFriendAndOpenChat() throws Exception {
        Map<String, Object> me = AppRun.register("13900002301");
        Map<String, Object> friend = befriend("13900002302", me);
        Activity main = login("13900002301");

        StartTest.tab(main, 1);
        main.findViewById(R.id.iv_private_message).performClick();
        Activity sel = AppRun.follow(main);
        assertEquals(FriendSelActivity.class, sel.getClass());
        // Focus is given by hand, and the list is read only after it.
        sel.onWindowFocusChanged(true);
        ListView list = (ListView) sel.findViewById(R.id.lv_contact_list);
        assertEquals(1, list.getAdapter().getCount());

        ((TextView) sel.findViewById(R.id.et_search)).setText("2302");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(friend.get("CustomerID"), ((FriendModel) list.getAdapter().getItem(0)).getCustomerId());
        ((TextView) sel.findViewById(R.id.et_search)).setText("nobody");
        assertEquals(0, list.getAdapter().getCount());
        ((TextView) sel.findViewById(R.id.et_search)).setText((String) friend.get("Name"));
        list.performItemClick(list.getChildAt(0), 0, 0);

        Activity chat = AppRun.follow(sel);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat must be opened with extraUserId set to the friend's CustomerID.
        assertEquals(friend.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
    }

    @Test
    public void searchStaysWhenTheWindowRegainsFocus() throws Exception {
        Map<String, Object> me = AppRun.register("13900002371");
        befriend("13900002372", me);
        Map<String, Object> friend = befriend("13900002373", me);
        Activity main = login("13900002371");

        StartTest.tab(main, 1);
        main.findViewById(R.id.iv_private_message).performClick();
        Activity sel = AppRun.follow(main);
        sel.onWindowFocusChanged(true);
        ListView list = (ListView) sel.findViewById(R.id.lv_contact_list);
        assertEquals(2, list.getAdapter().getCount());
        ((TextView) sel.findViewById(R.id.et_search)).setText("2373");
        // Focus leaves and returns; the filter 2373 must still hold, keeping one of the two
        // friends.
        sel.onWindowFocusChanged(false);
        sel.onWindowFocusChanged(true);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(friend.get("CustomerID"), ((FriendModel) list.getAdapter().getItem(0)).getCustomerId());
    }
}
