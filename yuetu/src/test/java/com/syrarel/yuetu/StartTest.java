/*
 * Checks the start path: the splash screen leads to the welcome pages on a first run and straight
 * to the main activity on the next run, and the footer tabs show their fragments. Other test
 * classes call firstRun to reach the main screen. TABS and SCREENS are parallel arrays read with
 * one index, so tab(i) clicks TABS[i] and the tests expect an instance of SCREENS[i]. The server
 * starts once per class and each test begins logged out.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.fragment.HomepageEngagementFragment;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;
import com.syrarel.yuetu.ui.fragment.TourTravelFragment;
import com.syrarel.yuetu.ui.WelcomeScreenActivity;
import com.syrarel.yuetu.ui.fragment.MessageFragment;
import com.syrarel.yuetu.ui.fragment.MyCenterTabFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the Application from the manifest, then the launcher. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    /**
     * Index i here matches SCREENS[i] and the fragment tag String.valueOf(i) that tab looks up:
     * index 2 clicks item4 and expects TourTravelFragment under tag "2".
     */
    private static final int[] TABS = {R.id.rl_footer_bar_item1, R.id.rl_footer_bar_item2, R.id.rl_footer_bar_item4, R.id.rl_footer_bar_item5};
    private static final Class<?>[] SCREENS = {HomepageEngagementFragment.class, MessageFragment.class, TourTravelFragment.class, MyCenterTabFragment.class};

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** The first run shows the welcome pages; entering from the last one opens MainActivity. */
    static Activity firstRun() throws Exception {
        Activity front = AppRun.launch(SplashScreenActivity.class);
        AppRun.show(front, "yuetu-welcome");
        assertEquals(WelcomeScreenActivity.class, front.getClass());
        // The pager and the enter button are found by position (children 0 and 1 of the layout's
        // root), so reordering that layout breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) front.findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) root.getChildAt(0);
        // Jumping to the last page (count minus one) is what the check below needs before the
        // enter button is visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        TextView enter = (TextView) root.getChildAt(1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        return AppRun.follow(front);
    }

    static Fragment tab(Activity main, int index) {
        main.findViewById(TABS[index]).performClick();
        // The wait lets the fragment transaction run; the fragment is then found by the tag equal
        // to the tab index.
        AppRun.settle(1000);
        return ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
    }

    @Test
    public void firstRunWelcomesThenNextRunGoesStraightToMain() throws Exception {
        assertEquals(MainActivity.class, firstRun().getClass());
        Activity front = AppRun.launch(SplashScreenActivity.class);
        AppRun.show(front, "yuetu-main");
        assertEquals(MainActivity.class, front.getClass());

        // Logged out, tabs 2, 3 and 0 open their fragments, while the message tab at index 1 leads
        // to the login screen instead, as the last lines check.
        for (int i : new int[]{2, 3, 0}) {
            Fragment shown = tab(front, i);
            assertTrue(SCREENS[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
        front.findViewById(TABS[1]).performClick();
        assertEquals(LoginActivity.class, AppRun.follow(front).getClass());
    }

    @Test
    public void storedLoginUserOpensEveryTab() throws Exception {
        Gson gson = new Gson();
        // The registered user's map is turned into LoginData by a Gson round trip and stored, so
        // with a login all four tabs open, messages included.
        LoginUserDao.saveLoginUserInfo(gson.fromJson(gson.toJson(AppRun.register("13900000020")), LoginData.class));
        Activity main = firstRun();
        assertEquals(MainActivity.class, main.getClass());
        for (int i : new int[]{1, 2, 3, 0}) {
            Fragment shown = tab(main, i);
            assertTrue(SCREENS[i].isInstance(shown));
            assertTrue(shown.isVisible());
        }
    }
}
