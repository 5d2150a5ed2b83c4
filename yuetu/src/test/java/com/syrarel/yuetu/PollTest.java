/*
 * Exercises the message-count polling with Robolectric. Helpers read the application's static poll
 * timer by reflection, replay one timer round by broadcasting the poll action and then running the
 * PollMessageCount service it started, read a footer item's BadgeView, and find the RemindFragment
 * nested in the messages tab. The first test has a second user like, comment on and request
 * friendship with the logged-in user, then polls round by round to check the stored messages,
 * badges and reminder list, and that opening a reminder lowers the badge. The second checks the
 * empty reminder view, that polling stops on logout and restarts on a later login, and how the
 * registered push handlers show and open a notification.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.acommon.component.BadgeView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.MessageDao;
import com.syrarel.yuetu.receiver.TimerMgrReceiver;
import com.syrarel.yuetu.service.PollMessageCount;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.TourDetailActivity;
import com.syrarel.yuetu.ui.fragment.MessageFragment;
import com.syrarel.yuetu.ui.fragment.RemindFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The 30 s poll of counts into the local tables and badges, pushes; the messages tab's reminders. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    /** The application's 30 s timer (null when no polling runs). */
    static Object timer() throws Exception {
        // pollMsgTimer is static, so get(null) reads it without an instance; the lookup is by
        // name, so renaming the field makes timer() throw NoSuchFieldException at runtime.
        Field timer = YueTuApplication.class.getDeclaredField("pollMsgTimer");
        timer.setAccessible(true);
        return timer.get(null);
    }

    /** One round of the timer: its broadcast to TimerMgrReceiver, which starts the poll service, as the system would. */
    static void poll() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, TimerMgrReceiver.class).setAction("com.syrarel.yuetu.POLL_MSG"));
        // The short settle lets the broadcast reach TimerMgrReceiver before its started service is
        // taken from the shadow's queue.
        AppRun.settle(100);
        // Robolectric records started services without running them, so the test builds
        // PollMessageCount from the very intent the receiver sent and drives its create and start
        // itself; the two-second settle then lets its network round finish.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PollMessageCount.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PollMessageCount.class, started).create().startCommand(0, 1);
        AppRun.settle(2000);
    }

    static String badge(Activity main, int footerItem) {
        ViewGroup box = (ViewGroup) main.findViewById(footerItem).getParent();
        // Only the first BadgeView among the footer item's siblings is read, and a hidden badge
        // reads as an empty string, the same as no badge at all, so a test cannot tell the two
        // apart.
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                BadgeView badge = (BadgeView) box.getChildAt(i);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        return "";
    }

    static RemindFragment remindTab(Activity main) {
        Fragment messages = StartTest.tab(main, 1);
        assertTrue(messages instanceof MessageFragment);
        // The child fragments of MessageFragment are searched rather than indexed, so the order of
        // its sub-tabs does not matter to this helper.
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (f instanceof RemindFragment) {
                return (RemindFragment) f;
            }
        }
        throw new AssertionError("no reminders tab");
    }

    @Test
    public void likesCommentsAndRequestsOfOthersReachTheBadgesAndTheReminders() throws Exception {
        Map<String, Object> me = AppRun.register("13900002451");
        TourFeedTest.postTour(me, "长城一日游");
        String tour = TourDetailTest.tourId(me);
        Map<String, Object> other = AppRun.register("13900002452");
        Activity main = FriendSelActivityTest.login("13900002451");
        assertNotNull(timer());
        // the first round (the poll service's first start) sets the time from which it asks
        poll();
        assertEquals(0, MessageDao.getInstance().getAllMsgList().size());

        String as = "cid=" + other.get("CustomerID") + "&sessionid=" + other.get("SessionId") + "&tid=" + tour;
        AppRun.post("/api/user/sendsupport", as);
        AppRun.post("/api/user/sendcomment", as + "&txt=真美");
        AppRun.post("/api/friend/add", "cid=" + other.get("ID") + "&loginid=13900002451&comment=hi");
        // Three events were posted: the local table then holds 2 rows, matching the "2" on the
        // second footer item, while the friend request shows as "1" on the fifth item.
        poll();
        List<com.syrarel.yuetu.model.MessageModel> saved = MessageDao.getInstance().getAllMsgList();
        assertEquals(2, saved.size());
        assertEquals("2", badge(main, R.id.rl_footer_bar_item2));
        assertEquals("1", badge(main, R.id.rl_footer_bar_item5));

        // the next round asks only from the time of the last list: nothing new, nothing twice
        poll();
        assertEquals(2, MessageDao.getInstance().getAllMsgList().size());
        AppRun.post("/api/user/sendcomment", as + "&txt=下次带上我");
        // One more comment raises both the table and the badge from 2 to 3, so each round adds
        // only what arrived since the previous one.
        poll();
        assertEquals(3, MessageDao.getInstance().getAllMsgList().size());
        assertEquals("3", badge(main, R.id.rl_footer_bar_item2));

        ListView list = ((PullToRefreshListView) remindTab(main).getView().findViewById(R.id.lv_remind_list)).getRefreshableView();
        // The pull-to-refresh list's header and footer views are subtracted, so only the reminder
        // rows are counted.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Row index 1 is expected to hold the latest comment; a change in the list's ordering
        // breaks this check.
        View row = FriendsAddTest.row(list, 1);
        assertEquals("下次带上我", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Clicking the reminder opens the tour's detail screen and drops the badge on the second
        // footer item by one, from 3 to 2.
        list.performItemClick(row, 1, 0);
        Activity detail = AppRun.follow(main);
        assertEquals(TourDetailActivity.class, detail.getClass());
        assertEquals("2", badge(main, R.id.rl_footer_bar_item2));
    }

    @Test
    public void anEmptyReminderListAndALoginAfterALogoutPollsAgain() throws Exception {
        Activity main = FriendSelActivityTest.login("13900002453");
        RemindFragment reminders = remindTab(main);
        assertEquals(View.VISIBLE, reminders.getView().findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, reminders.getView().findViewById(R.id.lv_remind_list).getVisibility());

        // After polling is stopped and the login state is cleared, the static timer field must be
        // null.
        YueTuApplication.stopPollService();
        LoginUserDao.removeLoginState();
        assertNull(timer());
        StartTest.tab(main, 0);
        // With no login, the second footer item leads to a login screen; logging in there returns
        // to MainActivity and must set the timer again and turn POLL_MSG_WORK on.
        main.findViewById(R.id.rl_footer_bar_item2).performClick();
        assertEquals(MainActivity.class, FriendSelActivityTest.logIn(AppRun.follow(main), "13900002453").getClass());
        assertNotNull(timer());
        assertTrue(YueTuApplication.POLL_MSG_WORK);

        // a push handed to the handlers the app registered: shown as a notification; a tap opens the messages tab
        Application app = RuntimeEnvironment.getApplication();
        UMessage push = new UMessage();
        push.title = "约途";
        push.ticker = "你有新的约会提醒";
        // The handlers are taken from PushAgent as the app registered them, so this checks the
        // app's own handlers, not the push library's defaults.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, push);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification is the one checked, since earlier ones may have been posted during
        // the run.
        assertEquals("你有新的约会提醒", shadowOf(shown.get(shown.size() - 1)).getContentText());
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The intent from the click handler builds a fresh MainActivity, which must show the
        // fragment tagged "1" as a visible MessageFragment.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        AppRun.settle(1000);
        assertTrue(opened.getSupportFragmentManager().findFragmentByTag("1") instanceof MessageFragment);
        assertTrue(opened.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }
}
