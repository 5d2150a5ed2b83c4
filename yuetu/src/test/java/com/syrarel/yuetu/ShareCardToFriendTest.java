package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;
import com.syrarel.yuetu.ui.TribeFriendSelectActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 26: an engagement's card sent to a friend from its share dialog; the friend sees it in their chat and it opens the engagement. */
@RunWith(RobolectricTestRunner.class)
public class ShareCardToFriendTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
        AppRun.newIMKit();
    }

    @Test
    public void theCardReachesTheFriendsConversationAndOpensTheEngagement() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002601");
        EngagementListTest.create(creator, "逛北海", "39.92", "116.38", 0);
        Map<String, Object> me = AppRun.register("13900002602");
        Map<String, Object> friend = FriendSelActivityTest.befriend("13900002603", me);
        Activity main = FriendSelActivityTest.login("13900002602");

        ListView lv = EngagementListTest.list(StartTest.tab(main, 0));
        AppRun.settle(1500);
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof DateInfo && ((DateInfo) lv.getItemAtPosition(i)).getTitle().equals("逛北海")) {
                lv.performItemClick(null, i, i);
            }
        }
        Activity detail = AppRun.follow(main);
        assertEquals(EngagementDetailActivity.class, detail.getClass());
        AppRun.settle(1200);
        detail.findViewById(R.id.iv_share).performClick();
        ShareDetailTest.front(detail, R.id.tv_share_yuetu).findViewById(R.id.tv_share_yuetu).performClick();
        Activity friends = AppRun.follow(detail);
        assertEquals(TribeFriendSelectActivity.class, friends.getClass());
        friends.onWindowFocusChanged(true);
        ListView list = (ListView) friends.findViewById(R.id.lv_contact_list);
        assertEquals(friend.get("CustomerID"), ((FriendModel) list.getAdapter().getItem(0)).getCustomerId());
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_friend_info).performClick();
        assertEquals(detail, AppRun.follow(friends));
        View send = ShareDetailTest.front(detail, R.id.tv_send).findViewById(R.id.tv_send);
        assertEquals("逛北海", ((TextView) send.getRootView().findViewById(R.id.tv_title)).getText().toString());
        // the card's time is when the engagement takes place
        assertEquals("2099-01-01 10:00:00", ((TextView) send.getRootView().findViewById(R.id.tv_time)).getText().toString());
        send.performClick();
        Activity chat = AppRun.follow(detail);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        assertEquals(friend.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));

        YWConversation theirs = YWAPI.getIMKitInstance((String) friend.get("CustomerID"), null).getConversationService()
                .getConversationByUserId((String) me.get("CustomerID"));
        assertEquals(2, theirs.getUnreadCount());

        // the friend, on their device, opens the conversation and taps the card
        EngagementListTest.login(friend);
        AppRun.newIMKit();
        main = AppRun.launch(SplashScreenActivity.class);
        ListView conversations = MessagesTabTest.conversations(main);
        assertEquals(1, conversations.getAdapter().getCount());
        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        Activity theirChat = AppRun.follow(main);
        ListView messages = ChatTest.first(theirChat.findViewById(android.R.id.content), ListView.class, null);
        assertEquals(2, messages.getAdapter().getCount());
        View card = messages.getAdapter().getView(1, null, messages);
        assertEquals("逛北海", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2099-01-01 10:00:00", ((TextView) card.findViewById(R.id.tv_datetime)).getText().toString());
        assertEquals("逛北海广场", ((TextView) card.findViewById(R.id.tv_location)).getText().toString());
        card.performClick();
        Activity opened = AppRun.follow(theirChat);
        assertEquals(EngagementDetailActivity.class, opened.getClass());
        assertEquals("逛北海", ((TextView) opened.findViewById(R.id.tv_engagement_title)).getText().toString());
    }
}
