/*
 * Checks coin rewards end to end: each test starts as a freshly registered user (NewUser), lets
 * the app claim or show rewards, and then compares three places: the views, the server's booked
 * records, and the ledger balance read over the app's own websocket transport. waitFor polls with
 * settle because rewards arrive asynchronously after launch. Ledger balances are strings scaled by
 * 10^18: a reward of 1 reads as 1 followed by 18 zeros, and 1 plus 10 reads as 11 followed by 18
 * zeros. openTasks builds on openWallet, which waits until the login reward has been shown.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orm.SugarContext;
import com.zaltaria.tourism.components.activitys.CoinDetailActivity;
import com.zaltaria.tourism.components.activitys.MyAssetActivity;
import com.zaltaria.tourism.components.dialogs.LoginGetAssetDialog;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.components.views.CoinDetailBottomView;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.network.blockchain.BlockChainUtil;
import com.zaltaria.tourism.network.interfaces.WebSocketCallResult;
import com.zaltaria.tourism.network.proxy.VVWebSocketManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Coin rewards from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoinTest.NewUser.class)
public class CoinTest {

    /**
     * Runs once before any test of the class; the tests reach the server through AppRun.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void grant() throws Exception {
        // A new event bus is set up before each test, ahead of any activity launch.
        AppRun.newEventBus();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The app as it starts when a new user logged in on an earlier run (one user per test). */
    public static class NewUser extends YuetuApplication {
        @Override
        public void onCreate() {
            // Sugar is initialised before the save, and the login row is saved before
            // super.onCreate, so the app starts with that user already logged in.
            SugarContext.init(this);
            try {
                // The phone number is 13100000000 plus nanoTime modulo 100000000, e.g. nanoTime
                // 123456789012 gives 13156789012, so each application start registers a different
                // number.
                new LoginTable(AppRun.register(String.valueOf(13100000000L + System.nanoTime() % 100000000L))).save();
            } catch (Exception e) {
                // A failed registration stops the application start and keeps the cause.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** Up to about a minute of real time: a class that starts first in a fresh, busy test JVM needs it. */
    static void waitFor(BooleanSupplier done) {
        // At most 1500 rounds of settle(100); the assert after the loop turns a timeout into a
        // failure here rather than in a later check.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            AppRun.settle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static LoginGetAssetDialog rewardDialog(Activity main) {
        // The reward dialog is a fragment of the main activity, so it is looked for among its
        // support fragments; null until it has been added.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginGetAssetDialog) {
                return (LoginGetAssetDialog) f;
            }
        }
        return null;
    }

    private static String cid() {
        return YuetuApplication.getInstance().user.getCid();
    }

    private static List<Map<String, Object>> records() throws Exception {
        // The server's booked rewards: the list under Data.record of the myasset answer, newest
        // first (the tests read index 0 as the latest), each entry holding source, amount and, for
        // invites, rid.
        return (List<Map<String, Object>>) ((Map<?, ?>) AppRun.post("/api/user/myasset", "cid=" + cid()).get("Data")).get("record");
    }

    /** One call on the coin ledger through the app's websocket transport; its result. */
    private static Object ledger(String json) throws Exception {
        // Either callback completes the future, so a failure returns its message string instead of
        // throwing; get waits at most 5 seconds and then throws TimeoutException.
        CompletableFuture<Object> result = new CompletableFuture<>();
        VVWebSocketManager socket = new VVWebSocketManager(new WebSocketCallResult() {
            @Override
            public void webSocketCallSuccess(Object r) {
                result.complete(r);
            }

            @Override
            public void webSocketCallFailure(String msg) {
                result.complete(msg);
            }
        });
        // The JSON is set on the manager before sendWebSocketReq, which sends whatever jsonData
        // holds at that moment.
        socket.jsonData = json;
        socket.sendWebSocketReq();
        return result.get(5, TimeUnit.SECONDS);
    }

    private static Object balances(String... users) throws Exception {
        // The answer is compared as a map from account name to balance string.
        return ledger(BlockChainUtil.createCheckUserIntegralJson(Arrays.asList(users)));
    }

    @Test
    public void dailyLoginRewardIsMinedBookedAndShown() throws Exception {
        Activity main = AppRun.launch(SplashoActivity.class);
        // The dialog fragment can exist before its view does, so both are awaited before its text
        // is read.
        waitFor(() -> rewardDialog(main) != null && rewardDialog(main).getView() != null);

        assertEquals("1.0", ((TextView) rewardDialog(main).getView().findViewById(R.id.tv_know)).getText().toString());
        // A reward of 1 appears in the ledger as 1 followed by 18 zeros.
        assertEquals(Collections.singletonMap("xiaoshizi_" + cid(), "1000000000000000000"), balances("xiaoshizi_" + cid()));
        assertEquals(1, records().size());
        assertEquals("login", records().get(0).get("source"));
        assertEquals("1", records().get(0).get("amount"));
    }

    @Test
    public void loginRewardIsNotDueTwiceADay() throws Exception {
        Activity first = AppRun.launch(SplashoActivity.class);
        waitFor(() -> rewardDialog(first) != null);

        Activity again = AppRun.launch(SplashoActivity.class);
        // A fixed wait instead of waitFor, since the check is that no dialog appears at all.
        AppRun.settle(2000);
        assertEquals(MainActivity.class, again.getClass());
        assertNull(rewardDialog(again));
        assertEquals(1, records().size());
        assertEquals(Collections.singletonMap("xiaoshizi_" + cid(), "1000000000000000000"), balances("xiaoshizi_" + cid()));
        // A direct claim on the server is refused too, so the once-a-day rule holds outside the
        // app as well.
        Map<String, Object> refused = AppRun.post("/api/user/getasset", "cid=" + cid() + "&source=login&asset=1.00000");
        assertEquals(false, refused.get("Success"));
    }

    @Test
    public void titleBarShowsTheLedgerBalanceAndOpensTheWallet() throws Exception {
        // today's login reward already taken: the ledger, which never booked the user, answers 0
        RecommendDetailTest.loginRewardTaken(cid());
        Activity main = AppRun.launch(SplashoActivity.class);
        SceneFragment scene = (SceneFragment) ((MainActivity) main).tabBarFragment.getFragment(0);
        // Polls until the title bar's left text shows the balance with five decimals.
        waitFor(() -> "小柿饼 0.00000".equals(((TextView) scene.mTitleBar.getLeftView()).getText().toString()));

        scene.mTitleBar.getLeftView().performClick();
        assertEquals(MyAssetActivity.class, AppRun.follow(main).getClass());
    }

    @Test
    public void walletShowsTheBalanceAndTheBookedRewards() throws Exception {
        Activity wallet = openWallet();

        assertEquals(MyAssetActivity.class, wallet.getClass());
        ListView list = wallet.findViewById(R.id.lv_my_asset);
        waitFor(() -> wallet.findViewById(R.id.tv_my_asset) instanceof TextView
                && "1.00000".equals(((TextView) wallet.findViewById(R.id.tv_my_asset)).getText().toString()) && list.getAdapter() != null);
        // Header and footer views are subtracted from the adapter count, so only booked rewards
        // are counted: here the one login reward.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row is built straight from the adapter at the header count, so the check
        // works whether or not the row has been laid out.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("每日登录奖励", ((TextView) row.findViewById(R.id.tv_asset_source)).getText().toString());
        assertEquals("+1.0", ((TextView) row.findViewById(R.id.tv_asset_amount)).getText().toString());
    }

    @Test
    public void inviterIsPaidOnceForANewInvitee() throws Exception {
        // a new user registers with the user's invitation code
        String code = (String) ((Map<?, ?>) AppRun.post("/api/invitationcode/createinvitationcode", "cid=" + cid()).get("Data")).get("invitationcode");
        // The same nanoTime scheme as NewUser, with 132 as the prefix, gives the invitee a number
        // of its own.
        String phone = String.valueOf(13200000000L + System.nanoTime() % 100000000L);
        String sms = (String) ((Map<?, ?>) AppRun.post("/api/user/sendcode", "AreaCode=86&usertype=1&tel=" + phone).get("Data")).get("VerificationCode");
        String invitee = (String) ((Map<?, ?>) AppRun.post("/api/user/login", "mobile=" + phone + "&code=" + sms + "&inviteCode=" + code).get("Data")).get("ID");
        // Before the app starts, the server lists the invitee under checkinvite as not yet paid
        // for.
        assertEquals(Collections.singletonList(invitee), ((Map<?, ?>) AppRun.post("/api/task/invite", "cid=" + cid()).get("Data")).get("checkinvite"));

        Activity main = AppRun.launch(SplashoActivity.class);
        // The invite payment is awaited first, then the dialog, then one more settle, so that
        // records are complete before they are read.
        waitFor(() -> {
            try {
                return records().stream().anyMatch(r -> "invited".equals(r.get("source")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        waitFor(() -> rewardDialog(main) != null);
        AppRun.settle(1000);
        Map<String, Object> paid = records().stream().filter(r -> "invited".equals(r.get("source"))).findFirst().get();
        assertEquals("10", paid.get("amount"));
        // rid names the invitee the payment was made for.
        assertEquals(invitee, paid.get("rid"));
        // After the payment, checkinvite is empty.
        assertEquals(Collections.emptyList(), ((Map<?, ?>) AppRun.post("/api/task/invite", "cid=" + cid()).get("Data")).get("checkinvite"));
        // 1 for login plus 10 for the invite gives 11 followed by 18 zeros.
        assertEquals(Collections.singletonMap("xiaoshizi_" + cid(), "11000000000000000000"), balances("xiaoshizi_" + cid()));

        // a second start pays nothing again
        AppRun.launch(SplashoActivity.class);
        AppRun.settle(2000);
        // Still two records, login and invited: the second start books neither again.
        assertEquals(2, records().size());
        assertEquals(Collections.singletonMap("xiaoshizi_" + cid(), "11000000000000000000"), balances("xiaoshizi_" + cid()));
    }

    /** A call on the old app's host (yuetu's), as that app makes it. */
    private static Map<String, Object> oldApp(String path, String form) throws Exception {
        // setDoOutput makes the connection send the form as the request body; the answer is read
        // as UTF-8 JSON into a map.
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server.settings().get("yuetu.host") + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
        }
    }

    /** From the start (its reward shown) through the me tab to the wallet. */
    private static Activity openWallet() {
        Activity main = AppRun.launch(SplashoActivity.class);
        // Waiting for the dialog makes sure the login reward has been booked before the wallet and
        // the tasks read it.
        waitFor(() -> rewardDialog(main) != null);
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.tv_my_asset).performClick();
        return AppRun.follow(main);
    }

    /** From the start through the me tab and the wallet to the coin tasks. */
    private static CoinDetailBottomView openTasks() {
        Activity wallet = openWallet();
        // The asset description area opens the coin tasks screen.
        wallet.findViewById(R.id.rl_asset_des).performClick();
        Activity tasks = AppRun.follow(wallet);
        assertEquals(CoinDetailActivity.class, tasks.getClass());
        CoinDetailBottomView view = tasks.findViewById(R.id.view_task);
        // the share task shows 2 until the states arrive (no invite code used: 0)
        waitFor(() -> view.share.getMission_state() == 0);
        return view;
    }

    @Test
    public void tasksShowWhatTheUserDidAndPayTheRegisterReward() throws Exception {
        CoinDetailBottomView view = openTasks();
        // With only the login reward taken, login reads 2, register reads 1 and old user reads 0.
        assertEquals(2, view.dailyLogin.getMission_state());
        assertEquals(1, view.newUser.getMission_state());
        assertEquals(0, view.oldUser.getMission_state());

        view.newUser.performClick();
        // a second tap before the state changes mines again, but the register reward is booked once
        view.newUser.performClick();
        // The awaited toast is the one the second tap gives once the register reward is already
        // booked.
        waitFor(() -> view.newUser.getMission_state() == 2 && ShadowToast.showedToast("你已经领取过奖励了"));
        // Two records, login and registered, with the newest at index 0.
        assertEquals(2, records().size());
        assertEquals("registered", records().get(0).get("source"));
        assertEquals("50", records().get(0).get("amount"));
    }

    @Test
    public void userOfTheOldAppClaimsTheOldUserRewardOnce() throws Exception {
        // the same phone signs in with the old app (yuetu) first
        String phone = YuetuApplication.getInstance().user.getLoginId();
        // The old host sends the verification code, and the test reads it from the answer's Data.
        String code = (String) ((Map<?, ?>) oldApp("api/user/sendcode", "tel=" + phone).get("Data")).get("VerificationCode");
        // The old login password is the MD5 of the code, a fixed text and the phone, formatted as
        // 32 hex digits so leading zero bytes are kept.
        String password = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5")
                .digest((code + "tourxp" + phone).getBytes(StandardCharsets.UTF_8))));
        assertEquals(true, oldApp("api/user/login", "logid=" + phone + "&devid=old-phone&password=" + password).get("Success"));

        CoinDetailBottomView view = openTasks();
        // After signing in on the old host, the old-user task reads as claimable (1).
        assertEquals(1, view.oldUser.getMission_state());
        view.oldUser.performClick();
        waitFor(() -> {
            try {
                return records().size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("oldman", records().get(0).get("source"));
        assertEquals("1000", records().get(0).get("amount"));
        // A second direct claim on the server is refused, so the old-user reward is paid once.
        assertEquals(false, AppRun.post("/api/task/oldman", "cid=" + cid() + "&amount=1000").get("Success"));
    }
}
