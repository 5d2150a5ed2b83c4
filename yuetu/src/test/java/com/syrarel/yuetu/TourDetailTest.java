/*
 * Tests a tour's detail screen against the stub server: comments and replies, the menu that
 * reports, shares or deletes, and a comment refused on a deleted tour. A test registers an author,
 * posts a tour through TourFeedTest.postTour, logs a user in and opens the tour from the feed via
 * openTour. toursOf, tourId and call post straight to the server's API, both to set up state and
 * to check what the server stored, so the screen is compared with server records and reminder
 * rows. The server starts once per class and each test begins logged out.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.TourDetailActivity;
import com.syrarel.yuetu.ui.YuetuquanActivity;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;
import com.syrarel.yuetu.ui.dialog.TourCommentMenuActivity;
import com.syrarel.yuetu.ui.dialog.TourMenuActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A tour (TourDetailActivity): comments, replies, like, report, delete and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TourDetailTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** The tours a user posted, newest first, as the server answers them. */
    static List<Map<String, Object>> toursOf(Map<String, Object> user) throws Exception {
        // The Data field of the answer is cast unchecked to a list of maps, so an answer of
        // another shape fails only where an element is used.
        return (List<Map<String, Object>>) AppRun.post("/api/user/gettourlist", "type=1&cid=" + user.get("CustomerID")).get("Data");
    }

    static String tourId(Map<String, Object> user) throws Exception {
        // Index 0 is taken as the tour the test just posted, which holds because each test's
        // author posts exactly one tour.
        return (String) toursOf(user).get(0).get("TourID");
    }

    /**
     * Sends the user's CustomerID and SessionId ahead of the given form fields and folds the
     * answer into "Success Message", for example "true 评论成功", so one string compare checks both.
     */
    static String call(String path, Map<String, Object> user, String form) throws Exception {
        Map<String, Object> r = AppRun.post(path, "cid=" + user.get("CustomerID") + "&sessionid=" + user.get("SessionId") + "&" + form);
        return r.get("Success") + " " + r.get("Message");
    }

    /** From the start: the feed, then the tour of that text. */
    static Activity openTour(String text) throws Exception {
        Activity feed = TourFeedTest.openFeed();
        View row = TourFeedTest.row(feed, text);
        ListView list = TourFeedTest.list(feed);
        int at = list.getPositionForView(row);
        // Clicking through the list with the row's own position and item id reaches the list's
        // item click listener as a real tap would, and that listener opens the tour.
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity tour = AppRun.follow(feed);
        assertEquals(TourDetailActivity.class, tour.getClass());
        return tour;
    }

    /** The comment row that shows the text. */
    static View comment(Activity tour, String text) {
        ListView list = (ListView) tour.findViewById(R.id.lv_my_tour_comment);
        // Only rows laid out as children are searched, so a comment out of view counts as absent
        // and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            // endsWith rather than equals, because a reply row's text starts with the reply hint
            // and the name, as in hint + name + " 一定去".
            if (content != null && content.getText().toString().endsWith(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void send(Activity tour, String text) {
        ((TextView) tour.findViewById(R.id.et_input)).setText(text);
        tour.findViewById(R.id.btn_send).performClick();
        // The wait gives the post and the list refresh time to finish before a caller reads the
        // rows.
        AppRun.settle(2000);
    }

    static Activity menu(Activity tour) {
        tour.findViewById(R.id.tv_menu).performClick();
        Activity menu = AppRun.follow(tour);
        assertEquals(TourMenuActivity.class, menu.getClass());
        return menu;
    }

    @Test
    public void commentReplyAndDeleteOwnComment() throws Exception {
        Map<String, Object> author = AppRun.register("13900002011");
        TourFeedTest.postTour(author, "西湖边的早晨");
        assertEquals("true 评论成功", call("/api/user/sendcomment", author, "tid=" + tourId(author) + "&txt=欢迎来玩"));
        Map<String, Object> me = TourFeedTest.loginAs("13900002012");
        Activity tour = openTour("西湖边的早晨");
        View authors = comment(tour, "欢迎来玩");
        assertEquals(author.get("Name"), ((TextView) authors.findViewById(R.id.tv_continent_name)).getText().toString());

        // a reply to the author's comment, then a comment of my own
        authors.findViewById(R.id.btn_reply).performClick();
        // Pressing reply on the author's row makes this send a reply to the author; the next send
        // comes after it and is a plain comment.
        send(tour, "一定去");
        send(tour, "风景真好");
        assertEquals(tour.getString(R.string.hint_reply_comment) + author.get("Name") + " 一定去", ((TextView) comment(tour, "一定去").findViewById(R.id.tv_content)).getText().toString());
        List<Map<String, Object>> stored = AppRun.server.records("tour_comments");
        // The last two stored comments are the reply and then the plain comment: the reply carries
        // the author's id as ToCustomerID and the plain one an empty string.
        assertEquals(author.get("CustomerID"), stored.get(stored.size() - 2).get("ToCustomerID"));
        assertEquals("", stored.get(stored.size() - 1).get("ToCustomerID"));
        List<Map<String, Object>> reminders = AppRun.server.records("reminders");
        // The newest reminder, made by the plain comment, goes to the author with my name and text
        // and message type 2; a like in the feed test gives type 1.
        Map<String, Object> reminder = reminders.get(reminders.size() - 1);
        assertEquals(author.get("CustomerID"), reminder.get("RemindTo"));
        assertEquals(me.get("Name"), reminder.get("CustomerName"));
        assertEquals("风景真好", reminder.get("TTComment"));
        assertEquals(2, reminder.get("MessageType"));

        // my own comment's menu deletes it
        ListView list = (ListView) tour.findViewById(R.id.lv_my_tour_comment);
        View mine = comment(tour, "风景真好");
        int at = list.getPositionForView(mine);
        // Clicking my own comment as a list item opens the comment menu, whose delete returns to
        // the tour.
        list.performItemClick(mine, at, list.getItemIdAtPosition(at));
        Activity menu = AppRun.follow(tour);
        assertEquals(TourCommentMenuActivity.class, menu.getClass());
        menu.findViewById(R.id.tv_delete).performClick();
        assertEquals(tour, AppRun.follow(menu));
        assertNull(comment(tour, "风景真好"));
        assertNotNull(comment(tour, "一定去"));
        // Two comments stay on the server: the author's own and my reply.
        assertEquals(2, ((List<?>) AppRun.post("/api/user/getcommendsbytourid", "tid=" + tourId(author)).get("Data")).size());
    }

    @Test
    public void reportAndShareAnotherUsersTourButNotDeleteIt() throws Exception {
        Map<String, Object> author = AppRun.register("13900002013");
        TourFeedTest.postTour(author, "黄山云海");
        Map<String, Object> me = TourFeedTest.loginAs("13900002014");
        Activity tour = openTour("黄山云海");

        Activity menu = menu(tour);
        // On another user's tour the menu hides delete and keeps report.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_delete).getVisibility());
        menu.findViewById(R.id.tv_report).performClick();
        assertEquals(tour, AppRun.follow(menu));
        assertTrue(ShadowToast.showedToast(tour.getString(R.string.msg_report_success)));
        List<Map<String, Object>> reports = AppRun.server.records("tour_reports");
        // The newest report row holds my id and the tour's id.
        assertEquals(me.get("CustomerID"), reports.get(reports.size() - 1).get("CustomerID"));
        assertEquals(tourId(author), reports.get(reports.size() - 1).get("TourID"));

        // the server refuses to delete another user's tour
        assertEquals("false 只能删除自己的约途", call("/api/user/deltour", me, "Tid=" + tourId(author)));
        // After the refusal the author still has the one tour.
        assertEquals(1, toursOf(author).size());

        // A new WeChat API is set up before sharing, as ShareTest does before each test.
        AppRun.newWechatApi();
        menu(tour).findViewById(R.id.tv_share).performClick();
        Activity share = AppRun.follow(menu);
        assertEquals(ShareDialogActivity.class, share.getClass());
        // Toasts are cleared just before the WeChat item, so the latest toast read after it comes
        // from this share.
        ShadowToast.reset();
        share.findViewById(R.id.ll_share_dialog_wx).performClick();
        assertEquals(tour, AppRun.follow(share));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteOwnTourLeavesFeed() throws Exception {
        Map<String, Object> me = TourFeedTest.loginAs("13900002015");
        TourFeedTest.postTour(me, "我的第一次旅行");
        Activity tour = openTour("我的第一次旅行");
        Activity menu = menu(tour);
        // On my own tour it is report that is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_report).getVisibility());
        menu.findViewById(R.id.tv_delete).performClick();
        // Deleting closes the tour and returns to the feed; the row is gone there and the server
        // has no tours left for me.
        Activity feed = AppRun.follow(menu);
        assertEquals(YuetuquanActivity.class, feed.getClass());
        assertTrue(ShadowToast.showedToast(tour.getString(R.string.msg_delete_success)));
        assertNull(TourFeedTest.row(feed, "我的第一次旅行"));
        assertTrue(toursOf(me).isEmpty());
    }

    @Test
    public void commentOnADeletedTourIsRefused() throws Exception {
        Map<String, Object> author = AppRun.register("13900002016");
        TourFeedTest.postTour(author, "已删除的约途");
        TourFeedTest.loginAs("13900002017");
        Activity tour = openTour("已删除的约途");
        String id = tourId(author);
        // The author deletes the tour on the server while the second user still has it open, so
        // the open screen still shows it.
        assertEquals("true 删除成功", call("/api/user/deltour", author, "Tid=" + id));

        // The send after the delete is refused with the deleted message, and the server stores no
        // comment for that tour id.
        send(tour, "还在吗");
        assertTrue(ShadowToast.showedToast("该约途已被删除"));
        assertTrue(((List<?>) AppRun.post("/api/user/getcommendsbytourid", "tid=" + id).get("Data")).isEmpty());
    }
}
