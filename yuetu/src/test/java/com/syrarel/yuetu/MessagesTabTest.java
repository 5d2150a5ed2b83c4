/*
 * Robolectric tests of the messages tab. One test signs in a customer-service account whose friend
 * has already sent it a message through the IM kit. It then checks that the conversation list
 * holds both that chat and the service conversation, and that each opens its own screen. The other
 * test raises a reminder through another user's sendsupport on a tour, then deletes it from the
 * reminder list's long-press menu. conversations and rowNamed are shared lookups that read the
 * laid-out children of a list. The server is started once per class, and each test starts logged
 * out.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.WxConversationFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.openim.WxSerActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The messages tab's reminders and conversations (names from the friend table), and the customer-service chat. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /**
     * Takes the messages tab (index 1) and returns the first ListView inside its
     * WxConversationFragment child. FriendsAddTest.row(list, 0) is called before returning, as
     * rowNamed does before it reads children.
     */
    static ListView conversations(Activity main) {
        Fragment messages = StartTest.tab(main, 1);
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (f instanceof WxConversationFragment) {
                ListView list = ChatTest.first(f.getView(), ListView.class, null);
                FriendsAddTest.row(list, 0);
                return list;
            }
        }
        // Fails the test when the tab holds no conversation fragment.
        throw new AssertionError("no conversation list");
    }

    /**
     * Returns the index of the first child whose first TextView contains name. Because the match
     * uses contains, a name that is part of another row's text matches that row if it comes first.
     */
    static int rowNamed(ListView list, String name) {
        FriendsAddTest.row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatTest.first(list.getChildAt(i), TextView.class, null).getText().toString().contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no conversation " + name);
    }

    @Test
    public void aServiceAccountGetsTheServiceConversationBesideItsFriendsChats() throws Exception {
        // the data file names 13911110000 as a customer-service account
        Map<String, Object> service = AppRun.register("13911110000");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002442", service);
        // as in a new process: MainActivity asks the service host once per process
        java.lang.reflect.Field checked = MainActivity.class.getDeclaredField("wxserCheckedFlag");
        checked.setAccessible(true);
        checked.set(null, false);
        FriendSelActivityTest.login("13911110000");
        // The login must have marked the user as customer service, which the service conversation
        // checked below depends on.
        assertTrue(LoginUserDao.getLoginUser().isCustomerService());
        // The friend sends 在吗 into a conversation with the service account before the app starts,
        // so it shows as one unread message.
        YWAPI.getIMKitInstance((String) friend.get("CustomerID"), null).getConversationService()
                .createConversationIfNotExist((String) service.get("CustomerID")).getMessageSender()
                .sendMessage(YWMessageChannel.createTextMessage("在吗"), 60, null);

        // the next start logs in to the IM again, now as a service account
        Activity main = AppRun.launch(SplashScreenActivity.class);
        assertEquals(MainActivity.class, main.getClass());
        ListView list = conversations(main);
        // Two entries: the friend's chat and the service conversation.
        assertEquals(2, list.getAdapter().getCount());
        int chat = rowNamed(list, (String) friend.get("Name"));
        // The row text begins with the friend's name, the unread count " (1)", a line break, and
        // then the message.
        assertTrue(ChatTest.first(list.getChildAt(chat), TextView.class, null).getText().toString().startsWith(friend.get("Name") + " (1)\n在吗"));
        list.performItemClick(list.getChildAt(chat), chat, 0);
        Activity chatting = AppRun.follow(main);
        // a one-to-one conversation opens the IM's own chatting screen (with the app's chatting advices)
        assertTrue(chatting instanceof WxChattingActvity);
        // The chatting screen is opened for the friend, whose CustomerID travels in the
        // extraUserId extra.
        assertEquals(friend.get("CustomerID"), chatting.getIntent().getStringExtra("extraUserId"));
        // Finishing the chat and following it brings main back to the front, so the same list can
        // be tapped again.
        chatting.finish();
        AppRun.follow(chatting);

        int wxser = rowNamed(list, main.getString(R.string.openim_wxser_title));
        list.performItemClick(list.getChildAt(wxser), wxser, 0);
        Activity page = AppRun.follow(main);
        assertEquals(WxSerActivity.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_wxser)).getLastLoadedUrl();
        // Expected URL: the server's yuetu.chathost setting, followed by /talking/talking?id= and
        // the service account's CustomerID. Fetching that URL must return a page that names the
        // account after 客服账号：.
        assertEquals(AppRun.server.settings().get("yuetu.chathost") + "/talking/talking?id=" + service.get("CustomerID"), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("客服账号：" + service.get("CustomerID")));
        }
    }

    @Test
    public void aReminderShowsWhileItsTabIsOpenAndItsMenuDeletesIt() throws Exception {
        Map<String, Object> me = AppRun.register("13900002445");
        TourFeedTest.postTour(me, "雪乡二日游");
        String tour = TourDetailTest.tourId(me);
        Map<String, Object> other = AppRun.register("13900002446");
        Activity main = FriendSelActivityTest.login("13900002445");
        // The remind tab's view is taken after a first poll. The other user's sendsupport on the
        // tour and a second poll then bring the new reminder while the tab stays open.
        PollTest.poll();
        View tab = PollTest.remindTab(main).getView();
        AppRun.post("/api/user/sendsupport", "cid=" + other.get("CustomerID") + "&sessionid=" + other.get("SessionId") + "&tid=" + tour);
        PollTest.poll();
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.lv_remind_list)).getRefreshableView();
        // the open tab shows the new reminder; a long press on it offers "删除该提醒", which deletes it
        list.getOnItemLongClickListener().onItemLongClick(list, FriendsAddTest.row(list, 1), 1, 0);
        Activity menu = AppRun.follow(main);
        ChatTest.first(menu.getWindow().getDecorView(), TextView.class, "删除该提醒").performClick();
        // Choosing the item closes the menu and returns to main. Afterwards MessageDao holds no
        // messages, and the tab's empty-state view shows.
        assertEquals(main, AppRun.follow(menu));
        assertEquals(0, MessageDao.getInstance().getAllMsgList().size());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_no_data).getVisibility());
    }
}
