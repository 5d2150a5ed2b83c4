/*
 * One Robolectric test walks the "me" tab (index 3) from logged out to logged in. The prompt shows
 * first, and btn_qq_login on LoginActivity returns to main with the header in its place, filled
 * from LoginUserDao. The head image and add-friend buttons each open their screen and are then
 * finished, so main comes back. The sub-tabs hold three entries, with the friends fragment on the
 * first page. A NEW_FRIEND_REQ broadcast then sets the first tab's badge. The root view is fetched
 * once before login, so every later check relies on that same fragment view being updated in
 * place.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.FriendsAddActivity;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.fragment.MyFriendTabFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "me" tab: login prompt, header from the login user, its buttons, sub-tabs and new-friend badge. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void promptThenHeaderButtonsTabsAndBadge() throws Exception {
        Activity main = StartTest.firstRun();
        Fragment me = StartTest.tab(main, 3);
        View root = me.getView();
        // Logged out: the login prompt shows and the user info block is gone.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_info).getVisibility());

        root.findViewById(R.id.btn_login).performClick();
        Activity login = AppRun.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.btn_qq_login).performClick();
        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
        // After login the same root view switches over, showing the info block with the login
        // user's name.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_info).getVisibility());
        assertEquals(LoginUserDao.getLoginUser().getName(), ((TextView) root.findViewById(R.id.tv_nick_name)).getText().toString());

        root.findViewById(R.id.civ_head_img).performClick();
        Activity big = AppRun.follow(main);
        assertEquals(ShowBigPicActivity.class, big.getClass());
        // Finishing the screen and following it returns to main, so the next click lands on the
        // tab again.
        big.finish();
        AppRun.follow(big);

        root.findViewById(R.id.iv_add_friend).performClick();
        Activity add = AppRun.follow(main);
        assertEquals(FriendsAddActivity.class, add.getClass());
        add.finish();
        AppRun.follow(add);

        TabLayout tabs = (TabLayout) root.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // The third tab's title is read from its custom view's tv_title.
        assertEquals("点赞", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = (ViewPager) root.findViewById(R.id.view_pager);
        // instantiateItem for page 0 yields the fragment of the first sub-tab.
        assertEquals(MyFriendTabFragment.class, ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getClass());

        // the count of new friend requests that the polling service broadcasts
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.syrarel.yuetu.NEW_FRIEND_REQ").putExtra("param_value", 2));
        // Gives the broadcast receiver time to run before the badge is read.
        AppRun.settle(300);
        // The badge is the second child of the parent of tab 0's custom view; the broadcast value
        // of 2 shows as "2".
        TextView badge = (TextView) ((ViewGroup) tabs.getTabAt(0).getCustomView().getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }
}
