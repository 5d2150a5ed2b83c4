/*
 * Drives the app under Robolectric from a stored logged-in user, against a server started once per
 * class, through the message screen's conversation list into the one-to-one chat. Each test
 * registers a fresh peer with otherUser and sends from that peer's own conversation
 * (conversationOf), so the app receives the messages as incoming. openConversations must run
 * before the peer sends, because it launches the app and opens the chat page. tapRow, listIn,
 * chatMenu and send find views by their text or type rather than by position. Each result is
 * checked on both sides: in the app's views and in the peer's conversation.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWGeoMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.zaltaria.tourism.components.activitys.MapPickActivity;
import com.zaltaria.tourism.components.activitys.RemindActivity;
import com.zaltaria.tourism.components.activitys.WebViewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** IM: the conversation list (the message screen's second page) and the one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class ChatTest {
    /**
     * Seed for peer phone numbers; otherUser increments it before use, so the first peer registers
     * as 13900001701 and each later call takes the next number.
     */
    private static long phones = 13900001700L;

    /**
     * Runs once before any test of the class, so all tests share one server reached through
     * AppRun.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /** The device is by the Forbidden City, and the app may locate it. */
    @Before
    public void locate() {
        // Location is granted before each test because the chat's place message is taken from the
        // device position set below; the last test expects its latitude 39.9165 back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppRun.deviceAt(39.9165, 116.3970);
    }

    /** Another user of the server, each test its own. */
    static Map<String, String> otherUser() throws Exception {
        // The returned map holds the registered user's fields, which the tests read as CustomerID
        // and Name.
        return AppRun.register(String.valueOf(++phones));
    }

    /** The conversation of another user's device (the IM stand-in keeps every user's conversations in process) with a peer. */
    static YWConversation conversationOf(String userId, String peer) {
        // The kit is opened for the given user id, not the app's current user, so messages sent
        // through this conversation reach the app from that user.
        return YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY").getConversationService().createConversationIfNotExist(peer);
    }

    /** From the start: the me tab's message icon, then the chat page of the message screen. */
    static Activity openConversations() {
        // Each click is followed by settle so its posted work runs before the next view is looked
        // up; follow returns the activity started by the one passed in.
        Activity main = AppRun.launch(SplashoActivity.class);
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.iv_message).performClick();
        Activity remind = AppRun.follow(main);
        assertEquals(RemindActivity.class, remind.getClass());
        // Switches the message screen to its chat page by the tab's label; the tests then read
        // that page as fragment index 1.
        PersonInfoTest.tap(remind, remind.getString(R.string.chatting));
        AppRun.settle(300);
        return remind;
    }

    /** The row of the list that shows the text, tapped as a list item. */
    static void tapRow(android.widget.AbsListView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found; the
        // position passed adds the first visible position to the child index, e.g. child 2 with
        // first visible 5 is position 7.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ThirdLoginTest.findText(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
        // Fails the test when no attached row holds the text, instead of returning quietly.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Depth-first search for a list view: the root is returned whenever it is one, but a nested
     * match counts only if shown, so hidden pages of a screen are skipped; null when none is
     * found.
     */
    static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ListView found = listIn(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses an entry of the chat title's menu. */
    static void chatMenu(Activity chat, String item) {
        // The menu opens as a dialog, so its list is read from the latest dialog and not from the
        // chat activity.
        chat.findViewById(R.id.iv_menu).performClick();
        AppRun.settle(300);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_chat_operation);
        tapRow(list, item);
        AppRun.settle(300);
    }

    static void send(Activity chat, String text) {
        // The send button is found by its label, and the input is the first EditText among its
        // siblings, scanned from index 0.
        View bar = ThirdLoginTest.findText(chat.getWindow().getDecorView(), "发送");
        EditText input = null;
        for (int i = 0; input == null; i++) {
            View v = ((android.view.ViewGroup) bar.getParent()).getChildAt(i);
            input = v instanceof EditText ? (EditText) v : null;
        }
        input.setText(text);
        bar.performClick();
        AppRun.settle(200);
    }

    @Test
    public void conversationsShowTheLatestMessageAndUnreadCountAndOpenTheChat() throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Map<String, String> other = otherUser();
        Activity remind = openConversations();
        YWConversation theirs = conversationOf(other.get("CustomerID"), me);
        // Two texts from the peer: the later one must be the row's latest content, and both count
        // toward the unread badge, hence the expected 2.
        theirs.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("明天一起去爬山吗"), 60, null);
        theirs.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("早上七点出发"), 60, null);
        AppRun.settle(300);

        // Fragment 1 of the message screen is the conversation list page; listIn picks its shown
        // list view.
        ListView list = listIn(((RemindActivity) remind).fragments.get(1).getView());
        View row = ThirdLoginTest.findText(list, "早上七点出发");
        assertNotNull(row);
        // The matched text view sits three levels inside the row, so the unread badge is looked up
        // from that ancestor.
        assertEquals("2", ((TextView) ((View) row.getParent().getParent().getParent()).findViewById(R.id.unread)).getText().toString());

        tapRow(list, "早上七点出发");
        Activity chat = AppRun.follow(remind);
        assertEquals(WxChattingActvity.class, chat.getClass());
        assertNotNull(ThirdLoginTest.findText(chat.getWindow().getDecorView(), "明天一起去爬山吗"));
        // After the chat is opened and the reply sent, the app's kit has no unread left, while the
        // peer's conversation counts the one reply as unread.
        send(chat, "好的，不见不散");

        // the other user's conversation has the reply, unread; ours has no unread left
        assertEquals("好的，不见不散", theirs.getLatestContent());
        assertEquals(1, theirs.getUnreadCount());
        assertEquals(0, YWAPI.getCurrentIMKit().getUnreadCount());
    }

    @Test
    public void theProfilesOfTwoStrangersAskedForAtOnceAreEachKeptUnderTheirOwnId() throws Exception {
        // Both profile requests are made before any settle, so two lookups are pending at once;
        // each name must come back under its own id.
        Map<String, String> a = otherUser();
        Map<String, String> b = otherUser();
        openConversations();
        IYWContactService contacts = YWAPI.getCurrentIMKit().getContactService();
        contacts.getContactProfileInfo(a.get("CustomerID"), "YOUR_OPENIM_APP_KEY");
        contacts.getContactProfileInfo(b.get("CustomerID"), "YOUR_OPENIM_APP_KEY");
        AppRun.settle(1000);
        for (Map<String, String> u : java.util.Arrays.asList(a, b)) {
            // Name is the display name the server registered for that user, and it must match the
            // profile's shown name for the same id.
            assertEquals(u.get("Name"), contacts.getContactProfileInfo(u.get("CustomerID"), "YOUR_OPENIM_APP_KEY").getShowName());
        }
    }

    @Test
    public void chatSendsAPlaceOpensALinkClearsTheHistoryAndReportsTheUser() throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Map<String, String> other = otherUser();
        Activity remind = openConversations();
        YWConversation theirs = conversationOf(other.get("CustomerID"), me);
        // The link is built from the server's share host setting, and the web page must receive
        // exactly this string as its url extra.
        String link = AppRun.server.settings().get("tourism.sharehost") + "/guide/1";
        theirs.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("攻略在这里 " + link), 60, null);
        AppRun.settle(300);
        tapRow(listIn(((RemindActivity) remind).fragments.get(1).getView()), "攻略在这里 " + link);
        Activity chat = AppRun.follow(remind);

        // a link opens the web page
        tapRow(listIn(chat.getWindow().getDecorView()), "攻略在这里 " + link);
        Activity web = AppRun.follow(chat);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals(link, web.getIntent().getStringExtra("url"));
        web.finish();
        // Following the finished web page returns to the chat, which the next steps use.
        AppRun.follow(web);

        // a place picked on the map goes to the other user with the address of the nearest place
        PersonInfoTest.tap(chat, chat.getString(R.string.position));
        Activity map = AppRun.follow(chat);
        assertEquals(MapPickActivity.class, map.getClass());
        // Confirming without moving the map sends the device position set in locate, which is why
        // latitude 39.9165 comes back below.
        PersonInfoTest.tap(map, map.getString(R.string.confirm));
        assertEquals(chat, AppRun.follow(map));
        // The place is checked on the peer's side, as the last message of the peer's conversation.
        YWMessage place = theirs.getMessages().get(theirs.getMessages().size() - 1);
        assertEquals(8, place.getSubType());
        assertEquals("北京市东城区景山前街4号故宫博物院", ((YWGeoMessageBody) place.getMessageBody()).getAddress());
        assertEquals(39.9165, ((YWGeoMessageBody) place.getMessageBody()).getLatitude(), 1e-6);

        // the title menu: report the user (stored by the server), clear the history
        chatMenu(chat, chat.getString(R.string.report));
        // A report shows the success toast only after the server has stored it.
        assertTrue(ShadowToast.showedToast(chat.getString(R.string.report_success)));
        chatMenu(chat, chat.getString(R.string.delete_chat_history));
        // The cleared history is checked both in the app's conversation with the peer and in the
        // chat's list, which must show no rows.
        List<YWMessage> left = YWAPI.getCurrentIMKit().getConversationService().getConversationByUserId(other.get("CustomerID")).getMessages();
        assertTrue(left.isEmpty());
        assertEquals(0, listIn(chat.getWindow().getDecorView()).getCount());
    }
}
