/*
 * Tests a one-to-one chat between two registered users. first searches a view tree depth first for
 * a view of a given class and, optionally, a given text, and other test classes use it too.
 * chatWithFriend logs in and reaches the chat through a row of the friends list and that person's
 * profile. The test sends a text, checks the peer's side through YWAPI, then clears the history
 * and reports the peer through the menu dialogs, checking the record the server keeps.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.YuetuChattingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A one-to-one chat: send a text, clear the history, report the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    /** The first view of the type in the tree (the stand-in's chatting screen is built in code). */
    static <T extends View> T first(View view, Class<T> type, String text) {
        // The node itself is checked before its children, so a matching ViewGroup is returned
        // ahead of anything inside it. When text is not null the cast requires type to be a
        // TextView or a subclass.
        if (type.isInstance(view) && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches; callers use the result directly, so a missing view
        // fails the test with a NullPointerException.
        return null;
    }

    /** Sends a text from the chat's input box. */
    static void send(Activity chat, String text) {
        View root = chat.findViewById(android.R.id.content);
        first(root, EditText.class, null).setText(text);
        // The send button has no id to find it by, so it is matched by its label.
        first(root, Button.class, "发送").performClick();
        // Gives the send time to finish before the caller checks the message list.
        AppRun.settle(300);
    }

    /** Logs in as me and opens the chat with my friend from the friend's profile. */
    static Activity chatWithFriend(String phone, Map<String, Object> friend) throws Exception {
        Activity main = FriendSelActivityTest.login(phone);
        RecyclerView list = (RecyclerView) MyFriendTabTest.friendsTab(main).getView().findViewById(R.id.lv_my_friends);
        MyFriendTabTest.names(MyFriendTabTest.friendsTab(main));
        // The row at child index 2 is the one the test taps to open the friend's profile.
        list.getChildAt(2).performClick();
        Activity person = AppRun.follow(main);
        // For someone who is already a friend, this button leads to the chat screen, which the
        // assertion below checks.
        person.findViewById(R.id.btn_add_friend).performClick();
        Activity chat = AppRun.follow(person);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        return chat;
    }

    @Test
    public void textReachesThePeerThenHistoryIsClearedAndPeerReported() throws Exception {
        Map<String, Object> me = AppRun.register("13900002411");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002412", me);
        Activity chat = chatWithFriend("13900002411", friend);

        send(chat, "明天一起去爬山吗");
        ListView messages = first(chat.findViewById(android.R.id.content), ListView.class, null);
        assertEquals(1, messages.getAdapter().getCount());
        // An IM kit opened under the friend's CustomerID gives the friend's side, and their
        // conversation with me is looked up by my CustomerID.
        YWConversation theirs = YWAPI.getIMKitInstance((String) friend.get("CustomerID"), null).getConversationService()
                .getConversationByUserId((String) me.get("CustomerID"));
        assertEquals("明天一起去爬山吗", theirs.getLatestContent());
        // One unread message on the peer's side means the text arrived once and has not been read.
        assertEquals(1, theirs.getUnreadCount());

        chat.findViewById(R.id.tv_menu).performClick();
        AppRun.settle(300);
        // tv_delete clears the history; the same messages list is checked afterwards and is
        // expected to be empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        AppRun.settle(300);
        assertEquals(0, messages.getAdapter().getCount());

        chat.findViewById(R.id.tv_menu).performClick();
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        AppRun.settle(300);
        // Choosing tv_report_2 sends the reason that the server stores as Remark "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_2).performClick();
        AppRun.settle(2000);
        assertTrue(ShadowToast.showedToast(chat.getString(R.string.msg_report_success)));
        List<Map<String, Object>> reports = AppRun.server.records("reports");
        // The newest report is the last record, since records from earlier runs in the same server
        // stay in the list.
        Map<String, Object> report = reports.get(reports.size() - 1);
        assertEquals(friend.get("CustomerID"), report.get("TargetId"));
        assertEquals("2", report.get("Remark"));
        assertEquals(me.get("ID"), report.get("Reporter"));
    }
}
