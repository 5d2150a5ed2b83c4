/*
 * Tests the friends list on the "me" tab. Two users befriend a registered user, who then logs in.
 * The list must show both names in the order they were added, the header count must read (2), and
 * FriendDao must hold two friends. The new-friends header must open NewFriendListActivity.
 * friendsTab and names are static so that NewFriendListTest can use them too.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrarel.yuetu.dao.FriendDao;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.NewFriendListActivity;
import com.syrarel.yuetu.ui.fragment.MyFriendTabFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** My friends, the first list of the "me" tab, with the new-friends header. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendTabTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** The friends list of the "me" tab. */
    static MyFriendTabFragment friendsTab(Activity main) {
        // Looks through the child fragments of the "me" tab (index 3) and fails the test when none
        // is a MyFriendTabFragment.
        Fragment me = StartTest.tab(main, 3);
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            if (f instanceof MyFriendTabFragment) {
                return (MyFriendTabFragment) f;
            }
        }
        throw new AssertionError("no friends tab");
    }

    /** The friends' names as the list shows them. */
    static String names(MyFriendTabFragment tab) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.lv_my_friends);
        // A RecyclerView has no children until it is measured and laid out, so it is given an
        // exact 720x1280 size first. Only rows that fit in that area are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_friend_name);
            // Children without tv_friend_name are skipped. Each name ends with ';', so two friends
            // give "A;B;" and no friends give "".
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        return names.toString();
    }

    @Test
    public void listsMyFriendsFromTheServer() throws Exception {
        Map<String, Object> me = AppRun.register("13900002311");
        Map<String, Object> one = FriendSelActivityTest.befriend("13900002312", me);
        Map<String, Object> two = FriendSelActivityTest.befriend("13900002313", me);
        Activity main = FriendSelActivityTest.login("13900002311");

        MyFriendTabFragment tab = friendsTab(main);
        // The expected order is the order in which the friendships were made.
        assertEquals(one.get("Name") + ";" + two.get("Name") + ";", names(tab));
        View header = tab.getView().findViewById(R.id.rl_new_friends);
        // The header count shows the number of friends in parentheses.
        assertEquals("(2)", ((TextView) tab.getView().findViewById(R.id.tv_friend_count)).getText().toString());
        assertEquals(2, FriendDao.getAllFriendList().size());

        header.performClick();
        assertEquals(NewFriendListActivity.class, AppRun.follow(main).getClass());
    }
}
