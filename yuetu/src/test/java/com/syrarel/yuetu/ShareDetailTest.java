/*
 * Exercises a resource's detail screen under Robolectric: favouriting and unfavouriting, a chat
 * with the creator, launching an engagement, sending the card to a group, and deletion by the
 * creator. Resources are created by API posts through ShareListTest.create and reached through
 * ShareListTest.openList and tapRow. Two static helpers here are shared with other test classes.
 * front returns the showing dialog that holds a given view, and other classes use it to press
 * buttons inside dialogs. sendToFirstGroup walks the friend picker on to the group picker, sends
 * the card and returns the group chat.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.responsedto.ShareDetailInfoData;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.ShareDetailActivity;
import com.syrarel.yuetu.ui.TribeFriendSelectActivity;
import com.syrarel.yuetu.ui.TribeSelectActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A resource's detail: favourite, chat with the creator, launch an engagement, the card sent to a group. */
@RunWith(RobolectricTestRunner.class)
public class ShareDetailTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class; every test here talks to this server.
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        // Clears the saved login so loginAs in each test sets the only signed-in user.
        LoginUserDao.removeLoginState();
    }

    @Test
    public void favouriteChatAndLaunchAnEngagement() throws Exception {
        Map<String, Object> creator = AppRun.register("13900022801");
        ShareListTest.create(creator, "帐篷出借", "39.9", "116.4", 0);
        EngagementListTest.loginAs("13900022802");
        Activity list = ShareListTest.openList();
        Activity detail = ShareListTest.tapRow(list, "帐篷出借");
        View favourite = detail.findViewById(R.id.iv_favorite);
        favourite.performClick();
        AppRun.settle(1500);
        // Favouriting stores an Integer in the view's tag once the server call settles.
        assertTrue(favourite.getTag() instanceof Integer);
        detail.onBackPressed();
        // Back from the detail returns to the same list activity.
        assertEquals(list, AppRun.follow(detail));
        detail = ShareListTest.tapRow(list, "帐篷出借");
        favourite = detail.findViewById(R.id.iv_favorite);
        // A freshly opened detail reads the favourite back as a positive tag.
        assertTrue((Integer) favourite.getTag() > 0);
        favourite.performClick();
        AppRun.settle(1500);
        // Unfavouriting clears the tag to null.
        assertNull(favourite.getTag());

        // the screen takes one click a second (of real time)
        AppRun.settle(2000);
        detail.findViewById(R.id.iv_message).performClick();
        Activity chat = AppRun.follow(detail);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat is addressed to the resource's creator by their CustomerID.
        assertEquals(creator.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
        chat.finish();
        assertEquals(detail, AppRun.follow(chat));
        // Waits again, both for the return to settle and for the click limit, before tapping
        // launch.
        AppRun.settle(1500);
        detail.findViewById(R.id.ll_launch_date).performClick();
        assertEquals(LaunchEngagementActivity.class, AppRun.follow(detail).getClass());
    }

    /** The dialog in front that holds that view. */
    static Dialog front(Activity activity, int viewId) {
        // Lets a dialog opened just before finish showing before the fragments are scanned.
        AppRun.settle(300);
        Dialog front = null;
        // Only the platform fragment manager is scanned. If several showing dialog fragments hold
        // the view, the last one in the list wins; if none does, null is returned.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing() && d.findViewById(viewId) != null) {
                front = d;
            }
        }
        return front;
    }

    /** The share menu's "约途好友" picker sends the card to the first of my groups; that group's chat opens. */
    static Activity sendToFirstGroup(Activity detail) {
        // The caller must already have opened the friend picker from the share dialog.
        Activity friends = AppRun.follow(detail);
        assertEquals(TribeFriendSelectActivity.class, friends.getClass());
        // rl_new_friends leads on from the friend picker to the group picker.
        friends.findViewById(R.id.rl_new_friends).performClick();
        Activity groups = AppRun.follow(friends);
        assertEquals(TribeSelectActivity.class, groups.getClass());
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) groups.findViewById(R.id.lv_my_tour)).getRefreshableView();
        // Taps the first data row past the headers, which picks my first group and returns to the
        // detail.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.v_item).performClick();
        assertEquals(detail, AppRun.follow(groups));
        // The card dialog left on the detail then sends to that group, and the group chat opens.
        front(detail, R.id.tv_send).findViewById(R.id.tv_send).performClick();
        Activity chat = AppRun.follow(detail);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        return chat;
    }

    @Test
    public void theCardSentToAGroupShowsTheDateAndOpensTheDetail() throws Exception {
        Map<String, Object> creator = AppRun.register("13900022803");
        ShareListTest.create(creator, "钓鱼竿出租", "39.9", "116.4", 0);
        Map<String, Object> me = EngagementListTest.loginAs("13900022804");
        // Gives me a group, so the group picker has a first row to pick.
        GroupChatTest.tribe(me, "驴友群", me);
        Activity detail = ShareListTest.tapRow(ShareListTest.openList(), "钓鱼竿出租");
        // The creation time carried in the intent's param_data is what the card shows as its date.
        String createAt = ((ShareDetailInfoData) detail.getIntent().getSerializableExtra("param_data")).getCreateAt();
        AppRun.settle(2000);
        detail.findViewById(R.id.iv_share).performClick();
        front(detail, R.id.tv_share_yuetu).findViewById(R.id.tv_share_yuetu).performClick();
        Activity chat = sendToFirstGroup(detail);
        ListView messages = ChatTest.first(chat.getWindow().getDecorView(), ListView.class, null);
        View card = messages.getAdapter().getView(1, null, messages);
        assertEquals(createAt, ((TextView) card.findViewById(R.id.tv_datetime)).getText().toString());
        // The location is the DetailAddress that ShareListTest.create builds: the title followed
        // by 门口.
        assertEquals("钓鱼竿出租门口", ((TextView) card.findViewById(R.id.tv_location)).getText().toString());
        card.performClick();
        Activity opened = AppRun.follow(chat);
        assertEquals(ShareDetailActivity.class, opened.getClass());
        assertEquals("钓鱼竿出租", ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
        // Makes sure the equality above did not pass with both sides empty.
        assertFalse(createAt.isEmpty());
    }

    @Test
    public void theCreatorDeletesThroughTheShareMenu() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900022805");
        String id = ShareListTest.create(me, "闲置帐篷", "39.9", "116.4", 0);
        Activity list = ShareListTest.openList();
        Activity detail = ShareListTest.tapRow(list, "闲置帐篷");
        AppRun.settle(2000);
        detail.findViewById(R.id.iv_share).performClick();
        // The share dialog is found through its delete button.
        Dialog share = front(detail, R.id.iv_delete);
        // For the creator the share menu hides report.
        assertEquals(View.GONE, share.findViewById(R.id.iv_report).getVisibility());
        share.findViewById(R.id.iv_delete).performClick();
        // A confirm dialog follows; confirming deletes the resource and returns to the list.
        front(detail, R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        assertEquals(list, AppRun.follow(detail));
        // The server now answers get on that id with its not-found message.
        Map<String, Object> got = AppRun.post("/api/resource/get?cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId") + "&id=" + id, "");
        assertEquals("资源不存在或已删除", got.get("Message"));
    }
}
