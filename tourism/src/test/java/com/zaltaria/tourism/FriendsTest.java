/*
 * Drives the app's friend features under Robolectric against a server that AppRun starts once per
 * class: nearby people, the invite sheet and invite screen, adding friends from the address book
 * and the search, and accepting a pushed friend request. Users made with HomeFeedTest.Me.newUser
 * act on the server through get(), which signs each call with that user's cid and session id,
 * while the device user from me() drives the screens. Each test sets up server state first, opens
 * screens from the me tab or the splash screen, and then checks both the rows shown and what the
 * server records afterwards.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaltaria.tourism.components.activitys.AddFriendActivity;
import com.zaltaria.tourism.components.activitys.ContactListActivity;
import com.zaltaria.tourism.components.activitys.FriendSearchActivity;
import com.zaltaria.tourism.components.activitys.InviteActivity;
import com.zaltaria.tourism.components.activitys.MyFriendRequestActivity;
import com.zaltaria.tourism.components.activitys.NearbyFriendActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.views.RefreshListView;
import com.zaltaria.tourism.components.views.ScreenShotDialog;
import com.zaltaria.tourism.wxapi.QQEntryActivity;
import com.zaltaria.tourism.models.MyFriendRequestModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Nearby people, adding friends from the contacts and the search, friend requests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class FriendsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test in the class shares one server and the users
        // created on it.
        AppRun.startServer();
    }

    @Before
    public void grant() {
        // Granted before each test, so the contact list screen can read the address book that a
        // test provides.
        AppRun.grantDevicePermissions(Manifest.permission.READ_CONTACTS);
    }

    static Map<String, String> me() {
        // The device's own logged-in user, held by the application class named in @Config.
        return HomeFeedTest.Me.me;
    }

    static Map<String, Object> get(String path, Map<String, String> who) throws Exception {
        // Appends the caller's credentials with "?" or "&", depending on whether the path already
        // has a query; for example "/api/friend/getall" gets "?cid=…" and
        // "/api/public/registerposition?lat=…" gets "&cid=…". The request is a POST with an empty
        // body, and the parsed reply map is returned.
        return AppRun.post(path + (path.contains("?") ? "&" : "?") + "cid=" + who.get("ID") + "&sessionid=" + who.get("SessionId"), "");
    }

    static void at(Map<String, String> who, String lat, String lng) throws Exception {
        get("/api/public/registerposition?lat=" + lat + "&lng=" + lng, who);
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter rather than reading a child of the list, so
        // rows count even when the list has not laid them out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The names of a user's friends as /api/friend/getall answers them. */
    static String friends(Map<String, String> who) throws Exception {
        // Each name is followed by ";", so callers can test for a whole entry with contains(name +
        // ";") and count entries by splitting on it.
        String names = "";
        for (Object f : (List<?>) get("/api/friend/getall", who).get("Data")) {
            names += ((Map<?, ?>) f).get("Name") + ";";
        }
        return names;
    }

    /** The "add friends" screen from the "me" tab. */
    static Activity addFriends() {
        MainActivity main = MyTabTest.meTab();
        main.findViewById(R.id.my_invite_friends).performClick();
        Activity add = AppRun.follow(main);
        // Fails at once if the invite-friends entry opens any other screen, so later steps never
        // run on the wrong activity.
        assertEquals(AddFriendActivity.class, add.getClass());
        return add;
    }

    @Test
    public void nearbyPeopleAreTheOthersWhoseLastPositionIsNearNearestFirst() throws Exception {
        Map<String, String> near = HomeFeedTest.Me.newUser();
        Map<String, String> nearer = HomeFeedTest.Me.newUser();
        Map<String, String> far = HomeFeedTest.Me.newUser();
        Map<String, String> nowhere = HomeFeedTest.Me.newUser();
        // Registers last positions on the server. The user called nowhere never registers one, and
        // the expected ordering of near and nearer depends on these coordinates.
        at(near, "31.2440", "121.4900");
        at(nearer, "31.2398", "121.4997");
        at(far, "39.9087", "116.3975");
        // With the device here, nearer is about 11 m north and 9.5 m west, so sqrt(11.1² + 9.5²) ≈
        // 15 m, which is the "15米" expected below; near is about 0.48 km north and 0.93 km west,
        // about 1 km away; far is nearly 1000 km north.
        AppRun.deviceAt(31.2397, 121.4998);

        MainActivity main = MyTabTest.meTab();
        main.findViewById(R.id.tv_nearby_friends).performClick();
        Activity nearby = AppRun.follow(main);
        assertEquals(NearbyFriendActivity.class, nearby.getClass());
        ListView list = ((RefreshListView) nearby.findViewById(R.id.lv_nearby)).getListView();
        // Any header rows come before the data rows, so the first person is read at this index and
        // not at 0.
        int first = list.getHeaderViewsCount();
        assertEquals(nearer.get("Name"), rowText(list, first, R.id.tv_user_name));
        assertEquals("15米", rowText(list, first, R.id.tv_distance));
        assertEquals(near.get("Name"), rowText(list, first + 1, R.id.tv_user_name));
        // The names of all shown rows are joined with ";" so that excluded users can be checked as
        // whole entries.
        String shown = "";
        for (int i = first; i < list.getAdapter().getCount(); i++) {
            shown += rowText(list, i, R.id.tv_user_name) + ";";
        }
        assertFalse(shown.contains(far.get("Name") + ";"));
        assertFalse(shown.contains(nowhere.get("Name") + ";"));
        // The device user must not list themself among nearby people.
        assertFalse(shown.contains(me().get("Name") + ";"));

        // Passes the same index as both position and id, which the item-click listener receives.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Activity person = AppRun.follow(nearby);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        // findText returning non-null makes both sides the name; a missing name compares it with
        // "" and fails.
        assertEquals(nearer.get("Name"), ThirdLoginTest.findText(person.getWindow().getDecorView(), nearer.get("Name")) == null ? "" : nearer.get("Name"));
    }

    @Test
    public void inviteSheetSharesTheUsersInviteLinkAndTheShareReportsDone() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the package with the shadow package manager, so code that looks it up finds it
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MainActivity main = MyTabTest.meTab();
        main.findViewById(R.id.iv_more_settings).performClick();
        // The more-settings button shows a popup window; the QQ invite entry inside it is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_invite_qq).performClick();
        // Peeks the pending intent without consuming it, so the follow below still moves to that
        // screen.
        Intent share = shadowOf(main).peekNextStartedActivityForResult().intent;
        // The share link is the server's configured awake host, followed by "/awake?id=" and the
        // user's CustomerID.
        assertEquals(AppRun.server.settings().get("tourism.awakehost") + "/awake?id=" + me().get("CustomerID"), share.getStringExtra("qq_share_url"));
        AppRun.follow(main);
        // The last entry recorded in AppRun.opened must be the QQ entry activity's class.
        assertEquals(QQEntryActivity.class, AppRun.opened.get(AppRun.opened.size() - 1));
    }

    @Test
    public void inviteScreenShowsTheCodeToCopyAndOffersAScreenshotToShare() throws Exception {
        // Asks the server for the user's invitation code first; the invite screen must show this
        // same value.
        String code = (String) ((Map<?, ?>) get("/api/invitationcode/createinvitationcode", me()).get("Data")).get("invitationcode");
        // Starting from the splash screen leaves the main activity in front, hence the cast.
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        main.findViewById(R.id.scene_float_header).findViewById(R.id.scene_header_btn).performClick();
        Activity invite = AppRun.follow(main);
        assertEquals(InviteActivity.class, invite.getClass());
        assertEquals(code, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        invite.findViewById(R.id.btn_home_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip only needs to contain the code, so surrounding text around it is
        // allowed.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(code));

        // the device saves a screenshot into its pictures
        AppRun.provide(MediaStore.AUTHORITY, null, null, new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis() / 1000});
        // The timestamp above is in seconds, the unit MediaStore date columns use. The change
        // notification on the external images URI wakes any observer registered there.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Gives the observer time to query the provided row and show the dialog.
        AppRun.settle(500);
        // The dialog is looked up by the tag equal to its simple class name.
        assertTrue(((android.support.v4.app.FragmentActivity) invite).getSupportFragmentManager().findFragmentByTag(ScreenShotDialog.class.getSimpleName()) instanceof ScreenShotDialog);
    }

    @Test
    public void contactsWhoAreUsersShowAsSuchAndAreAsked() throws Exception {
        Map<String, String> user = HomeFeedTest.Me.newUser();
        // the device's address book: one contact who uses the app, one who does not
        AppRun.provide(ContactsContract.AUTHORITY, null, null, new String[]{"阿明", user.get("LoginID").substring(0, 3) + " " + user.get("LoginID").substring(3)},
                new String[]{"小芳", "139 0000 7777"});

        // The first contact's number is the new user's LoginID with a space after three digits, so
        // matching it to the user needs the spaces ignored.
        Activity add = addFriends();
        add.findViewById(R.id.rl_contacts).performClick();
        // The contacts entry is tapped twice here before a single follow.
        add.findViewById(R.id.rl_contacts).performClick();
        Activity contacts = AppRun.follow(add);
        assertEquals(ContactListActivity.class, contacts.getClass());
        ListView list = contacts.findViewById(R.id.lv_simple_list);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two rows is not assumed: ming is whichever index shows the registered
        // contact, and 1 - ming is the other row.
        int ming = "阿明".equals(rowText(list, 0, R.id.tv_name)) ? 0 : 1;
        assertEquals("添加", rowText(list, ming, R.id.tv_invite));
        // The registered contact offers 添加, while the contact who is not a user offers 邀请.
        assertEquals("邀请", rowText(list, 1 - ming, R.id.tv_invite));

        list.getAdapter().getView(ming, null, list).findViewById(R.id.tv_invite).performClick();
        AppRun.settle(1500);
        // After the request is sent, the same row shows the pending label.
        assertEquals("待验证", rowText(list, ming, R.id.tv_invite));
        Map<?, ?> asked = (Map<?, ?>) ((List<?>) get("/api/friend/addinginfo", user).get("Data")).get(0);
        assertEquals(me().get("ID"), asked.get("ID"));
        // The request the contact received names the device user as sender with status "4".
        assertEquals("4", asked.get("Status"));

    }

    @Test
    public void contactsOpenOnTheFirstTap() {
        Activity add = addFriends();
        add.findViewById(R.id.rl_contacts).performClick();
        // A single tap must be enough to open the contact list.
        assertEquals(ContactListActivity.class, AppRun.follow(add).getClass());
    }

    @Test
    public void searchFindsOthersAndSendsThemARequest() throws Exception {
        Map<String, String> other = HomeFeedTest.Me.newUser();
        Activity add = addFriends();
        add.findViewById(R.id.ll_search).performClick();
        Activity search = AppRun.follow(add);
        assertEquals(FriendSearchActivity.class, search.getClass());
        TextView input = search.findViewById(R.id.search_input);
        ListView list = search.findViewById(R.id.lv_friend_search);

        // searching for oneself finds nobody
        input.setText(me().get("LoginID"));
        AppRun.settle(1000);
        // Each setText triggers the search, and the settle lets the reply fill the list.
        assertEquals(0, list.getAdapter().getCount());

        input.setText(other.get("LoginID"));
        AppRun.settle(1000);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(other.get("Name"), rowText(list, 0, R.id.tv_cell_title));
        // Checks the live child and not a fresh view, so the title must actually have been laid
        // out with a width.
        assertTrue(list.getChildAt(0).findViewById(R.id.tv_cell_title).getWidth() > 0);
        // a double tap asks once
        View ask = list.getAdapter().getView(0, null, list).findViewById(R.id.ll_friend_state);
        ask.performClick();
        // Both taps act on one row view built from the adapter.
        ask.performClick();
        AppRun.settle(1500);
        List<?> requests = (List<?>) get("/api/friend/addinginfo", other).get("Data");
        // Exactly one request must reach the other user despite the two taps.
        assertEquals(1, requests.size());
        Map<?, ?> asked = (Map<?, ?>) requests.get(0);
        assertEquals(me().get("ID"), asked.get("ID"));
        // The request carries a default comment built from "我是" and the sender's name.
        assertEquals("我是" + me().get("Name"), asked.get("Comment"));
        // the search again shows the request waiting
        assertEquals("2", ((Map<?, ?>) ((List<?>) get("/api/customer/search?keyword=" + other.get("LoginID"), me()).get("Data")).get(0)).get("Status"));
    }

    @Test
    public void anIncomingRequestOpensFromItsPushAndAcceptingMakesBothFriends() throws Exception {
        Map<String, String> asker = HomeFeedTest.Me.newUser();
        // The asker sends the request with their own session, naming the device user's LoginID.
        assertEquals(Boolean.TRUE, get("/api/friend/add?loginid=" + me().get("LoginID") + "&comment=hi", asker).get("Success"));
        Application app = RuntimeEnvironment.getApplication();
        Activity main = AppRun.launch(SplashoActivity.class);
        UMessage message = new UMessage();
        message.title = "新朋友";
        message.ticker = message.title;
        // These extras are what the push handler reads to choose the screen to open.
        message.extra.put("exist_key", "friend_add");
        message.extra.put("key_map", "{}");
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        // Delivers the notification first and then simulates tapping it, as the device would.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        AppRun.follow(main);
        // the running app's main screen opens what the push names
        Activity requests = AppRun.find(MyFriendRequestActivity.class);

        ListView list = ((RefreshListView) requests.findViewById(R.id.lv_my_friend_request)).getListView();
        assertEquals(asker.get("Name"), rowText(list, 0, R.id.tv_cell_title));
        // The local request model keeps state 4 for a request that has not been handled.
        assertEquals(4, MyFriendRequestModel.findTable(asker.get("ID")).state);
        // a double tap: the second accept is refused
        View accept = list.getAdapter().getView(0, null, list).findViewById(R.id.ll_friend_state);
        accept.performClick();
        // Two accepts on the same row; the server refuses the second, and the toast below reports
        // it.
        accept.performClick();
        AppRun.settle(1500);
        assertTrue(ShadowToast.showedToast("没有待处理的好友请求"));
        // After acceptance the local state becomes 1.
        assertEquals(1, MyFriendRequestModel.findTable(asker.get("ID")).state);
        // Counts occurrences with split and limit -1, which keeps trailing empty strings: "B;A;"
        // split on "A;" gives ["B;", ""], so 2 − 1 = 1. Without the limit the trailing "" would
        // drop and the count would be 0.
        assertEquals(1, friends(me()).split(asker.get("Name") + ";", -1).length - 1);
        assertTrue(friends(asker).contains(me().get("Name") + ";"));
    }
}
