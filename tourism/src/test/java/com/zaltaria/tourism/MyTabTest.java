/*
 * Checks the "me" tab of the user the application starts logged in as (HomeFeedTest.Me), together
 * with the following, fans and favourites lists it opens. Each test builds its state with direct
 * server calls (follows, publishes, a like, a favourite), opens the tab with meTab, then clicks
 * through the lists. It checks both the rows shown and what the server answers afterwards. row and
 * list read rows bound by the adapter past any header rows; feed and detail screens are reached
 * with HomeFeedTest's helpers and ThirdLoginTest.findText.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.AttentionActivity;
import com.zaltaria.tourism.components.activitys.CollectionActivity;
import com.zaltaria.tourism.components.activitys.FansActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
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

/** The "me" tab and the lists it opens: following, fans, favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class MyTabTest {

    @BeforeClass
    public static void server() {
        // Starts the test server once for the class.
        AppRun.startServer();
    }

    @Before
    public void grant() {
        // Repeated before every test, since Robolectric builds a new application for each one.
        AppRun.grantDevicePermissions();
    }

    static Map<String, String> me() {
        // The user the application started logged in as; every change made through it acts on that
        // account.
        return HomeFeedTest.Me.me;
    }

    /** The test's own setup: one user follows another. */
    static void follow(Map<String, String> who, Map<String, String> whom) throws Exception {
        // Posts as who with who's own session, so the follow is recorded as made by who.
        AppRun.post("/api/user/subscribe?cid=" + who.get("ID") + "&target_cid=" + whom.get("ID") + "&sessionid=" + who.get("SessionId"), "");
    }

    /** The main screen with the "me" tab shown. */
    static MainActivity meTab() {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        // Clicking the tab and settling 1000 ms lets the tab load its counts from the server
        // before they are read.
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(1000);
        return main;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of a list row as its adapter binds it. */
    static View row(ListView list, int position) {
        // A null convertView and the header offset, as in HomeFeedTest.row, give a newly bound
        // view for the item at position.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static ListView list(Activity activity) {
        // The lists on these screens sit inside a RefreshListView and are read through its
        // getListView.
        return ((RefreshListView) activity.findViewById(R.id.lv_my_all)).getListView();
    }

    @Test
    public void meTabShowsTheCountsTheServerHoldsAndTheOwnRecommendations() throws Exception {
        Map<String, String> fan = HomeFeedTest.Me.newUser();
        Map<String, String> followed = HomeFeedTest.Me.newUser();
        // One fan follows Me.me, Me.me follows one user, Me.me publishes two posts and the fan
        // likes one of them. So each of the three counters below reads 1, and the
        // own-recommendation count reads 2.
        follow(fan, me());
        follow(me(), followed);
        String liked = HomeFeedTest.publish(me(), "九溪烟树", "");
        HomeFeedTest.publish(me(), "虎跑梦泉", "");
        HomeFeedTest.publish(followed, "云栖竹径", "");
        AppRun.post("/api/task/givealike", "cid=" + fan.get("ID") + "&ugcuserid=" + me().get("ID") + "&resourceid=" + liked + "&amount=0.1");

        MainActivity main = meTab();
        assertEquals("1", text(main, R.id.my_friends_quantity));
        assertEquals("1", text(main, R.id.my_nearby_friends_quantity));
        assertEquals("1", text(main, R.id.my_by_ability_quantity));
        assertEquals("我的推荐（2）", text(main, R.id.tv_my_recommend_num));
        assertEquals(me().get("Name"), text(main, R.id.my_is_name));
        RecyclerView grid = main.findViewById(R.id.rv_my_recommend);
        // Titles are concatenated in child order, so 虎跑梦泉九溪烟树 means the newer post comes first and
        // each title shows once. The followed user's 云栖竹径 must not appear in any child.
        String shown = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += ThirdLoginTest.findText(grid.getChildAt(i), "虎跑梦泉") != null ? "虎跑梦泉" : "";
            shown += ThirdLoginTest.findText(grid.getChildAt(i), "九溪烟树") != null ? "九溪烟树" : "";
            assertEquals(null, ThirdLoginTest.findText(grid.getChildAt(i), "云栖竹径"));
        }
        assertEquals("虎跑梦泉九溪烟树", shown);
        // the session stays the user's after the me tab stored what the server answered
        assertEquals(me().get("SessionId"), YuetuApplication.getInstance().user.getSessionId());
    }

    @Test
    public void deletingOwnRecommendationOpenedFromTheGridTakesItOffTheGridAndTheFeed() throws Exception {
        String id = HomeFeedTest.publish(me(), "孤山", "");
        MainActivity main = meTab();
        SceneFragment scene = HomeFeedTest.scene(main);
        // The new post leads the feed before the delete, which the last check relies on.
        assertEquals(id, scene.sceneAdapter.getItem(0).getId());
        RecyclerView grid = main.findViewById(R.id.rv_my_recommend);
        grid.getChildAt(0).performClick();
        Activity detail = AppRun.follow(main);
        assertEquals(id, detail.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        // The detail's menu delete item, confirmed with dialog_confirm, closes the detail back to
        // main; the 1000 ms settle lets the tab reload.
        RecommendDetailTest.menu(detail, 1).findViewById(R.id.tv_share_delete).performClick();
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(main, AppRun.follow(detail));
        AppRun.settle(1000);
        assertEquals("我的推荐（0）", text(main, R.id.tv_my_recommend_num));
        assertEquals(null, ThirdLoginTest.findText(grid, "孤山"));

        // Returning to the feed tab reloads it, and it must be either empty or no longer start
        // with the deleted item.
        main.findViewById(R.id.item_yuetu).performClick();
        AppRun.settle(1000);
        assertTrue(scene.sceneAdapter.getCount() == 0 || !id.equals(scene.sceneAdapter.getItem(0).getId()));
    }

    @Test
    public void unfollowFromTheFollowingListAndFollowBackFromTheFans() throws Exception {
        Map<String, String> other = HomeFeedTest.Me.newUser();
        // Both users follow each other, so the following list's row reads 互相关注.
        follow(me(), other);
        follow(other, me());
        MainActivity main = meTab();

        main.findViewById(R.id.ll_firend).performClick();
        Activity following = AppRun.follow(main);
        assertEquals(AttentionActivity.class, following.getClass());
        assertEquals(1, list(following).getAdapter().getCount());
        // Besides the adapter count, the on-screen row must be laid out with a name of nonzero
        // width.
        assertTrue(list(following).getChildAt(list(following).getHeaderViewsCount()).findViewById(R.id.tv_attention_name).getWidth() > 0);
        View row = row(list(following), 0);
        assertEquals(other.get("Name"), ((TextView) row.findViewById(R.id.tv_attention_name)).getText().toString());
        assertEquals("互相关注", ((TextView) row.findViewById(R.id.tv_attention_state)).getText().toString());
        // Tapping the state asks for confirmation in an AlertDialog; its positive button carries
        // out the unfollow.
        row.findViewById(R.id.ll_attention_state).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("取消关注成功"));
        assertEquals(0, list(following).getAdapter().getCount());
        // The server's list of Me.me's follows must also be empty, not just the screen.
        assertEquals(0, ((List<?>) AppRun.post("/api/user/mysubscribelist?p=1&cid=" + me().get("ID"), "").get("Data")).size());
        HomeFeedTest.back(following);
        // shown again, the tab loads its counts again
        main.findViewById(R.id.item_yuetu).performClick();
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(1000);
        assertEquals("0", text(main, R.id.my_friends_quantity));

        // The other user still follows Me.me, so the fans screen reports one new fan and offers 关注
        // to follow back.
        main.findViewById(R.id.ll_nearby_firend).performClick();
        Activity fans = AppRun.follow(main);
        assertEquals(FansActivity.class, fans.getClass());
        assertEquals("最近涨了1个粉丝", ((TextView) fans.findViewById(R.id.tv_fans_count)).getText().toString());
        row = row(list(fans), 0);
        assertEquals(other.get("Name"), ((TextView) row.findViewById(R.id.tv_attention_name)).getText().toString());
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_attention_state)).getText().toString());
        row.findViewById(R.id.ll_attention_state).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("关注成功"));
        // The follow back shows on the server as a follow of other with Subscribe2Way true, since
        // other still follows Me.me.
        Map<?, ?> back = (Map<?, ?>) ((List<?>) AppRun.post("/api/user/mysubscribelist?p=1&cid=" + me().get("ID"), "").get("Data")).get(0);
        assertEquals(other.get("ID"), back.get("target_cid"));
        assertEquals(Boolean.TRUE, back.get("Subscribe2Way"));

        // seen once, the fans are no longer new
        Map<?, ?> again = (Map<?, ?>) AppRun.post("/api/user/myfanslist?p=1&cid=" + me().get("ID"), "").get("Data");
        assertEquals("0", again.get("total_new_count"));
    }

    @Test
    public void favouritesListWhatWasFavouritedAndUnfavouriteHere() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "满觉陇", "桂花");
        // The favourite is made on the server directly, so the favourites screen must load it
        // rather than rely on an in-app click.
        AppRun.post("/api/collection/create?cid=" + me().get("ID"), "{\"TypeId\":\"" + id + "\",\"Type\":\"资源服务\",\"TypeTitle\":\"满觉陇\"}");
        MainActivity main = meTab();

        main.findViewById(R.id.tv_my_collection).performClick();
        Activity favourites = AppRun.follow(main);
        assertEquals(CollectionActivity.class, favourites.getClass());
        RecyclerView grid = favourites.findViewById(R.id.my_rv_collect);
        assertEquals(1, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(0).itemView;
        // The single cell shows the post's title, text and creator name as published.
        assertEquals("满觉陇", ((TextView) cell.findViewById(R.id.tv_my_headline)).getText().toString());
        assertEquals("桂花", ((TextView) cell.findViewById(R.id.tv_my_mainbody)).getText().toString());
        assertEquals(creator.get("Name"), ((TextView) cell.findViewById(R.id.tv_my_name)).getText().toString());

        // Unfavouriting from the cell must empty the grid, the server's collection list and the
        // feed item's IsCollect.
        cell.findViewById(R.id.iv_my_collect).performClick();
        AppRun.settle(1000);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, ((List<?>) AppRun.post("/api/collection/list?v=2&cid=" + me().get("ID"), "").get("Data")).size());
        assertFalse((Boolean) HomeFeedTest.feedItem(id).get("IsCollect"));
    }
}
