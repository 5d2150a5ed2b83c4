/*
 * Starts the app under Robolectric on a fixed screen size and checks where launching the splash
 * screen ends up. AppRun starts one server for the whole class and grants device permissions
 * before each test. One test runs without a stored user and expects the login buttons. The other
 * two replace the Application with StoredUser, which saves a registered user before the app
 * starts, so the splash goes on to MainActivity. One of these walks the four tabs, and the other
 * checks the permission request made on a first start.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.orm.SugarContext;
import com.zaltaria.tourism.components.fragments.DiscoverContainer;
import com.zaltaria.tourism.components.fragments.MyFragment;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.components.fragments.ShopFragment;
import com.zaltaria.tourism.components.fragments.TabbarFragment;
import com.zaltaria.tourism.components.im.OpenImManager;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.PermissionUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The start: the Application from the manifest, then the launcher. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @BeforeClass
    public static void server() {
        // Runs once per class, so every test in it talks to the same server.
        AppRun.startServer();
    }

    @Before
    public void grant() {
        // Runs before each test, so a test that denies permissions starts from a fully granted
        // state.
        AppRun.grantDevicePermissions();
    }

    @Test
    public void loggedOutEndsOnTheLoginButtons() throws Exception {
        // launch returns the activity in front after start-up settles; with no stored user that is
        // still the splash.
        Activity front = AppRun.launch(SplashoActivity.class);
        AppRun.show(front, "tourism-logged-out");
        assertEquals(SplashoActivity.class, front.getClass());
        // Each of these views must be shown, not only present in the layout.
        for (int id : new int[]{R.id.ll_splash, R.id.iv_login_we_chat, R.id.iv_login_phone, R.id.iv_login_wb, R.id.iv_login_qq}) {
            assertTrue(front.findViewById(id).isShown());
        }
    }

    @Test
    @Config(application = StoredUser.class)
    public void storedUserLogsInAndOpensMainWithItsTabs() throws Exception {
        Activity front = AppRun.launch(SplashoActivity.class);
        AppRun.show(front, "tourism-main");
        assertEquals(MainActivity.class, front.getClass());
        // The IM login must use the stored user's customer id, which shows the IM core logged in
        // during start-up.
        assertEquals(YuetuApplication.getInstance().user.getCustomerid(), OpenImManager.getInstance().getImCore().getLoginUserId());

        TabbarFragment tabbar = null;
        // If several TabbarFragment instances were attached, the last one in the manager's list is
        // used.
        for (Fragment f : ((MainActivity) front).getSupportFragmentManager().getFragments()) {
            if (f instanceof TabbarFragment) {
                tabbar = (TabbarFragment) f;
            }
        }
        int[] tabs = {R.id.item_yuetu, R.id.item_message, R.id.item_discover, R.id.item_me};
        Class<?>[] screens = {SceneFragment.class, ShopFragment.class, DiscoverContainer.class, MyFragment.class};
        // Walks the tabs from the last to the first, so each check follows a real switch away from
        // the tab shown before.
        for (int i = 3; i >= 0; i--) {
            front.findViewById(tabs[i]).performClick();
            // Gives the fragment transaction and its loading up to a second to finish before the
            // checks.
            AppRun.settle(1000);
            // Tab index i is expected to map to the fragment of the same index in the tabbar.
            Fragment shown = tabbar.getFragment(i);
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertEquals(View.VISIBLE, shown.getView().getVisibility());
        }
    }

    @Test
    @Config(application = StoredUser.class)
    public void firstStartAsksForThePermissionsAndOpensMainOnceTheyAreAllowed() throws Exception {
        // a new install: nothing allowed yet, nothing asked before
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtil.getPermissions());
        // Even with every permission denied, start-up still reaches MainActivity; the splash stays
        // on the stack and is fetched next.
        assertEquals(MainActivity.class, AppRun.launch(SplashoActivity.class).getClass());
        Activity splash = AppRun.find(SplashoActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The splash must ask for exactly six permissions in one request.
        assertEquals(6, asked.requestedPermissions.length);

        // the user allows them all (PERMISSION_GRANTED is 0), after the version check has opened the main screen
        AppRun.grantDevicePermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Granting after MainActivity is already open must not start another activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The app as it starts when a user logged in on an earlier run: that user is stored in LoginTable. */
    public static class StoredUser extends YuetuApplication {
        @Override
        public void onCreate() {
            // The ORM is set up before anything is saved, because super.onCreate runs only
            // afterwards.
            SugarContext.init(this);
            try {
                // The user is registered on the server and stored before super.onCreate, so the
                // app finds a logged-in user at start. A checked failure is rethrown unchecked,
                // which stops the test at once.
                new LoginTable(AppRun.register("13900000001")).save();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
}
