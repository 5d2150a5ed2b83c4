package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The rules friendships rest on: who may be asked, accepted, deleted; a profile seen logged out. */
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

    private static List<Map<String, Object>> data(String path, String form) throws Exception {
        return (List<Map<String, Object>>) AppRun.post(path, form).get("Data");
    }

    @Test
    public void aRequestToAFriendIsRefused() throws Exception {
        Map<String, Object> a = AppRun.register("13900002361");
        Map<String, Object> b = FriendSelActivityTest.befriend("13900002362", a);
        Map<String, Object> again = AppRun.post("/api/friend/add", "cid=" + b.get("ID") + "&loginid=13900002361&comment=again");
        assertEquals(false, again.get("Success"));
        assertEquals("对方已经是你的好友", again.get("Message"));
        List<Map<String, Object>> requests = data("/api/friend/addinginfo", "cid=" + a.get("ID"));
        assertEquals(1, requests.size());
        assertEquals(1.0, requests.get(0).get("Status"));
    }

    @Test
    public void acceptingTwiceIsRefusedAndFriendsStayOnce() throws Exception {
        Map<String, Object> a = AppRun.register("13900002363");
        Map<String, Object> b = FriendSelActivityTest.befriend("13900002364", a);
        Map<String, Object> twice = AppRun.post("/api/friend/accept", "cid=" + a.get("ID") + "&fromId=" + b.get("ID"));
        assertEquals(false, twice.get("Success"));
        assertEquals(1, data("/api/friend/getall", "cid=" + a.get("ID")).size());
        assertEquals(1, data("/api/friend/getall", "cid=" + b.get("ID")).size());
    }

    @Test
    public void deletingSomeoneWhoIsNoFriendIsRefused() throws Exception {
        Map<String, Object> a = AppRun.register("13900002365");
        Map<String, Object> b = FriendSelActivityTest.befriend("13900002366", a);
        Map<String, Object> c = AppRun.register("13900002367");
        Map<String, Object> deleted = AppRun.post("/api/friend/del", "cid=" + a.get("ID") + "&targetid=" + c.get("ID"));
        assertEquals(false, deleted.get("Success"));
        assertEquals("对方不是你的好友", deleted.get("Message"));
        assertEquals(b.get("ID"), data("/api/friend/getall", "cid=" + a.get("ID")).get(0).get("ID"));
    }

    @Test
    public void searchingForOneselfOffersNoRequest() throws Exception {
        Map<String, Object> me = AppRun.register("13900002368");
        assertEquals(false, AppRun.post("/api/friend/add", "cid=" + me.get("ID") + "&loginid=13900002368").get("Success"));
        Activity main = FriendSelActivityTest.login("13900002368");
        ListView list = (ListView) FriendsAddTest.search(main, "13900002368").findViewById(R.id.lv_contact_list);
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
        main.gotoPerCenter((String) person.get("CustomerID"));
        Activity shown = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, shown.getClass());
        assertEquals(person.get("Name"), ((TextView) shown.findViewById(R.id.tv_nick_name)).getText().toString());
        shown.finish();
        AppRun.follow(shown);

        main.gotoPerCenter(Integer.parseInt((String) person.get("ID")));
        shown = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, shown.getClass());
        assertEquals("加为好友", ((TextView) shown.findViewById(R.id.btn_add_friend)).getText().toString());
        assertFalse(LoginUserDao.isLogined());
    }
}
