/*
 * Robolectric tests for another user's profile, the blacklist and the reminders, run against the
 * local server that AppRun starts once per class, with the logged-in user taken from
 * HomeFeedTest.Me. Each test first sets up state on the server through direct API calls:
 * befriending, publishing, blocking, commenting, liking and favouriting. It then launches the app
 * from SplashoActivity and clicks through the screens. AppRun.follow returns the activity each
 * click started, and AppRun.settle lets pending work finish before a check. Each test checks both
 * what the views show and what the server reports afterwards.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.BlackListActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RemindActivity;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.components.views.RefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Another user's profile, the blacklist and the reminders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class OtherUserTest {

    /**
     * Runs once for the class, so the server is up before any test or helper here calls the API.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Runs before every test, because each test launches screens that need the device permissions
     * granted again.
     */
    @Before
    public void grant() {
        AppRun.grantDevicePermissions();
    }

    /**
     * The logged-in user's fields as kept by HomeFeedTest.Me. The keys read in this file are ID,
     * LoginID, Name, CustomerID and SessionId.
     */
    static Map<String, String> me() {
        return HomeFeedTest.Me.me;
    }

    /** The test's own setup: the two users become friends (a request and its acceptance). */
    static void befriend(Map<String, String> a, Map<String, String> b) throws Exception {
        // The order matters: the request goes from a to b's LoginID, and only then can b accept
        // it, naming a's ID as fromId.
        FriendsTest.get("/api/friend/add?loginid=" + b.get("LoginID"), a);
        FriendsTest.get("/api/friend/accept?fromId=" + a.get("ID"), b);
    }

    /**
     * Depth-first search of the view tree. It returns the view itself when it is a TitleBar,
     * otherwise the first TitleBar found in child order, or null when there is none below it.
     */
    static TitleBar titleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TitleBar bar = titleBar(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * Casts without a check, so the id must name a TextView in the activity's current layout.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndPostsAndFollowsUnfollowsAndDeletesTheFriend() throws Exception {
        Map<String, String> friend = HomeFeedTest.Me.newUser();
        // The friend sends the request and the logged-in user accepts it, so the two are friends
        // before the app starts.
        befriend(friend, me());
        // Two posts by the friend; the profile later counts them after its header row.
        HomeFeedTest.publish(friend, "南屏晚钟", "");
        HomeFeedTest.publish(friend, "三潭印月", "");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = HomeFeedTest.scene(main);
        // Row 0 of the feed belongs to the friend's post, and tapping its avatar opens the
        // author's profile.
        HomeFeedTest.row(scene, 0).findViewById(R.id.scene_avatar).performClick();
        Activity person = AppRun.follow(main);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        assertEquals(friend.get("Name"), text(person, R.id.tv_user_name));
        RecyclerView posts = person.findViewById(R.id.lv_recommend);
        // the header with the user, then the two posts
        assertEquals(3, posts.getAdapter().getItemCount());

        // The operation button reads "+ 关注" before following and "取消关注" after it.
        assertEquals("+ 关注", text(person, R.id.tv_user_operation));
        person.findViewById(R.id.tv_user_operation).performClick();
        AppRun.settle(1000);
        assertEquals("取消关注", text(person, R.id.tv_user_operation));
        // The server side of the follow: the first entry of the logged-in user's subscribe list
        // targets the friend's ID.
        assertEquals(friend.get("ID"), ((Map<?, ?>) ((List<?>) AppRun.post("/api/user/mysubscribelist?p=1&cid=" + me().get("ID"), "").get("Data")).get(0)).get("target_cid"));
        // A second tap does not unfollow at once. It opens an AlertDialog, and the next line
        // confirms it with the positive button.
        person.findViewById(R.id.tv_user_operation).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertEquals("+ 关注", text(person, R.id.tv_user_operation));
        // An empty list shows that the unfollow reached the server, not only the button label.
        assertEquals(0, ((List<?>) AppRun.post("/api/user/mysubscribelist?p=1&cid=" + me().get("ID"), "").get("Data")).size());

        // chat with the user
        person.findViewById(R.id.my_chat_friends).performClick();
        // Only the started intent is inspected. Its extraUserId carries the friend's CustomerID,
        // not the ID used by the API calls.
        assertEquals(friend.get("CustomerID"), shadowOf(person).peekNextStartedActivity().getStringExtra("extraUserId"));
        // HomeFeedTest.back is applied to the chat activity that was followed, so the profile is
        // in front again.
        HomeFeedTest.back(AppRun.follow(person));

        // a friend's profile has the menu that deletes the friend; the screen then closes
        TitleBar bar = titleBar(person.getWindow().getDecorView());
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        // The title bar's menu button is the first child of its second child. The sheet it opens
        // is searched for the delete-friend string.
        PersonInfoTest.choose(person.getString(R.string.delete_friend));
        AppRun.settle(1000);
        // The profile finishes itself once the deletion has gone through.
        assertTrue(person.isFinishing());
        // The deletion is checked from both users' friend lists.
        assertFalse(FriendsTest.friends(me()).contains(friend.get("Name") + ";"));
        assertFalse(FriendsTest.friends(friend).contains(me().get("Name") + ";"));
    }

    @Test
    public void blacklistShowsWhoWasBlockedAndRemovedOnesShowInTheFeedAgain() throws Exception {
        Map<String, String> blocked = HomeFeedTest.Me.newUser();
        // publish returns the new post's id, which feedItem then looks up.
        String id = HomeFeedTest.publish(blocked, "宝石流霞", "");
        // The logged-in user blocks the author through the API. feedItem then finds no such post
        // in that user's feed.
        FriendsTest.get("/api/user/addblackman?targetcid=" + blocked.get("ID"), me());
        assertEquals(null, HomeFeedTest.feedItem(id));

        // Starts from the splash screen and ends on the personal info screen, where the blacklist
        // row lives.
        Activity info = PersonInfoTest.openPersonInfo();
        info.findViewById(R.id.rl_blacklist).performClick();
        Activity black = AppRun.follow(info);
        assertEquals(BlackListActivity.class, black.getClass());
        RecyclerView list = black.findViewById(R.id.rv_blacklist);
        // One row is expected: the user blocked above.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(blocked.get("Name"), ((TextView) row.findViewById(R.id.tv_cell_title)).getText().toString());
        // The row's avatar opens the blocked user's profile, the same PersonMomentActivity2 as in
        // the first test.
        row.findViewById(R.id.ci_cell_image).performClick();
        Activity person = AppRun.follow(black);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        assertEquals(blocked.get("Name"), text(person, R.id.tv_user_name));
        HomeFeedTest.back(person);
        // Removing a user from the blacklist asks for confirmation in the app's dialog fragment,
        // which PersonInfoTest.confirm accepts.
        row.findViewById(R.id.ll_cancel_black).performClick();
        PersonInfoTest.confirm(black);
        AppRun.settle(1000);
        // Both the list on screen and the server's blacklist are empty afterwards.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, ((List<?>) FriendsTest.get("/api/user/blackmanlist", me()).get("Data")).size());

        // A fresh launch reloads the feed, and the unblocked post is back at its top, matched by
        // its title.
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        assertEquals("宝石流霞", HomeFeedTest.scene(main).sceneAdapter.getItem(0).getTitle());
    }

    @Test
    public void remindersTellOfCommentsLikesFavouritesAndRequestsAndOpenTheirScreen() throws Exception {
        // the app runs before the news comes: its first count marks where the reminders start
        AppRun.launch(SplashoActivity.class);
        // A second user produces four pieces of news for the logged-in user: a comment, a like
        // (amount 1), a favourite and a friend request.
        Map<String, String> other = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(me(), "柳浪闻莺", "");
        AppRun.post("/api/resource/addcomment", "tid=" + id + "&cid=" + other.get("ID") + "&sessionid=" + other.get("SessionId") + "&comment=真美");
        AppRun.post("/api/task/givealike", "cid=" + other.get("ID") + "&ugcuserid=" + me().get("ID") + "&resourceid=" + id + "&amount=1");
        // The favourite is sent as a JSON body naming the post by TypeId, under the collection
        // type "资源服务".
        AppRun.post("/api/collection/create?cid=" + other.get("ID"), "{\"TypeId\":\"" + id + "\",\"Type\":\"资源服务\"}");
        // The friend request carries the text "hi", which its reminder title ends with.
        FriendsTest.get("/api/friend/add?loginid=" + me().get("LoginID") + "&comment=hi", other);
        // one's own comment is no news
        AppRun.post("/api/resource/addcomment", "tid=" + id + "&cid=" + me().get("ID") + "&sessionid=" + me().get("SessionId") + "&comment=谢谢");

        // MyTabTest.meTab opens the "me" tab, whose iv_message icon leads to the reminders.
        MainActivity main = MyTabTest.meTab();
        main.findViewById(R.id.iv_message).performClick();
        Activity remind = AppRun.follow(main);
        assertEquals(RemindActivity.class, remind.getClass());
        ListView list = ((RefreshListView) remind.findViewById(R.id.lv_remind)).getListView();
        // Four rows, one for each of the other user's actions; the logged-in user's own comment
        // adds none.
        assertEquals(4, list.getAdapter().getCount());
        String titles = "";
        int comment = -1;
        // Titles are joined with ';' so that each expected title can be checked together with its
        // end. The loop also keeps the index of the comment row, because the row order is not
        // asserted.
        for (int i = 0; i < 4; i++) {
            String title = FriendsTest.rowText(list, i, R.id.tv_remind_title);
            titles += title + ";";
            comment = title.contains("评论了你的推荐") ? i : comment;
        }
        String name = other.get("Name");
        assertTrue(titles, titles.contains(name + "评论了你的推荐;"));
        // One of the reminder titles is the other user's name alone.
        assertTrue(titles, titles.contains(name + ";"));
        assertTrue(titles, titles.contains(name + "推荐了你的推荐"));
        assertTrue(titles, titles.contains("请求添加你为好友：hi;"));
        // The comment row's content is the comment text itself.
        assertEquals("真美", FriendsTest.rowText(list, comment, R.id.tv_remind_content));

        // The ListView counts its header views in positions and the adapter does not. With one
        // header and the comment at row 2, position 3 is passed, while the id stays at 2.
        list.performItemClick(list.getAdapter().getView(comment, null, list), comment + list.getHeaderViewsCount(), comment);
        Activity detail = AppRun.follow(remind);
        assertEquals(RecommendDetailActivity.class, detail.getClass());
        // The detail screen opened from the reminder receives the commented post's id.
        assertEquals(id, detail.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        // seen once, the reminders are kept on the device and not sent again
        assertEquals(0, ((List<?>) FriendsTest.get("/api/user/getmsglist?timestamp=" + YuetuApplication.getInstance().sharedPreferences.getLong("message_timestamp", -1), me()).get("Data")).size());
    }
}
