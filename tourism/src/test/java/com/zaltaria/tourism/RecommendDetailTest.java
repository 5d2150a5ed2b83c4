/*
 * Robolectric tests that drive the recommendation detail screen and the screens it opens (full
 * comment list, photo browser, map, creator page, chat, IM share pickers, QQ and Weibo share
 * callbacks) and its web-article variant, all against the stub server that AppRun starts. Each
 * test seeds data directly through the server's HTTP API or through the coin ledger's JSON-RPC
 * socket, then launches the app from the splash activity and taps its way to the screen.
 * AppRun.follow returns the activity the last tap started, and AppRun.settle lets pending requests
 * and UI work finish. Each test then checks both what the screen shows and what the server has
 * stored.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.CommentActivity;
import com.zaltaria.tourism.components.activitys.FriendPickActivity;
import com.zaltaria.tourism.components.activitys.MapActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.PhotoBrowserActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.activitys.TribeListActivity;
import com.zaltaria.tourism.components.bar.TitleBar;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.wxapi.QQEntryActivity;
import com.zaltaria.tourism.wxapi.WeiboEntryActivity;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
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

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The recommendation detail (RecommendDetailActivity) opened from the home feed, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class RecommendDetailTest {

    /**
     * Runs once before any test in the class, so every test's AppRun.post calls and the app's own
     * requests have a server to reach.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Runs before every test, ahead of each fresh launch of the app from the splash activity.
     */
    @Before
    public void grant() {
        AppRun.grantDevicePermissions();
    }

    /**
     * Publishes with 21 comments and one like from another user, then checks the detail header,
     * the three-comment preview, the photo browser, and the paged full list.
     */
    @Test
    public void detailShowsTheRecommendationItsFirstCommentsAndItsPicture() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        Map<String, String> other = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "九溪烟树", "沿溪而上");
        // Twenty-one comments is one more than a server page of 20, so the full list needs exactly
        // one extra page to show the oldest.
        for (int i = 1; i <= 21; i++) {
            comment(other, id, "第" + i + "条");
        }
        // A paid like of amount 0.1 from the other user; it is what makes the counts line end with
        // " · 赞 1" below.
        AppRun.post("/api/task/givealike", "cid=" + other.get("ID") + "&ugcuserid=" + creator.get("ID") + "&resourceid=" + id + "&amount=0.1");
        Activity detail = openFromFeed();
        View info = info(detail);
        assertEquals("九溪烟树", text(info, R.id.tv_recommend_title));
        assertTrue(text(info, R.id.tv_recommend_counts).endsWith(" · 赞 1"));
        assertEquals(creator.get("Name"), text(info, R.id.tv_recommend_creator_name));
        assertEquals("九溪烟树路1号", text(info, R.id.tv_recommend_location));
        // The preview shows only the three newest comments, newest first, so index 0 is the last
        // one posted, "第21条".
        assertEquals(3, comments(detail).size());
        assertEquals("第21条", comments(detail).get(0).get("Comment"));
        // The footer text carries the server's total of 21, not the three rows shown.
        assertEquals("查看全部21条评论", text(detail, R.id.tv_load_more_comment));

        info.findViewById(R.id.iv_recommend_image).performClick();
        Activity photos = AppRun.follow(detail);
        assertEquals(PhotoBrowserActivity.class, photos.getClass());
        // The image URL is the server's configured host followed by the file path the stub server
        // publishes for the picture.
        assertEquals(AppRun.server.settings().get("tourism.host") + "/files/plain.png", photos.getIntent().getStringExtra("current_image"));
        HomeFeedTest.back(photos);

        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        // The last adapter position is the "查看全部" row after the three comments; tapping it opens
        // the full list.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Activity all = AppRun.follow(detail);
        assertEquals(CommentActivity.class, all.getClass());
        View allView = all.findViewById(R.id.lv_comment_list);
        ListView allList = allView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Header and footer views are subtracted so only comment rows are counted: one page of 20.
        assertEquals(20, allList.getAdapter().getCount() - allList.getHeaderViewsCount() - allList.getFooterViewsCount());
        // The pull-up fetches page two, which holds only the 21st and oldest comment; it lands at
        // the end, just before the footer.
        HomeFeedTest.pullUp(allView, allList);
        assertEquals(21, allList.getAdapter().getCount() - allList.getHeaderViewsCount() - allList.getFooterViewsCount());
        assertEquals("第1条", ((Map) allList.getAdapter().getItem(allList.getAdapter().getCount() - 1 - allList.getFooterViewsCount())).get("Comment"));
    }

    /**
     * Comments, replies and deletes on the detail page. Each is checked against the server's
     * stored list, and the feed row's count must come back from the server afterwards.
     */
    @Test
    public void commentReplyAndDeleteTheCountsComeFromTheServer() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        Map<String, String> other = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "曲院风荷", "荷花");
        comment(other, id, "很美");
        // Published after "曲院风荷", so it becomes the newest feed row at index 0 and pushes the
        // recommendation under test to row 1.
        HomeFeedTest.publish(other, "平湖秋月", "");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = HomeFeedTest.scene(main);
        // The comment icon on the feed row opens the same detail activity as tapping the row.
        HomeFeedTest.row(scene, 1).findViewById(R.id.scene_comment).performClick();
        Activity detail = AppRun.follow(main);

        // Opens the comment popup that send fills in.
        info(detail).findViewById(R.id.tv_recommend_comment).performClick();
        send("我也去过");
        List<Map<String, Object>> stored = serverComments(id);
        assertEquals("我也去过", stored.get(0).get("Comment"));
        // The stored comment's UID is a nested user map whose ID must be the device user's.
        assertEquals(HomeFeedTest.Me.me.get("ID"), ((Map) stored.get(0).get("UID")).get("ID"));
        assertEquals("我也去过", comments(detail).get(0).get("Comment"));

        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        // Position 0 is the header, 1 the comment just sent, and 2 the other user's "很美"; replying
        // to it sets ToUID to that user.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_comment_reply).performClick();
        send("几点去的");
        stored = serverComments(id);
        assertEquals(3, stored.size());
        // A reply is stored with a leading ":" before the typed text.
        assertEquals(":几点去的", stored.get(0).get("Comment"));
        assertEquals(other.get("ID"), ((Map) stored.get(0).get("ToUID")).get("ID"));

        // Position 1 now holds the user's own newest comment, the reply. Tapping an own comment
        // brings up the action sheet with "删除".
        list.performItemClick(null, 1, 0);
        tapDialogButton("删除");
        stored = serverComments(id);
        assertEquals(2, stored.size());
        assertEquals("我也去过", stored.get(0).get("Comment"));
        assertEquals(2, comments(detail).size());

        HomeFeedTest.back(detail);
        // After going back, the feed row reflects the server's count of 2 and marks that the user
        // has commented. The newer row at index 0, which nobody commented on, stays at 0.
        assertEquals(2, scene.sceneAdapter.getItem(1).getCommentCount());
        assertTrue(scene.sceneAdapter.getItem(1).isComment());
        assertEquals(0, scene.sceneAdapter.getItem(0).getCommentCount());
        assertEquals("2", HomeFeedTest.feedItem(id).get("CommentCount"));
    }

    /**
     * The same reply and delete, done on the full comment list instead of the detail page. That
     * list has its own input field and sends on the Enter key.
     */
    @Test
    public void replyAndDeleteOnTheFullCommentList() throws Exception {
        Map<String, String> other = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "宝石流霞", "");
        for (int i = 1; i <= 4; i++) {
            comment(other, id, "第" + i + "条");
        }
        Activity all = openAllComments();
        ListView allList = all.findViewById(R.id.lv_comment_list).findViewById(R.id.id_stickynavlayout_innerscrollview);

        // On the full list, position 0 is the newest comment, "第4条", which is the other user's, so
        // the reply targets them.
        allList.getAdapter().getView(0, null, allList).findViewById(R.id.tv_comment_reply).performClick();
        EditText input = all.findViewById(R.id.et_comment_input);
        input.setText("几点开门");
        // The input sends on Enter instead of a send button, so only a key-down event is
        // dispatched.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle(1000);
        List<Map<String, Object>> stored = serverComments(id);
        assertEquals(":几点开门", stored.get(0).get("Comment"));
        assertEquals(other.get("ID"), ((Map) stored.get(0).get("ToUID")).get("ID"));
        assertEquals(":几点开门", ((Map) allList.getAdapter().getItem(0)).get("Comment"));

        // The reply is now the first item and is the user's own, so tapping it offers deletion.
        // After the delete the count is back to 4 with "第4条" first.
        allList.performItemClick(null, 0, 0);
        tapDialogButton("删除");
        assertEquals(4, serverComments(id).size());
        assertEquals("第4条", ((Map) allList.getAdapter().getItem(0)).get("Comment"));
    }

    /**
     * Checks that a failed page-two load does not count as loaded. After the failure the next drag
     * must ask for the same page again.
     */
    @Test
    public void aNextPageOfCommentsThatFailedIsAskedForAgain() throws Exception {
        Map<String, String> other = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "云栖竹径", "");
        for (int i = 1; i <= 21; i++) {
            comment(other, id, "第" + i + "条");
        }
        Activity all = openAllComments();
        View allView = all.findViewById(R.id.lv_comment_list);
        ListView allList = allView.findViewById(R.id.id_stickynavlayout_innerscrollview);

        // the second page fails on a network error (nothing answers at the host), then the user drags up again
        System.setProperty("tourism.host", "http://127.0.0.1:1");
        // This drag hits the unreachable host, so the list keeps its first 20 rows, as the
        // assertion after startServer confirms.
        HomeFeedTest.pullUp(allView, allList);
        // The stub server is started again before the second drag.
        AppRun.startServer();
        assertEquals(20, allList.getAdapter().getCount() - allList.getHeaderViewsCount() - allList.getFooterViewsCount());
        // The retried page two brings the count to 21, with the oldest comment last.
        HomeFeedTest.pullUp(allView, allList);
        assertEquals(21, allList.getAdapter().getCount() - allList.getHeaderViewsCount() - allList.getFooterViewsCount());
        assertEquals("第1条", ((Map) allList.getAdapter().getItem(allList.getAdapter().getCount() - 1 - allList.getFooterViewsCount())).get("Comment"));
    }

    /**
     * The recommendation is deleted on the server while its detail page is already open. A comment
     * sent afterwards must be refused and leave nothing behind.
     */
    @Test
    public void aCommentOnADeletedRecommendationIsRefused() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "花港观鱼", "");
        Activity detail = openFromFeed();
        AppRun.post("/api/resource/del?cid=" + creator.get("ID") + "&id=" + id, "");

        info(detail).findViewById(R.id.tv_recommend_comment).performClick();
        send("还在吗");
        assertTrue(ShadowToast.showedToast("该推荐已被删除"));
        assertEquals(0, comments(detail).size());
        // The server lists no Data for a deleted recommendation, so serverComments returns null
        // rather than an empty list.
        assertNull(serverComments(id));
    }

    /**
     * The cake costs a tenth of a coin: the payer goes from 1e18 to 9e17 units and the creator
     * gets 1e17.
     */
    @Test
    public void feedingACakePaysTheCreatorThroughTheLedgerAndBooksTheLike() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "满觉陇", "桂花");
        // Here 1e18 units is one whole coin, which the title bar shows with five decimals as "小柿饼
        // 1.00000".
        mine(HomeFeedTest.Me.me.get("ID"), "1000000000000000000");
        // A paid like needs a verified user, and taking the login reward first keeps the launch
        // from minting coins that would change the balances checked below.
        verified(HomeFeedTest.Me.me.get("ID"));
        loginRewardTaken(HomeFeedTest.Me.me.get("ID"));
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = HomeFeedTest.scene(main);
        TitleBar bar = scene.getView().findViewById(R.id.navation_title_bar);
        assertEquals("小柿饼 1.00000", ((TextView) bar.getLeftView()).getText().toString());
        // Row 0 is passed with position 1 and id 1, as openFromFeed does.
        scene.sceneListView.performItemClick(HomeFeedTest.row(scene, 0), 1, 1);
        Activity detail = AppRun.follow(main);

        // The cake button is driven with the touch helper's raw down and up events rather than
        // performClick.
        touch(detail.findViewById(R.id.tv_recommend_to_all));
        assertEquals("900000000000000000", balance(HomeFeedTest.Me.me.get("ID")));
        assertEquals("100000000000000000", balance(creator.get("ID")));
        Map<String, Object> item = HomeFeedTest.feedItem(id);
        // The server books the payment as a join on the recommendation, and the feed item then
        // reports the user as a member.
        assertEquals("1", item.get("HasJoinCount"));
        assertEquals(Boolean.TRUE, item.get("IsMember"));
    }

    /**
     * With no coins mined, the same tap only shows the balance toast. Both the ledger balance and
     * the join count stay at "0".
     */
    @Test
    public void feedingACakeWithNoCoinsShowsTheToastAndPaysNothing() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "龙井问茶", "");
        verified(HomeFeedTest.Me.me.get("ID"));
        loginRewardTaken(HomeFeedTest.Me.me.get("ID"));
        Activity detail = openFromFeed();

        touch(detail.findViewById(R.id.tv_recommend_to_all));
        assertTrue(ShadowToast.showedToast("小柿饼余额不足"));
        assertEquals("0", balance(HomeFeedTest.Me.me.get("ID")));
        assertEquals("0", HomeFeedTest.feedItem(id).get("HasJoinCount"));
    }

    /**
     * Following the creator from the detail header hides the button and records a two-way
     * subscription value on the server.
     */
    @Test
    public void followTheCreatorFromTheDetail() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        HomeFeedTest.publish(creator, "三潭印月", "");
        Activity detail = openFromFeed();
        View follow = info(detail).findViewById(R.id.tv_user_operation);
        assertEquals("加关注", ((TextView) follow).getText().toString());

        follow.performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("关注成功"));
        assertEquals(View.GONE, follow.getVisibility());
        assertEquals("1", HomeFeedTest.recommended(HomeFeedTest.Me.me.get("ID"), creator.get("ID")).get("Subscribe2Way"));

        // The detail page is reopened as a new activity, so the hidden button must come from
        // freshly loaded data, not from the earlier tap.
        MainActivity main = (MainActivity) HomeFeedTest.back(detail);
        SceneFragment scene = HomeFeedTest.scene(main);
        scene.sceneListView.performItemClick(HomeFeedTest.row(scene, 0), 1, 1);
        detail = AppRun.follow(main);
        assertEquals(View.GONE, info(detail).findViewById(R.id.tv_user_operation).getVisibility());
    }

    /**
     * Deleting the user's own recommendation from the detail menu. The feed, the server's
     * created-list total and the Me tab grid must all drop it.
     */
    @Test
    public void deleteOwnRecommendationFromItsMenu() throws Exception {
        String id = HomeFeedTest.publish(HomeFeedTest.Me.me, "宝石山", "");
        // The other user's later post takes feed row 0, leaving the user's own at row 1, which is
        // opened with position 2.
        HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "北山街", "");
        MainActivity main = MyTabTest.meTab();
        View grid = main.findViewById(R.id.rv_my_recommend);
        assertTrue(ThirdLoginTest.findText(grid, "宝石山") != null);
        main.findViewById(R.id.item_yuetu).performClick();
        AppRun.settle(1000);
        SceneFragment scene = HomeFeedTest.scene(main);
        assertEquals("宝石山", scene.sceneAdapter.getItem(1).getTitle());
        scene.sceneListView.performItemClick(HomeFeedTest.row(scene, 1), 2, 2);
        Activity detail = AppRun.follow(main);

        // On the user's own recommendation the menu is reached through action index 1; the other
        // menu tests use index 2 on someone else's post.
        menu(detail, 1).findViewById(R.id.tv_share_delete).performClick();
        AppRun.settle(300);
        // The delete asks for confirmation in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming finishes the detail page, so the next activity in front is the main one
        // again.
        assertEquals(main, AppRun.follow(detail));
        assertEquals("北山街", scene.sceneAdapter.getItem(0).getTitle());
        // The feed may have only one row left, so either that or a different title at index 1
        // counts as removed.
        assertTrue(scene.sceneAdapter.getCount() < 2 || !"宝石山".equals(scene.sceneAdapter.getItem(1).getTitle()));
        assertNull(HomeFeedTest.feedItem(id));
        assertEquals("0", AppRun.post("/api/resource/list?type=create&v=4&p=1&cid=" + HomeFeedTest.Me.me.get("ID"), "").get("DataTotalNum"));
        // and from the user's own grid on the me tab
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(1000);
        // Returning to the Me tab reloads its heading count and its grid from the server.
        assertEquals("我的推荐（0）", text(main, R.id.tv_my_recommend_num));
        assertNull(ThirdLoginTest.findText(grid, "宝石山"));
    }

    /**
     * The creator's avatar opens their person page.
     */
    @Test
    public void theCreatorsAvatarOpensTheirPageWithTheirRecommendations() {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        HomeFeedTest.publish(creator, "韬光寺", "");
        HomeFeedTest.publish(creator, "北高峰", "");
        Activity detail = openFromFeed();
        info(detail).findViewById(R.id.av_recommend_detail).performClick();
        Activity person = AppRun.follow(detail);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        assertEquals(creator.get("Name"), text(person, R.id.tv_user_name));
        // the header with the user, then the creator's two recommendations
        assertEquals(3, ((RecyclerView) person.findViewById(R.id.lv_recommend)).getAdapter().getItemCount());
    }

    /**
     * Reporting from the menu shows a toast, and the stub server's newest "reports" record targets
     * this recommendation's id.
     */
    @Test
    public void reportARecommendationFromItsMenu() {
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "玉皇山", "");
        Activity detail = openFromFeed();
        menu(detail, 2).findViewById(R.id.tv_share_report).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("举报成功"));
        List<Map<String, Object>> reports = AppRun.server.records("reports");
        assertEquals(id, reports.get(reports.size() - 1).get("TargetId"));
    }

    /**
     * Action index 0 of the detail title bar starts a chat whose extraUserId is the creator's
     * CustomerID.
     */
    @Test
    public void chatWithTheCreatorOpensTheChattingScreenOnThem() {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        HomeFeedTest.publish(creator, "吴山天风", "");
        Activity detail = openFromFeed();
        HomeFeedTest.action(detail, 0).performClick();
        Activity chat = AppRun.follow(detail);
        assertEquals(WxChattingActvity.class, chat.getClass());
        assertEquals(creator.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
    }

    /**
     * The map is centred on the recommendation's place, not on the device. The device sits at
     * 30.25, 120.16, while the camera target must match 30.2408, 120.1485 to within 1e-6.
     */
    @Test
    public void thePlaceOpensOnTheMap() {
        AppRun.deviceAt(30.25, 120.16);
        HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "六和塔", "");
        Activity detail = openFromFeed();

        info(detail).findViewById(R.id.ll_recommend_location).performClick();
        Activity map = AppRun.follow(detail);
        assertEquals(MapActivity.class, map.getClass());
        assertEquals("六和塔路1号", text(map, R.id.tv_marker_title));
        LatLng target = ((MapView) map.findViewById(R.id.view_map)).getMap().getCameraPosition().target;
        assertEquals(30.2408, target.latitude, 1e-6);
        assertEquals(120.1485, target.longitude, 1e-6);
    }

    @Test
    public void shareToAnImGroupSendsTheCardIntoItsConversation() {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "西溪湿地", "");
        // on the creator's phone: a group with this user in it
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName("西湖游伴");
        param.setUsers(Collections.singletonList(HomeFeedTest.Me.me.get("CustomerID").toLowerCase()));
        YWIMKit creatorIm = YWAPI.getIMKitInstance(creator.get("CustomerID").toLowerCase(), "YOUR_OPENIM_APP_KEY");
        // A one-slot array lets the anonymous callback hand the created group back to the test.
        YWTribe[] group = new YWTribe[1];
        creatorIm.getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                group[0] = (YWTribe) result[0];
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        }, param);
        Activity detail = openFromFeed();

        // The share entry opens the friend picker. From there, the group row leads to the group
        // list, and its first entry opens the chat.
        menu(detail, 2).findViewById(R.id.tv_share_yuetu).performClick();
        Activity pick = AppRun.follow(detail);
        assertEquals(FriendPickActivity.class, pick.getClass());
        pick.findViewById(R.id.rl_pick_tribe).performClick();
        Activity groups = AppRun.follow(pick);
        assertEquals(TribeListActivity.class, groups.getClass());
        ((ListView) groups.findViewById(R.id.lv_simple_list)).performItemClick(null, 0, 0);
        Activity chat = AppRun.follow(groups);

        assertEquals(WxChattingActvity.class, chat.getClass());
        // The chat opens on the group just created, read from the intent's extraTribeId (default 0
        // if absent).
        assertEquals(group[0].getTribeId(), chat.getIntent().getLongExtra("extraTribeId", 0));
        // The creator's side of the conversation must show the share card as latest content,
        // contain the title and id, and count one unread message.
        YWConversation received = creatorIm.getConversationService().getTribeConversation(group[0].getTribeId());
        assertEquals("[推荐分享]", received.getLatestContent());
        String card = received.getMessages().get(received.getMessages().size() - 1).getMessageBody().getContent();
        assertTrue(card.contains("西溪湿地") && card.contains(id));
        assertEquals(1, received.getUnreadCount());
    }

    @Test
    public void shareToAnImFriendSendsTheCardIntoTheirConversation() throws Exception {
        Map<String, String> creator = HomeFeedTest.Me.newUser();
        String id = HomeFeedTest.publish(creator, "灵隐寺", "");
        // the creator asks this user to be a friend, and this user accepts
        Map<String, String> me = HomeFeedTest.Me.me;
        // A friendship needs both steps: the creator asks by this user's LoginID, and this user
        // accepts with fromid set to the creator.
        assertEquals(true, AppRun.post("/api/friend/add", "loginid=" + me.get("LoginID") + "&cid=" + creator.get("ID")
                + "&sessionid=" + creator.get("SessionId")).get("Success"));
        assertEquals(true, AppRun.post("/api/friend/accept", "cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId")
                + "&fromid=" + creator.get("ID")).get("Success"));
        YWIMKit creatorIm = YWAPI.getIMKitInstance(creator.get("CustomerID").toLowerCase(), "YOUR_OPENIM_APP_KEY");
        Activity detail = openFromFeed();

        menu(detail, 2).findViewById(R.id.tv_share_yuetu).performClick();
        Activity pick = AppRun.follow(detail);
        assertEquals(FriendPickActivity.class, pick.getClass());
        ((ListView) pick.findViewById(R.id.lv_friend_pick)).performItemClick(null, 0, 0);
        Activity chat = AppRun.follow(pick);

        assertEquals(WxChattingActvity.class, chat.getClass());
        YWConversation received = creatorIm.getConversationService().getConversationByUserId(me.get("CustomerID").toLowerCase());
        assertEquals("[推荐分享]", received.getLatestContent());
        String card = received.getMessages().get(received.getMessages().size() - 1).getMessageBody().getContent();
        assertTrue(card.contains("灵隐寺") && card.contains(id));
        assertEquals(1, received.getUnreadCount());
    }

    @Test
    public void shareToQqReportsDoneThroughTheAppsCallback() {
        // Registering a package with this name makes the shadow package manager report the client
        // as installed, which the share path requires.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "云栖竹径", "");
        Activity detail = openFromFeed();

        menu(detail, 2).findViewById(R.id.tv_share_qq).performClick();
        // peekNextStartedActivityForResult reads the share intent without consuming it, so follow
        // can still run the callback.
        Intent share = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals("云栖竹径", share.getStringExtra("qq_share_title"));
        // The shared URL is the server's share host with /appi/resource?appointmentid= and the
        // recommendation id.
        assertEquals(AppRun.server.settings().get("tourism.sharehost") + "/appi/resource?appointmentid=" + id, share.getStringExtra("qq_share_url"));
        // After the callback finishes, the detail page is in front again, and QQEntryActivity is
        // the last activity recorded as opened.
        assertEquals(detail, AppRun.follow(detail));
        assertEquals(QQEntryActivity.class, AppRun.opened.get(AppRun.opened.size() - 1));
    }

    /** An invite sent to QQ from the Me tab leaves a later share of a recommendation its own description. */
    @Test
    public void aQqShareAfterAnInviteCarriesTheShareDescription() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "九溪烟树", "");
        // The invite is sent first, from the Me tab's settings popup, and its callback is followed
        // before the recommendation is opened.
        MainActivity main = MyTabTest.meTab();
        main.findViewById(R.id.iv_more_settings).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_invite_qq).performClick();
        AppRun.follow(main);
        Activity detail = openFromFeed();

        menu(detail, 2).findViewById(R.id.tv_share_qq).performClick();
        Intent share = shadowOf(detail).peekNextStartedActivityForResult().intent;
        // The later recommendation share must carry this share description.
        assertEquals("旅友圈优质内容价值共享社群，快打开看看我的分享", share.getStringExtra("qq_share_description"));
    }

    /**
     * The web variant is pushed directly with an article id and loads its title, creator and HTML
     * body from the stub server's data. Comments then go to the server under that same id.
     */
    @Test
    public void theWebVariantShowsAnArticleOfTheDataFileAndTakesComments() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        // opened as the shop, discover and search screens open an article (SourceType "1")
        RecommendDetailWebActivity.push(main, "90001", null);
        Activity detail = AppRun.follow(main);
        assertEquals("西湖十景一日游", text(detail, R.id.tv_recommend_title));
        assertEquals("约途小编", text(detail, R.id.tv_recommend_creator_name));
        WebView page = detail.findViewById(R.id.web_view);
        // The shadow WebView records the last loadDataWithBaseURL call, so the check reads the
        // HTML the page was given.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("断桥"));

        detail.findViewById(R.id.tv_recommend_comment).performClick();
        send("收藏了这条路线");
        assertEquals("收藏了这条路线", serverComments("90001").get(0).get("Comment"));
        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        // This list has no header row, so the new comment is item 0.
        assertEquals("收藏了这条路线", ((Map) list.getAdapter().getItem(0)).get("Comment"));
    }

    /**
     * On the web variant, tapping the user's own comment at position 0 offers "删除".
     */
    @Test
    public void theWebVariantDeletesTheOwnCommentThatIsTapped() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        RecommendDetailWebActivity.push(main, "90002", null);
        Activity detail = AppRun.follow(main);
        detail.findViewById(R.id.tv_recommend_comment).performClick();
        send("人太多了");
        assertEquals("人太多了", serverComments("90002").get(0).get("Comment"));

        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        list.performItemClick(null, 0, 0);
        tapDialogButton("删除");
        List<Map<String, Object>> stored = serverComments("90002");
        // Once its only comment is gone the server may list no Data at all, so a null list passes
        // too.
        assertTrue(stored == null || stored.stream().noneMatch(c -> "人太多了".equals(c.get("Comment"))));
    }

    /**
     * Weibo sharing is checked the same way as QQ, through the share intent and then the callback
     * entry activity.
     */
    @Test
    public void shareToWeiboReportsDoneThroughTheAppsCallback() {
        // no Weibo client on the device: the share completes as this device's user
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "九里松", "");
        Activity detail = openFromFeed();

        menu(detail, 2).findViewById(R.id.tv_share_weibo).performClick();
        Intent share = shadowOf(detail).peekNextStartedActivityForResult().intent;
        // The Weibo title joins the recommendation title and the share link with a newline.
        assertEquals("九里松\n" + AppRun.server.settings().get("tourism.sharehost") + "/appi/resource?appointmentid=" + id, share.getStringExtra("share_weibo_title"));
        assertEquals(detail, AppRun.follow(detail));
        assertEquals(WeiboEntryActivity.class, AppRun.opened.get(AppRun.opened.size() - 1));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the menu of the detail page (the last button of its title bar) and returns the share window's view. */
    static View menu(Activity detail, int index) {
        // Index picks the title bar action to tap; the menu appears as a popup window, read as the
        // application's latest one.
        HomeFeedTest.action(detail, index).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A paid like needs a user whose real name is checked: the user's own ID check. */
    static void verified(String cid) throws Exception {
        // authenticationtype=1 submits a real name and ID number, which is what marks the user
        // verified for paid likes.
        AppRun.post("/api/user/userinformation", "cid=" + cid + "&real_name=张三&id_number=11010519491231002X&authenticationtype=1");
    }

    /** Today's login reward already booked, so that the start mines nothing more. */
    static void loginRewardTaken(String cid) throws Exception {
        // Books today's login asset for the user in advance.
        AppRun.post("/api/user/getasset", "cid=" + cid + "&asset=1&source=login");
    }

    /** The test's own call to the coin ledger: coins mined for a user (1e-18 units), as the app's rewards do. */
    static void mine(String cid, String amount) throws Exception {
        // A nanoTime-based uid is unique per call, so the status poll below refers to this mint
        // only.
        String uid = "t" + System.nanoTime();
        ledger("asset-mine", "\"uid\":\"" + uid + "\",\"arr\":[{\"amount\":\"" + amount + "\",\"user\":\"xiaoshizi_" + cid + "\"}]");
        // the ledger's next block books it
        while (!"finish".equals(((Map) ledger("asset-uid-status", "\"uid\":\"" + uid + "\"").get("result")).get("status"))) {
            Thread.sleep(50);
        }
    }

    /** A user's balance on the coin ledger (1e-18 units). */
    static String balance(String cid) throws Exception {
        // The ledger keys balances by account name "xiaoshizi_" plus the user ID and returns them
        // as strings, for example "900000000000000000".
        return (String) ((Map) ledger("asset-state", "\"arr\":[\"xiaoshizi_" + cid + "\"]").get("result")).get("xiaoshizi_" + cid);
    }

    /**
     * Sends one JSON-RPC 2.0 call on the test asset channel over a new WebSocket and returns the
     * first message that comes back. The method name and the raw parameter text are placed inside
     * the params object after the channel.
     */
    private static Map<String, Object> ledger(String method, String params) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        String[] reply = new String[1];
        // The request is sent only once the handshake completes, so each call pays for its own
        // connection.
        WebSocketClient client = new WebSocketClient(new URI(AppRun.server.wsUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                send("{\"jsonrpc\":\"2.0\",\"id\":0,\"method\":\"" + method + "\",\"params\":{\"channel\":\"assettestchannel\"," + params + "}}");
            }

            @Override
            public void onMessage(String message) {
                reply[0] = message;
                done.countDown();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        // Connecting and waiting for the reply are each bounded at 5 seconds, so a call takes at
        // most about 10 seconds.
        client.connectBlocking(5, TimeUnit.SECONDS);
        done.await(5, TimeUnit.SECONDS);
        client.close();
        // Gson parses into nested maps: JSON strings stay strings, and numbers become Double.
        return new Gson().fromJson(reply[0], Map.class);
    }

    /** A finger put down on a view and lifted. */
    static void touch(View view) {
        // Both events share one timestamp, so the view sees an immediate tap at point (10, 10).
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
            view.dispatchTouchEvent(e);
            // An obtained MotionEvent is recycled back to the pool once dispatched.
            e.recycle();
        }
        // Lets the request triggered by the touch finish before assertions run.
        AppRun.settle(1000);
    }

    /** Opens the newest recommendation of the feed by tapping its row. */
    static Activity openFromFeed() {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        SceneFragment scene = HomeFeedTest.scene(main);
        // The feed list's adapter positions are offset by one from the rows, so row 0 is position
        // 1.
        scene.sceneListView.performItemClick(HomeFeedTest.row(scene, 0), 1, 1);
        Activity detail = AppRun.follow(main);
        assertEquals(RecommendDetailActivity.class, detail.getClass());
        return detail;
    }

    /** The recommendation's own part of the detail page: the header of its comment list. */
    /** From the feed's first item: its detail, then the comment list's last row, which opens the full list. */
    static Activity openAllComments() {
        // The last adapter row of the detail list is the "查看全部" footer, which opens
        // CommentActivity.
        Activity detail = openFromFeed();
        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Activity all = AppRun.follow(detail);
        assertEquals(CommentActivity.class, all.getClass());
        return all;
    }

    /**
     * Asks the detail list's adapter for position 0, which on this page is the recommendation's
     * header. The view returned is the one whose buttons the tests click.
     */
    static View info(Activity detail) {
        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        return list.getAdapter().getView(0, null, list);
    }

    /** The comments the detail page lists. */
    static List<Map> comments(Activity detail) {
        ListView list = detail.findViewById(R.id.lv_recommend_comment);
        List<Map> shown = new java.util.ArrayList<>();
        // Header and footer views are left out, so only comment maps are returned, in the order
        // the list shows them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add((Map) list.getAdapter().getItem(i));
        }
        return shown;
    }

    /**
     * Reads a TextView's current text from an activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup inside a given view, such as the detail header.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types a text into the comment box that opened and sends it. */
    static void send(String text) {
        // The comment box opens as a popup window, so it is read as the application's latest one.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) box.findViewById(R.id.popup_live_comment_edit)).setText(text);
        box.findViewById(R.id.popup_live_comment_send).performClick();
        // Waits for the send request and the list refresh.
        AppRun.settle(1000);
    }

    /** Taps the button of the latest dialog (an action sheet) that shows the text. */
    static void tapDialogButton(String text) {
        // Gives the action sheet time to appear before it is read.
        AppRun.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's whole decor view is searched for a Button with exactly this text.
        Button button = find((ViewGroup) dialog.getWindow().getDecorView(), text);
        button.performClick();
        AppRun.settle(1000);
    }

    /**
     * Depth-first search in child order; the first Button whose text equals the given string wins,
     * and null means none matched.
     */
    private static Button find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
                return find((ViewGroup) child, text);
            }
        }
        return null;
    }

    /** A comment another user sends (the test's own setup, as that user's app would). */
    static Map<String, Object> comment(Map<String, String> user, String id, String text) throws Exception {
        // Posts as the given user with that user's session id; the text goes into the form body as
        // given.
        return AppRun.post("/api/resource/addcomment", "tid=" + id + "&cid=" + user.get("ID") + "&sessionid=" + user.get("SessionId") + "&comment=" + text);
    }

    /** The comments of a recommendation as the server lists them, newest first. */
    static List<Map<String, Object>> serverComments(String id) throws Exception {
        // Reads only the first page of at most 20. Without a Data object, as for a deleted
        // recommendation, the result is null.
        Map<String, Object> data = (Map<String, Object>) AppRun.post("/api/resource/getcommentlist?p=1&size=20&tid=" + id, "").get("Data");
        return data == null ? null : (List<Map<String, Object>>) data.get("list");
    }
}
