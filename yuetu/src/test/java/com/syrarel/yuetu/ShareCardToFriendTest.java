/*
 * Checks the card sent from a share dialog to a friend, and how it arrives in that friend's
 * conversation through the IM kit that YWAPI returns. Each test registers users with AppRun, makes
 * them friends with FriendSelActivityTest.befriend, logs in and reaches a share dialog. That
 * dialog is either an engagement's detail or the success dialog shown after a resource is
 * published. pickFriend walks 悦途好友 to TribeFriendSelectActivity and back, which leaves the card
 * dialog on the host. toFriend then presses send on the card and returns the chat that opens. The
 * receiving side is read through theirs, whose unread count and message views are asserted.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.ShareDetailActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;
import com.syrarel.yuetu.ui.TribeFriendSelectActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A card sent to a friend from the share dialog (an engagement's detail, a resource just published): it shows in
 * the friend's conversation and opens the detail. Cards to a group: EngagementDetailTest, ShareDetailTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCardToFriendTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class before any test posts or opens screens.
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        // Starts each test logged out, so whoever logs in next owns the local state.
        LoginUserDao.removeLoginState();
    }

    /** The friend's conversation with me, on the IM stand-in. */
    private static YWConversation theirs(Map<String, Object> friend, Map<String, Object> me) {
        // Opens the friend's IM kit by their CustomerID and looks up the conversation keyed by my
        // CustomerID, so counts read here are what the friend sees.
        return YWAPI.getIMKitInstance((String) friend.get("CustomerID"), null).getConversationService()
                .getConversationByUserId((String) me.get("CustomerID"));
    }

    /** From the share dialog in front: 悦途好友, then the friend; the card to send shows on the host. */
    private static void pickFriend(Activity host, Map<String, Object> friend) {
        // Needs the share dialog already showing; front finds it by the tv_share_yuetu view it
        // holds.
        ShareDetailTest.front(host, R.id.tv_share_yuetu).findViewById(R.id.tv_share_yuetu).performClick();
        Activity friends = AppRun.follow(host);
        assertEquals(TribeFriendSelectActivity.class, friends.getClass());
        // The picker is told it has window focus before its contact list is read.
        friends.onWindowFocusChanged(true);
        ListView list = (ListView) friends.findViewById(R.id.lv_contact_list);
        // The one friend made in the test has to be the first contact.
        assertEquals(friend.get("CustomerID"), ((FriendModel) list.getAdapter().getItem(0)).getCustomerId());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_friend_info).performClick();
        // Picking the friend finishes the picker and returns to the host, where the card dialog
        // now waits.
        assertEquals(host, AppRun.follow(friends));
    }

    /** From the share dialog in front: 悦途好友, the friend, then the card's send; returns the chat with the friend. */
    private static Activity toFriend(Activity host, Map<String, Object> friend, String time) throws Exception {
        pickFriend(host, friend);
        // The card dialog is the showing dialog that holds tv_send.
        View send = ShareDetailTest.front(host, R.id.tv_send).findViewById(R.id.tv_send);
        // A null time skips this check, as for a resource's card.
        if (time != null) {
            // an engagement's card tells when it takes place
            assertEquals(time, ((TextView) send.getRootView().findViewById(R.id.tv_time)).getText().toString());
        }
        send.performClick();
        Activity chat = AppRun.follow(host);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat is addressed to the friend through the extraUserId extra.
        assertEquals(friend.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
        return chat;
    }

    @Test
    public void theCardReachesTheFriendsConversationAndOpensTheEngagement() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002601");
        EngagementListTest.create(creator, "逛北海", "39.92", "116.38", 0);
        Map<String, Object> me = AppRun.register("13900002602");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002603", me);
        Activity main = FriendSelActivityTest.login("13900002602");

        Activity detail = EngagementListTest.openRow(main, "逛北海");
        AppRun.settle(1200);
        detail.findViewById(R.id.iv_share).performClick();
        toFriend(detail, friend, "2099-01-01 10:00:00");
        // Two unread messages reach the friend; in the chat's list below, the card is the second,
        // at index 1.
        assertEquals(2, theirs(friend, me).getUnreadCount());

        // the friend, on their device, opens the conversation and taps the card
        EngagementListTest.login(friend);
        main = AppRun.launch(SplashScreenActivity.class);
        ListView conversations = MessagesTabTest.conversations(main);
        assertEquals(1, conversations.getAdapter().getCount());
        // Row 0 is the only conversation, the one with me.
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity theirChat = AppRun.follow(main);
        // The message list is the first ListView found under the content view.
        ListView messages = ChatTest.first(theirChat.findViewById(android.R.id.content), ListView.class, null);
        assertEquals(2, messages.getAdapter().getCount());
        // Index 1 is the card, built fresh by the adapter; its title, time and location come from
        // the engagement, and tapping it opens that engagement's detail.
        View card = messages.getAdapter().getView(1, null, messages);
        assertEquals("逛北海", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2099-01-01 10:00:00", ((TextView) card.findViewById(R.id.tv_datetime)).getText().toString());
        assertEquals("逛北海广场", ((TextView) card.findViewById(R.id.tv_location)).getText().toString());
        card.performClick();
        Activity opened = AppRun.follow(theirChat);
        assertEquals(EngagementDetailActivity.class, opened.getClass());
        assertEquals("逛北海", ((TextView) opened.findViewById(R.id.tv_engagement_title)).getText().toString());
    }

    @Test
    public void theCardKeepsItsEngagementWhenTheScreenIsRotated() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002606");
        EngagementListTest.create(creator, "逛景山", "39.92", "116.39", 0);
        Map<String, Object> me = AppRun.register("13900002607");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002608", me);
        Activity detail = EngagementListTest.openRow(FriendSelActivityTest.login("13900002607"), "逛景山");
        AppRun.settle(1200);
        detail.findViewById(R.id.iv_share).performClick();
        pickFriend(detail, friend);
        // a rotation: the screen and the card are built again from the state they saved
        detail.recreate();
        AppRun.settle(300);
        // The dialog shown most recently after the rebuild is the card, and it must still name the
        // engagement.
        assertEquals("逛景山", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aResourceJustPublishedGoesToAFriendFromTheSuccessDialog() throws Exception {
        Map<String, Object> me = AppRun.register("13900002604");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002605", me);
        Activity main = FriendSelActivityTest.login("13900002604");
        // Tab 2 holds iv_share_thing, which leads to the resource screens; openLaunch then opens
        // the publish form.
        StartTest.tab(main, 2).getView().findViewById(R.id.iv_share_thing).performClick();
        Activity launch = LaunchShareTest.openLaunch(AppRun.follow(main));
        LaunchEngagementTest.pickPhoto(launch, R.id.ll_sel_img_empty, LaunchShareTest.photo());
        ((EditText) launch.findViewById(R.id.et_title)).setText("自行车出租");
        LaunchShareTest.pickArea(launch, 2);
        LaunchShareTest.input(launch, R.id.tr_edit_address, R.id.et_detail_address, "玄武湖南门");
        LaunchShareTest.input(launch, R.id.tr_edit_cost, R.id.et_cost, "20");
        // Waits before saving so the tap is not swallowed by the screen's click limit.
        AppRun.settle(2000);
        launch.findViewById(R.id.iv_save).performClick();
        AppRun.settle(2000);
        // Confirming the success dialog opens the share dialog in which toFriend picks 悦途好友.
        ShareDetailTest.front(launch, R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        // Null skips the time check, which only an engagement's card takes here.
        Activity chat = toFriend(launch, friend, null);
        assertEquals(2, theirs(friend, me).getUnreadCount());

        ListView messages = ChatTest.first(chat.findViewById(android.R.id.content), ListView.class, null);
        View card = messages.getAdapter().getView(1, null, messages);
        // A resource's card shows the detail address typed into the form.
        assertEquals("玄武湖南门", ((TextView) card.findViewById(R.id.tv_location)).getText().toString());
        card.performClick();
        Activity opened = AppRun.follow(chat);
        assertEquals(ShareDetailActivity.class, opened.getClass());
        assertEquals("自行车出租", ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
    }
}
