/*
 * Drives the profile screen under Robolectric against the test server, which is started once for
 * the class, and each test begins logged out. The tests reach the profile from three places: a
 * friend row of the friends tab, a tour row's head image, and a pending friend request. Each test
 * then acts on the profile and checks both the screen and the server's records. Screens are walked
 * with AppRun.follow, asserting each new screen's class, and AppRun.settle waits sit between taps
 * and the checks that depend on them.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;
import com.syrarel.yuetu.ui.fragment.MyFriendTabFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A person's profile: header, tabs, chat, add friend, delete friend. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    /**
     * Runs once before any test of the class, so all three tests share one server; each test
     * registers its own distinct phone numbers.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Clears any login left by an earlier test, so every test logs in explicitly.
     */
    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void friendProfileChatsThenDeletesOnBothSides() throws Exception {
        // me is registered first, and befriend then creates the friend account linked to it; the
        // friend's Name, ID and CustomerID are read back below.
        Map<String, Object> me = AppRun.register("13900002351");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002352", me);
        Activity main = FriendSelActivityTest.login("13900002351");
        MyFriendTabFragment tab = MyFriendTabTest.friendsTab(main);
        // Each name is followed by a semicolon, so this expects exactly one friend in the list.
        assertEquals(friend.get("Name") + ";", MyFriendTabTest.names(tab));
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.lv_my_friends);
        // The third child of the recycler is clicked; with only the one friend listed, this is the
        // click that opens that friend's profile, asserted next.
        list.getChildAt(2).performClick();

        Activity person = AppRun.follow(main);
        assertEquals(PersonCenterActivity.class, person.getClass());
        assertEquals(friend.get("Name"), ((TextView) person.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(3, ((TabLayout) person.findViewById(R.id.tab_layout)).getTabCount());
        TextView action = (TextView) person.findViewById(R.id.btn_add_friend);
        // "发消息" marks an existing friend; the same TextView is read again after the deletion, so
        // the screen must change this button in place.
        assertEquals("发消息", action.getText().toString());
        action.performClick();
        Activity chat = AppRun.follow(person);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat is keyed by the friend's CustomerID, not by the numeric ID that the friend APIs
        // use.
        assertEquals(friend.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
        chat.finish();
        assertEquals(PersonCenterActivity.class, AppRun.follow(chat).getClass());

        person.findViewById(R.id.tv_menu).performClick();
        // The short waits let each dialog show before ShadowDialog.getLatestDialog is read; the
        // menu and the confirmation are two separate dialogs.
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_friend).performClick();
        AppRun.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除好友 " + friend.get("Name") + " 吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The longer wait covers the delete request before its toast and its results are checked.
        AppRun.settle(2000);
        assertTrue(ShadowToast.showedToast("已删除好友"));
        assertEquals("加为好友", action.getText().toString());
        // Checked on both sides: the local FriendDao, by the ID parsed from its string form, and
        // the friend's own list on the server, which must be empty.
        assertFalse(FriendDao.getInstance().isFriend(Integer.parseInt((String) friend.get("ID"))));
        assertTrue(((List<?>) AppRun.post("/api/friend/getall", "cid=" + friend.get("ID")).get("Data")).isEmpty());

        // The back key goes through onKeyDown, so the screen's own back handling is what must
        // return to MainActivity.
        person.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class, AppRun.follow(person).getClass());
        // The tab fragment held since before the profile opened now lists nobody and shows a count
        // of (0).
        assertEquals("", MyFriendTabTest.names(tab));
        assertEquals("(0)", ((TextView) tab.getView().findViewById(R.id.tv_friend_count)).getText().toString());
    }

    @Test
    public void profileTabsListTheToursAgainAfterARotation() throws Exception {
        TourFeedTest.postTour(AppRun.register("13900002355"), "颐和园划船");
        Activity feed = TourFeedTest.openFeed();
        TourFeedTest.row(feed, "颐和园划船").findViewById(R.id.iv_tt_cus_head_img).performClick();
        Activity person = AppRun.follow(feed);

        // a rotation: the screen is built again from the state it saved
        ActivityController<PersonCenterActivity> turned = Robolectric.buildActivity(PersonCenterActivity.class, person.getIntent()).setup();
        // Each two-second wait lets the profile load its tours, first before recreating and then
        // before the checks.
        AppRun.settle(2000);
        turned.recreate();
        AppRun.settle(2000);
        // One tour was posted, so the count reads (1) and its text appears among the recreated
        // window's texts.
        assertEquals("(1)", ((TextView) turned.get().findViewById(R.id.tv_tour_count)).getText().toString());
        assertTrue(TourFeedTest.texts(turned.get().getWindow().getDecorView()).contains("颐和园划船"));
    }

    @Test
    public void requesterProfileAddsFriend() throws Exception {
        AppRun.register("13900002353");
        Map<String, Object> from = AppRun.register("13900002354");
        // The second user sends the request to the first through the API directly, so the first
        // user finds it under new friends.
        AppRun.post("/api/friend/add", "cid=" + from.get("ID") + "&loginid=13900002353&comment=hi");
        Activity main = FriendSelActivityTest.login("13900002353");
        MyFriendTabTest.friendsTab(main).getView().findViewById(R.id.rl_new_friends).performClick();
        Activity requests = AppRun.follow(main);
        ListView list = ((PullToRefreshListView) requests.findViewById(R.id.lv_new_friend)).getRefreshableView();
        FriendsAddTest.row(list, 1);
        // Position 1 and child 1 are used together, with id 0; the row helper above is called
        // first and its result is unused.
        list.performItemClick(list.getChildAt(1), 1, 0);

        Activity person = AppRun.follow(requests);
        assertEquals(PersonCenterActivity.class, person.getClass());
        // The requester is not a friend yet, so the profile's menu is hidden and the button offers
        // "加为好友".
        assertEquals(View.GONE, person.findViewById(R.id.tv_menu).getVisibility());
        TextView action = (TextView) person.findViewById(R.id.btn_add_friend);
        assertEquals("加为好友", action.getText().toString());
        action.performClick();
        Activity dialog = AppRun.follow(person);
        assertEquals(SendFriendReqDialogActivity.class, dialog.getClass());
        ((TextView) dialog.findViewById(R.id.et_send_comment)).setText("你好");
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.follow(dialog);
        assertTrue(ShadowToast.showedToast("好友申请已发送"));
        // The request is read back from the server by the requester's ID, and its first entry
        // carries the comment typed in the dialog.
        List<Map<String, Object>> asked = (List<Map<String, Object>>) AppRun.post("/api/friend/addinginfo", "cid=" + from.get("ID")).get("Data");
        assertEquals("你好", asked.get(0).get("Comment"));
        // The status is compared with 4.0 because assertEquals on Objects needs a Double here; an
        // Integer 4 would not be equal.
        assertEquals(4.0, asked.get(0).get("Status"));
    }
}
