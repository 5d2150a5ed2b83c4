package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.NewFriendListActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The requests a user received and sent; accepting one makes both users friends. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendListTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /**
     * Reads laid-out children after FriendsAddTest.row(list, 0). It skips children without
     * tv_user_name, matches the name exactly, and fails the test when no row matches.
     */
    private static View rowOf(ListView list, String name) {
        FriendsAddTest.row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.tv_user_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no request of " + name);
    }

    @Test
    public void acceptARequestThenBothListEachOther() throws Exception {
        Map<String, Object> me = AppRun.register("13900002341");
        Map<String, Object> from = AppRun.register("13900002342");
        Map<String, Object> asked = AppRun.register("13900002343");
        // The sender addresses the request by my login number; the next post is my own request to
        // the third user, so the list holds one received row and one sent row.
        AppRun.post("/api/friend/add", "cid=" + from.get("ID") + "&loginid=13900002341&comment=我们在约会上见过");
        AppRun.post("/api/friend/add", "cid=" + me.get("ID") + "&loginid=13900002343&comment=你好");
        Activity main = FriendSelActivityTest.login("13900002341");

        MyFriendTabTest.friendsTab(main).getView().findViewById(R.id.rl_new_friends).performClick();
        Activity requests = AppRun.follow(main);
        assertEquals(NewFriendListActivity.class, requests.getClass());
        ListView list = ((PullToRefreshListView) requests.findViewById(R.id.lv_new_friend)).getRefreshableView();
        View sent = rowOf(list, (String) asked.get("Name"));
        // A sent request shows its sent state and has no accept button.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.btn_sent_req).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.btn_accept).getVisibility());
        View received = rowOf(list, (String) from.get("Name"));
        assertEquals("我们在约会上见过", ((TextView) received.findViewById(R.id.tv_req_msg)).getText().toString());
        received.findViewById(R.id.btn_accept).performClick();
        // Lets the accept request finish before the row's buttons are checked.
        AppRun.settle(2000);
        assertEquals(View.VISIBLE, received.findViewById(R.id.btn_is_friend).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.btn_accept).getVisibility());

        // The sender's friend list on the server must start with me.
        List<Map<String, Object>> hisFriends = (List<Map<String, Object>>) AppRun.post("/api/friend/getall", "cid=" + from.get("ID")).get("Data");
        assertEquals(me.get("ID"), hisFriends.get(0).get("ID"));
        // Relaunching from the splash screen rebuilds main, so the friends tab reloads and lists
        // the sender.
        main = AppRun.launch(SplashScreenActivity.class);
        assertEquals(from.get("Name") + ";", MyFriendTabTest.names(MyFriendTabTest.friendsTab(main)));
    }

    @Test
    public void aPullDownAfterTheLastRequestIsGoneEmptiesTheList() throws Exception {
        Map<String, Object> me = AppRun.register("13900002344");
        Map<String, Object> from = AppRun.register("13900002345");
        AppRun.post("/api/friend/add", "cid=" + from.get("ID") + "&loginid=13900002344&comment=你好");
        AppRun.post("/api/friend/accept", "cid=" + me.get("ID") + "&fromid=" + from.get("ID"));
        Activity main = FriendSelActivityTest.login("13900002344");
        MyFriendTabTest.friendsTab(main).getView().findViewById(R.id.rl_new_friends).performClick();
        Activity requests = AppRun.follow(main);
        PullToRefreshListView view = (PullToRefreshListView) requests.findViewById(R.id.lv_new_friend);
        ListView list = view.getRefreshableView();
        // The row must be there before the friendship is deleted; rowOf fails the test otherwise.
        rowOf(list, (String) from.get("Name"));

        // he deletes me from his friends on his phone; my pull-down then shows no request
        AppRun.post("/api/friend/del", "cid=" + from.get("ID") + "&targetid=" + me.get("ID"));
        RoutesTest.pullDown(view);
        // Only header and footer views are left, so there are no data rows.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
    }
}
