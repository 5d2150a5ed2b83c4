/*
 * Tests the app's start and background behaviour on a fresh user: the splash ad chosen by the
 * device's position, skipping it, the update offer, deep links naming a user, push notifications
 * with badges, and the unread badge fed by the message pull. Static singletons are cleared before
 * and after each test in newProcess() so that each test starts as a new process would. Several
 * tests watch real time: the ad countdown and the polling helpers wait on wall-clock seconds, so
 * the order of launch, wait and assert matters.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaltaria.tourism.components.activitys.MyAuthActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.item.TabBarItem;
import com.zaltaria.tourism.managers.CommitPositionManager;
import com.zaltaria.tourism.managers.MessageCountManager;
import com.zaltaria.tourism.managers.PullMessageManager;
import com.zaltaria.tourism.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The start's splash ad and update, position and links, and push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoinTest.NewUser.class)
public class ShellTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void grant() throws Exception {
        // The same reset runs before each test as after it, so a leftover from a test of another
        // class cannot leak in either.
        AppRun.newEventBus();
        newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE);
    }

    /** As in a new process: no position reporting of an earlier run going on, no settings of an earlier app cached (its
     * position), no badge counts of an earlier run. */
    @After
    public void newProcess() throws Exception {
        // Each singleton is a static field; setting it to null makes the next use build a fresh
        // one.
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{CommitPositionManager.class.getDeclaredField("instance"),
                SPUtils.class.getDeclaredField("sp"), MessageCountManager.class.getDeclaredField("messageCountManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void splashShowsTheAdOfWhereTheDeviceIsThenGoesOn() throws Exception {
        // Places the device on the coordinates that the server's ad for this test is tied to.
        AppRun.deviceAt(31.2397, 121.4998);
        // the first start finds the position (and reports it), the next one asks for the ad of that place
        assertEquals(MainActivity.class, AppRun.launch(SplashoActivity.class).getClass());
        // Registering the stored login id again gives that user's server record, which must hold
        // the position the first start reported.
        Map<String, String> me = AppRun.register(YuetuApplication.getInstance().user.getLoginId());
        assertEquals("31.2397", me.get("Latitude"));
        assertEquals("121.4998", me.get("Longitude"));

        // watched step by step: the ad's countdown runs in real seconds
        Activity splash = Robolectric.buildActivity(SplashoActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ImageView ad = splash.findViewById(R.id.iv_advertising);
        TextView skip = splash.findViewById(R.id.tv_advertising);
        // The skip label counts down in seconds; either 2 or 1 left means the countdown has begun.
        CoinTest.waitFor(() -> skip.getText().toString().matches("跳过 [12]"));
        assertEquals(View.VISIBLE, ad.getVisibility());
        CoinTest.waitFor(() -> ad.getDrawable() != null);
        ad.performClick();
        // Tapping the loaded ad opens its link.
        assertEquals(Uri.parse("https://travelshare.example/activity/bund"), shadowOf(splash).getNextStartedActivity().getData());

        Activity front = splash;
        // The splash may pass through several steps before the main screen; up to 5 follows are
        // tried until something replaces it.
        for (int i = 0; i < 5 && front == splash; i++) {
            front = AppRun.follow(splash);
        }
        assertEquals(MainActivity.class, front.getClass());
    }

    @Test
    public void skippingTheAdOpensMainOnce() throws Exception {
        AppRun.deviceAt(31.2397, 121.4998);
        assertEquals(MainActivity.class, AppRun.launch(SplashoActivity.class).getClass());

        Activity splash = Robolectric.buildActivity(SplashoActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TextView skip = splash.findViewById(R.id.tv_advertising);
        CoinTest.waitFor(() -> skip.getText().toString().matches("跳过 [12]"));
        skip.performClick();
        // Skipping starts the main screen at once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the countdown runs out (in real seconds)
        Thread.sleep(2500);
        AppRun.settle(500);
        // After the countdown would have run out, no second main screen must be started, so the
        // skip also stopped the timer.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void olderAppIsOfferedTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionName to 0.9 makes the server's version newer, which is
        // what triggers the offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Activity main = AppRun.launch(SplashoActivity.class);
        AlertDialog update = null;
        // Keeps the last AlertDialog among the main screen's fragments; none found fails below.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            update = f instanceof AlertDialog ? (AlertDialog) f : update;
        }
        assertNotNull(update);
        // The dialog's confirm button opens the download link.
        assertEquals("发现新版本，是否更新？", ((TextView) update.getView().findViewById(R.id.dialog_content)).getText().toString());
        update.getView().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Uri.parse("https://app.travel-service.example/download/tourism.apk"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void linkOpensTheProfileOfTheUserItNames() throws Exception {
        // 132 followed by eight digits taken from nanoTime gives an 11-digit number, e.g.
        // 13200000000 + 12345678 = 13212345678, so a rerun registers a new user.
        Map<String, String> inviter = AppRun.register(String.valueOf(13200000000L + System.nanoTime() % 100000000L));
        // the QR code's link names the user's ID, the invite that the invite sheet shares its CustomerID
        for (String id : new String[]{inviter.get("ID"), inviter.get("CustomerID")}) {
            // Both the user's ID and the CustomerID must resolve to the same profile, the one with
            // the user's ID and name.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://travelshare.example/awake?id=" + id));
            Activity front = AppRun.launch(SplashoActivity.class, link);

            assertEquals(PersonMomentActivity2.class, front.getClass());
            assertEquals(inviter.get("ID"), front.getIntent().getStringExtra(PersonMomentActivity2.PARAM_USER_ID));
            assertNotNull(ThirdLoginTest.findText(front.getWindow().getDecorView(), inviter.get("Name")));
        }
    }

    @Test
    public void pushShowsItsNotificationAndBadgeAndATapOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a launcher that shows badges
        ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        // A receiver with a BADGE_COUNT_UPDATE filter stands in for a launcher that shows badges.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        Activity main = AppRun.launch(SplashoActivity.class);

        UMessage message = new UMessage();
        message.title = "商家认证有新进展";
        message.ticker = message.title;
        message.extra.put("exist_key", "store");
        message.extra.put("key_map", "{}");
        message.extra.put("badge", "2");
        // Hands the message to the push agent's handler as if it had just arrived.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("商家认证有新进展", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent badge = null;
        // Keeps the last badge broadcast the app sent; the message's badge extra 2 must arrive as
        // badge_count.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            badge = "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) ? sent : badge;
        }
        assertEquals(2, badge.getIntExtra("badge_count", 0));

        // Simulates the tap on the notification.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // the tap brings the running app to the front; its main screen opens what the push names
        assertEquals(SplashoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Activity front = AppRun.follow(main);
        assertEquals(AppRun.opened.toString(), MyAuthActivity.class, front.getClass());
    }

    /** The main screen's message pull as its timer fires next (every 20 s). */
    private static void nextPull(Activity main) throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("pullMessageManager");
        f.setAccessible(true);
        PullMessageManager pull = (PullMessageManager) f.get(main);
        pull.stop();
        pull.start(YuetuApplication.getInstance().user);
    }

    private static Map<?, ?> messageCount() throws Exception {
        // The server's unread counts for the logged-in user, read from the Data part of the reply.
        return (Map<?, ?>) AppRun.post("/api/user/getmsgcount", "cid=" + YuetuApplication.getInstance().user.getCid()).get("Data");
    }

    @Test
    public void friendRequestShowsAsTheUnreadBadgeUntilATappedPushResetsIt() throws Exception {
        Activity main = AppRun.launch(SplashoActivity.class);
        java.lang.reflect.Field f = TabBarItem.class.getDeclaredField("badgeView");
        f.setAccessible(true);
        // The me tab's badge is a private field of TabBarItem, read by reflection; it starts
        // hidden.
        BadgeView badge = (BadgeView) f.get(main.findViewById(R.id.item_me));
        assertEquals(View.GONE, badge.getVisibility());

        // another user asks to be a friend (which also reminds the user of it)
        AppRun.settle(1000);
        Map<String, String> other = AppRun.register(String.valueOf(13200000000L + System.nanoTime() % 100000000L));
        // The other user, with their own session, asks the logged-in user to be a friend, which
        // raises both fcount and msgCount to 1 on the server.
        assertEquals(true, AppRun.post("/api/friend/add", "loginid=" + YuetuApplication.getInstance().user.getLoginId()
                + "&cid=" + other.get("ID") + "&sessionid=" + other.get("SessionId") + "&comment=hi").get("Success"));
        assertEquals("1", messageCount().get("fcount"));
        assertEquals("1", messageCount().get("msgCount"));
        nextPull(main);
        CoinTest.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // After the pull the badge shows 2, while the server reports fcount 1 and msgCount 1.
        assertEquals(Integer.valueOf(2), badge.getBadgeCount());

        // a tap on a push resets the badge on the server; the next start shows none
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.extra.put("exist_key", "friend_add");
        message.extra.put("key_map", "{}");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Polls until the tapped push has reset both counts on the server; the lambda cannot throw
        // the checked exception, so it is wrapped.
        CoinTest.waitFor(() -> {
            try {
                return "0".equals(messageCount().get("fcount")) && "0".equals(messageCount().get("msgCount"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Clears the cached MessageCountManager so the next launch reads the counts afresh and
        // must show no badge.
        newProcess();
        Activity again = AppRun.launch(SplashoActivity.class);
        assertEquals(View.GONE, ((BadgeView) f.get(again.findViewById(R.id.item_me))).getVisibility());
    }
}
