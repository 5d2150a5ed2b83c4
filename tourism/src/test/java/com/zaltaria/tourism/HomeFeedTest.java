/*
 * Drives the logged-in home feed through Robolectric against the test server. Each test first sets
 * up content with direct server calls (publishing posts or blocking creators), then launches the
 * splash to reach MainActivity. It clicks feed rows, recommended users and the invite panel, and
 * checks both the screens and what the server answers afterwards. The nested application class Me
 * registers a fresh user and stores it in LoginTable before the app's own start-up, so the app
 * starts logged in as Me.me; newUser adds further users for a test. MyTabTest reuses Me, publish,
 * scene, feedItem and back.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.SugarContext;
import com.zaltaria.tourism.components.activitys.MapActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.models.SceneResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The home feed (tab 0, SceneFragment) of a logged-in user, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class HomeFeedTest {

    /**
     * Runs once before this class's tests, so the server is up before any setup call below posts
     * to it.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void grant() {
        // Repeated before every test, since Robolectric builds a new application for each one.
        AppRun.grantDevicePermissions();
    }

    @Test
    public void feedShowsNewestFirstAndItsRowsOpenDetailCreatorAndMap() {
        Map<String, String> creator = Me.newUser();
        // Posts are published in this order, so the second is newest: the feed below lists 灵隐寺 at
        // index 0 and 西湖断桥 at index 1.
        publish(creator, "西湖断桥", "早上人少");
        String id = publish(creator, "灵隐寺", "古树参天");

        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = scene(main);
        SceneResponse.SceneItem first = scene.sceneAdapter.getItem(0);
        assertEquals("灵隐寺", first.getTitle());
        assertEquals("西湖断桥", scene.sceneAdapter.getItem(1).getTitle());
        assertEquals(creator.get("Name"), first.getCreatorName());
        assertEquals("古树参天", first.getShortDes());

        // The click position is one past the adapter index (item 0 is clicked as 1), as for one
        // header row ahead of the items.
        scene.sceneListView.performItemClick(row(scene, 0), 1, 1);
        Activity detail = AppRun.follow(main);
        assertEquals(RecommendDetailActivity.class, detail.getClass());
        assertEquals(id, detail.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        back(detail);

        // row() binds a new view for item 0, so this click runs the adapter's own avatar listener
        // rather than touching the on-screen child.
        row(scene, 0).findViewById(R.id.scene_avatar).performClick();
        Activity person = AppRun.follow(main);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        back(person);

        row(scene, 0).findViewById(R.id.scene_location).performClick();
        Activity map = AppRun.follow(main);
        assertEquals(MapActivity.class, map.getClass());
        // publish sets Address to the title plus 路1号 and Latitude to 30.2408, so the map intent
        // carries 灵隐寺路1号 and that latitude, compared within 1e-6.
        assertEquals("灵隐寺路1号", map.getIntent().getStringExtra("param_title"));
        assertEquals(30.2408, map.getIntent().getDoubleExtra("param_latitude", 0), 1e-6);
    }

    @Test
    public void feedPagesTenAtATime() {
        Map<String, String> creator = Me.newUser();
        // Eleven posts against a page of ten, newest first: page one holds 第11站 down to 第2站, and
        // only 第1站 is left for page two.
        for (int i = 1; i <= 11; i++) {
            publish(creator, "第" + i + "站", "");
        }
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = scene(main);
        assertEquals(10, scene.sceneAdapter.getCount());
        assertEquals("第11站", scene.sceneAdapter.getItem(0).getTitle());
        assertEquals("第2站", scene.sceneAdapter.getItem(9).getTitle());

        // pullUp scrolls to the list end and drags the refresh layout; the adapter then holds more
        // than ten items, with 第1站 appended at index 10.
        pullUp(main.findViewById(R.id.scene_refresh), scene.sceneListView);
        assertTrue(scene.sceneAdapter.getCount() > 10);
        assertEquals("第1站", scene.sceneAdapter.getItem(10).getTitle());
    }

    @Test
    public void emptyFeedShowsRecommendedUsersToFollowAndTheInviteCode() throws Exception {
        // Blocking first takes everything already on the server out of this user's feed. The user
        // registered after it has published nothing, so the feed stays empty and the
        // recommended-user panel is shown.
        blockEveryCreator();
        Map<String, String> other = Me.newUser();

        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = scene(main);
        assertEquals(0, scene.sceneAdapter.getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_user_refresh).getVisibility());
        RecyclerView users = main.findViewById(R.id.recommend_user_list);
        View row = users.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(other.get("Name"), ((TextView) row.findViewById(R.id.tv_recommend_user_name)).getText().toString());
        row.findViewById(R.id.tv_recommend_user_follow).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("关注成功"));
        // Subscribe2Way is read from both sides of the pair, because recommended() asks each
        // user's own list: once as Me.me looking at other, once as other looking at Me.me.
        assertEquals("1", recommended(Me.me.get("ID"), other.get("ID")).get("Subscribe2Way"));
        assertEquals("3", recommended(other.get("ID"), Me.me.get("ID")).get("Subscribe2Way"));
        row.findViewById(R.id.av_recommend_user).performClick();
        Activity person = AppRun.follow(main);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        assertEquals(other.get("Name"), ((TextView) person.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("取消关注", ((TextView) person.findViewById(R.id.tv_user_operation)).getText().toString());
        back(person);

        // the invite code: one a user, and how many more may register with it today
        String code = ((TextView) main.findViewById(R.id.tv_invite_code)).getText().toString();
        assertFalse(code.isEmpty());
        // A user starts with 10 invites for the day; the one registration with this code below
        // lowers it to 9.
        assertEquals("今日还可邀请10次", ((TextView) main.findViewById(R.id.tv_rest_invite_time)).getText().toString());
        main.findViewById(R.id.btn_home_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(code));
        String phone = "13814009999";
        // The sendcode answer carries the code under Data.VerificationCode. This lets a new phone
        // log in, and so register, with the invite code without going through the UI.
        String sms = (String) ((Map<?, ?>) AppRun.post("/api/user/sendcode", "AreaCode=86&usertype=1&tel=" + phone).get("Data")).get("VerificationCode");
        AppRun.post("/api/user/login", "mobile=" + phone + "&code=" + sms + "&inviteCode=" + code);

        // Launching again makes the main screen load the invite panel anew; the code stays the
        // same while the remaining count drops by one.
        main = (MainActivity) AppRun.launch(SplashoActivity.class);
        assertEquals(code, ((TextView) main.findViewById(R.id.tv_invite_code)).getText().toString());
        assertEquals("今日还可邀请9次", ((TextView) main.findViewById(R.id.tv_rest_invite_time)).getText().toString());
    }

    @Test
    public void aSecondTapOnFollowUnfollowsTheRecommendedUser() throws Exception {
        // As in the previous test, the feed must be empty for the recommended-user list to be
        // shown.
        blockEveryCreator();
        Map<String, String> other = Me.newUser();
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        RecyclerView users = main.findViewById(R.id.recommend_user_list);
        // The same follow view is clicked twice, so the second tap must flip both its text and the
        // server's Subscribe2Way back.
        TextView follow = users.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_recommend_user_follow);
        follow.performClick();
        AppRun.settle(1000);
        assertEquals("1", recommended(Me.me.get("ID"), other.get("ID")).get("Subscribe2Way"));

        follow.performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("已取消关注"));
        assertEquals("关注", follow.getText().toString());
        assertEquals("0", recommended(Me.me.get("ID"), other.get("ID")).get("Subscribe2Way"));
    }

    @Test
    public void favouriteFromTheFeedShowsInTheDetailWhereItIsUndone() throws Exception {
        Map<String, String> creator = Me.newUser();
        // 苏堤春晓 is published first, so 白堤 is newest at index 0 and the favourited post sits at
        // index 1.
        String id = publish(creator, "苏堤春晓", "柳絮");
        publish(creator, "白堤", "");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = scene(main);

        // Favouriting row 1 must change only item 1: the server marks it collected with CollectNum
        // 1, the row reads 已收藏 1, and item 0 stays uncollected.
        row(scene, 1).findViewById(R.id.scene_favorite).performClick();
        AppRun.settle(1000);
        Map<String, Object> item = feedItem(id);
        assertEquals(Boolean.TRUE, item.get("IsCollect"));
        assertEquals("1", item.get("CollectNum"));
        assertEquals("已收藏 1", ((TextView) row(scene, 1).findViewById(R.id.scene_favorite)).getText().toString());
        assertFalse(scene.sceneAdapter.getItem(0).isCollect());

        // Index 1 is clicked as position 2, the same one-past offset as in the first test.
        scene.sceneListView.performItemClick(row(scene, 1), 2, 2);
        Activity detail = AppRun.follow(main);
        // action(detail, 1) is the title-bar button whose drawable switches between
        // icons_shoucang_click and icons_shoucang with the favourite state.
        ImageView star = (ImageView) action(detail, 1);
        assertEquals(R.drawable.icons_shoucang_click, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        AppRun.settle(1000);
        assertEquals(R.drawable.icons_shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(Boolean.FALSE, feedItem(id).get("IsCollect"));
        assertEquals("0", feedItem(id).get("CollectNum"));
        back(detail);
        // After the favourite is undone in the detail, the feed adapter's copy of item 1 must show
        // it as uncollected on return.
        assertFalse(scene.sceneAdapter.getItem(1).isCollect());

        // Two more taps from the feed row turn the server state on and off again, showing the row
        // still toggles after the detail changed the item.
        row(scene, 1).findViewById(R.id.scene_favorite).performClick();
        AppRun.settle(1000);
        assertEquals(Boolean.TRUE, feedItem(id).get("IsCollect"));
        row(scene, 1).findViewById(R.id.scene_favorite).performClick();
        AppRun.settle(1000);
        assertEquals(Boolean.FALSE, feedItem(id).get("IsCollect"));
    }

    @Test
    public void dislikeBlocksTheCreatorAndTheFeedLeavesThemOut() throws Exception {
        Map<String, String> liked = Me.newUser();
        Map<String, String> disliked = Me.newUser();
        publish(liked, "钱塘潮", "");
        // The disliked creator's post is newest, so it leads the feed before the dislike.
        publish(disliked, "雷峰塔", "");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = scene(main);
        assertEquals("雷峰塔", scene.sceneAdapter.getItem(0).getTitle());

        // Dislike opens a popup whose content view is clicked, and then an AlertDialog whose
        // negative button carries the block through; the 2000 ms settle gives the feed time to
        // reload.
        row(scene, 0).findViewById(R.id.scene_dislike).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(2000);

        assertEquals("钱塘潮", scene.sceneAdapter.getItem(0).getTitle());
        // Every row of the reloaded feed is checked, one by one, so that none comes from the
        // disliked creator.
        for (int i = 0; i < scene.sceneAdapter.getCount(); i++) {
            assertFalse(disliked.get("ID").equals(scene.sceneAdapter.getItem(i).getCreatorId()));
        }
        // recommended() returns null when the user is absent, so the blocked user must also drop
        // out of Me.me's recommended users.
        assertEquals(null, recommended(Me.me.get("ID"), disliked.get("ID")));
    }

    // ---------------------------------------------------------------- helpers

    /** A recommendation as the feed of the logged-in user answers it. */
    static Map<String, Object> feedItem(String id) throws Exception {
        // Walks Me.me's feed page by page from p=1 until the id turns up, returning that item as
        // the feed answers it (including IsCollect and CollectNum). It returns null once a page
        // comes back empty.
        for (int p = 1; ; p++) {
            List<Map<String, Object>> page = (List<Map<String, Object>>) AppRun.post("/api/resource/list?type=all&v=4&p=" + p + "&cid=" + Me.me.get("ID"), "").get("Data");
            if (page.isEmpty()) {
                return null;
            }
            for (Map<String, Object> item : page) {
                if (id.equals(item.get("Id"))) {
                    return item;
                }
            }
        }
    }

    /** The index-th button on the right of a detail page's title bar. */
    static View action(Activity detail, int index) {
        ViewGroup bar = detail.findViewById(R.id.detail_title_bar);
        // Child 1 of the title bar must be a ViewGroup of buttons; index counts among them from
        // its first child.
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(index);
    }

    /** The test's own setup: the user blocks the creators of everything published so far, so that the feed is empty. */
    static void blockEveryCreator() throws Exception {
        String cid = Me.me.get("ID");
        while (true) {
            // Always asks for page 1: each block takes that creator's items off the feed, so page
            // 1 then holds what is left. The loop ends once page 1 is empty, and a creator with
            // several items on a page is blocked once per item.
            List<Map<String, Object>> page = (List<Map<String, Object>>) AppRun.post("/api/resource/list?type=all&v=4&p=1&cid=" + cid, "").get("Data");
            if (page.isEmpty()) {
                return;
            }
            for (Map<String, Object> item : page) {
                AppRun.post("/api/user/addblackman?cid=" + cid + "&sessionid=" + Me.me.get("SessionId") + "&targetcid=" + item.get("Creater"), "");
            }
        }
    }

    /** A user as the recommended users of another show it. */
    static Map<String, Object> recommended(String cid, String userId) throws Exception {
        // Returns null when userId is not among cid's recommended users, which callers use to
        // check that a user was left out.
        for (Map<String, Object> u : (List<Map<String, Object>>) AppRun.post("/api/user/recommenduser?cid=" + cid, "").get("Data")) {
            if (userId.equals(u.get("Userid"))) {
                return u;
            }
        }
        return null;
    }

    static SceneFragment scene(MainActivity main) {
        // Tab 0 of the main screen's tab bar holds the feed fragment.
        return (SceneFragment) main.tabBarFragment.getFragment(0);
    }

    /** The view of a feed row as the list binds it. */
    static View row(SceneFragment scene, int position) {
        ListView list = scene.sceneListView;
        // Passing null as convertView makes the adapter bind a new view for the item. The position
        // is shifted by the header count because a ListView with headers wraps its adapter with
        // the headers ahead of the items.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static Activity back(Activity activity) {
        // Finishing the activity and then following returns the activity beneath it.
        activity.finish();
        return AppRun.follow(activity);
    }

    /** The user's drag up at the end of the list, which loads the next page. */
    static void pullUp(View layout, ListView list) {
        // At most 50 scrolls of one list height each, with 50 ms between them, bring the list to
        // its end; the loop stops early once it can no longer scroll down.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight());
            AppRun.settle(50);
        }
        // Only at the end does the drag on the refresh layout load the next page; the 2000 ms
        // settle gives that page time to arrive.
        AppRun.dragUp(layout);
        AppRun.settle(2000);
    }

    /** A recommendation published by a user through the server's publish path (what the publish page sends). */
    static String publish(Map<String, String> creator, String title, String text) {
        // Title and text are pasted into the JSON unescaped, so they must not hold quotes or
        // backslashes. Description is itself a JSON string, hence the doubled escapes, holding one
        // block of type 1 with the text. Address becomes the title plus 路1号, for example 灵隐寺路1号.
        String json = "{\"Title\":\"" + title + "\",\"Type\":\"Public\",\"Pictures\":[\"" + AppRun.server.settings().get("tourism.host")
                + "/files/plain.png\"],\"Address\":\"" + title + "路1号\",\"Poiid\":\"B0FFF\",\"Latitude\":\"30.2408\",\"Longitude\":\"120.1485\","
                + "\"Description\":\"[{\\\"type\\\":\\\"1\\\",\\\"content\\\":\\\"" + text + "\\\"}]\"}";
        try {
            Map<String, Object> answer = AppRun.post("/api/resource/create?sessionid=" + creator.get("SessionId") + "&cid=" + creator.get("ID"), json);
            // A create the server refuses fails the test here; Data is the new item's id, which
            // callers pass to the detail and favourite checks.
            assertEquals(Boolean.TRUE, answer.get("Success"));
            return (String) answer.get("Data");
        } catch (Exception e) {
            // Checked exceptions from post are wrapped, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A new user each test, stored in LoginTable as after an earlier login: the app starts logged in. */
    public static class Me extends YuetuApplication {
        /**
         * Counter behind newUser's phone numbers: 1381400 plus four digits, so the first call
         * registers 13814000000 and the next 13814000001.
         */
        private static int next = 0;
        /**
         * The user the app starts logged in as, set in onCreate before the application's own
         * start-up.
         */
        static Map<String, String> me;

        static Map<String, String> newUser() {
            try {
                return AppRun.register(String.format("1381400%04d", next++));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onCreate() {
            // a new process: no subscribers left on the event bus by the activities of an earlier test
            try {
                // Setting the static defaultInstance to null makes the next EventBus.getDefault()
                // build a new bus.
                java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Sugar ORM must be set up before LoginTable is saved, and the server must be running
            // before newUser registers.
            SugarContext.init(this);
            AppRun.startServer();
            me = newUser();
            // Saved before super.onCreate, so the application's own start-up already finds this
            // login stored.
            new LoginTable(me).save();
            super.onCreate();
        }
    }
}
