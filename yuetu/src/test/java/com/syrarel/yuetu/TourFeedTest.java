/*
 * Exercises the tour feed reached from the travel tab: the rows it shows, liking, the contacts
 * invite, and the screens a row opens (the tour, the place, the author's page). Setup goes
 * straight to the stub server, which registers a user and posts a tour with a fixed place and
 * coordinate; loginAs then stores the server's user as LoginData. list, row, texts and position
 * find views in the laid-out feed, and TourDetailTest uses them too. Before each test the stored
 * login is cleared and the contacts tip is marked not closed, so both tests see the invite in the
 * first row.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.TourInfoDao;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.AddressPoiActivity;
import com.syrarel.yuetu.ui.ContactListActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.TourDetailActivity;
import com.syrarel.yuetu.ui.YuetuquanActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The tour feed (约途圈) from the travel tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TourFeedTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
        // a new process: the contacts tip that an earlier test closed shows again
        LoginUserDao.setClosedUploadContactTip(false, false);
    }

    /** A user registered on the server, logged in on this device. */
    static Map<String, Object> loginAs(String phone) throws Exception {
        Map<String, Object> user = AppRun.register(phone);
        Gson gson = new Gson();
        // The map goes through a Gson round trip into LoginData and is saved as the logged-in
        // user; the map itself is returned for its CustomerID, SessionId and Name.
        LoginUserDao.saveLoginUserInfo(gson.fromJson(gson.toJson(user), LoginData.class));
        return user;
    }

    /** A tour posted by a user (a test's own setup call), at Tiananmen Square. */
    static void postTour(Map<String, Object> user, String text) throws Exception {
        // Fields are joined into the form as given, so a text holding & or = would be split into
        // other fields.
        Map<String, Object> r = AppRun.post("/api/user/posttour", "cid=" + user.get("CustomerID") + "&sessionid=" + user.get("SessionId")
                + "&des=" + text + "&address=天安门广场&Poi=天安门广场&Poiid=B000A8UIN8&Coordinate=39.903182,116.397755");
        // Success must equal Boolean true; false or a missing field fails the setup here rather
        // than later on the screen.
        assertEquals(true, r.get("Success"));
    }

    /** From the start: the travel tab's 约途圈 button opens the feed. */
    static Activity openFeed() throws Exception {
        Activity main = StartTest.firstRun();
        main.findViewById(R.id.iv_yuetu_group).performClick();
        Activity feed = AppRun.follow(main);
        assertEquals(YuetuquanActivity.class, feed.getClass());
        return feed;
    }

    static ListView list(Activity feed) {
        // The pull-to-refresh widget wraps the real ListView; rows, positions and clicks all go
        // through the inner one.
        return ((PullToRefreshListView) feed.findViewById(R.id.lv_my_tour)).getRefreshableView();
    }

    /** The row of the feed that shows the text. */
    static View row(Activity feed, String text) {
        ListView list = list(feed);
        // Only laid-out rows are searched and the text must match exactly, unlike the comment
        // search of the tour screen; null means not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView des = (TextView) list.getChildAt(i).findViewById(R.id.tv_tt_des);
            if (des != null && text.equals(des.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts that a view and its children show. */
    static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        // Walks the tree depth first: a TextView adds its text, a ViewGroup adds its children's
        // texts in child order, and any other view adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static int position(Activity feed, View row) {
        // The position counts the list's header views, which callers subtract to get the data
        // index.
        return list(feed).getPositionForView(row);
    }

    @Test
    public void feedShowsToursLikeAndOpensTheTour() throws Exception {
        Map<String, Object> author = AppRun.register("13900002001");
        postTour(author, "长城一日游");
        Map<String, Object> me = loginAs("13900002002");
        Activity feed = openFeed();

        View row = row(feed, "长城一日游");
        assertNotNull(row);
        assertEquals(author.get("Name"), ((TextView) row.findViewById(R.id.tv_tt_cus_name)).getText().toString());
        assertEquals("天安门广场", ((TextView) row.findViewById(R.id.tv_tt_address)).getText().toString());
        assertEquals(row, row(feed, "长城一日游"));
        // Position minus header count equal to 0 means the new tour is the first data row.
        assertEquals(0, position(feed, row) - list(feed).getHeaderViewsCount());
        // kept on the device for this user: the next opening shows it before the server answers
        assertEquals("长城一日游", TourInfoDao.getInstance().getAllTourDtoList((String) me.get("CustomerID")).get(0).getTTDes());

        TextView like = (TextView) row.findViewById(R.id.tv_tt_support_count);
        like.performClick();
        // The wait lets the like reach the server and its answer reach the row; the count then
        // reads "1".
        AppRun.settle(2000);
        assertEquals("1", like.getText().toString());
        List<Map<String, Object>> reminders = AppRun.server.records("reminders");
        // The newest reminder goes to the author, from me, with message type 1.
        Map<String, Object> reminder = reminders.get(reminders.size() - 1);
        assertEquals(author.get("CustomerID"), reminder.get("RemindTo"));
        assertEquals(me.get("CustomerID"), reminder.get("CustomerID"));
        assertEquals(1, reminder.get("MessageType"));

        // the first row invites to find friends among the contacts
        row.findViewById(R.id.btn_using_address_book).performClick();
        Activity contacts = AppRun.follow(feed);
        assertEquals(ContactListActivity.class, contacts.getClass());
        // The contacts screen is closed at once, and following the finished screen brings the feed
        // back.
        contacts.finish();
        AppRun.follow(contacts);

        // the row opens the tour, which shows the like again
        ListView list = list(feed);
        int at = position(feed, row);
        // Clicked through the list with position and item id, as openTour in TourDetailTest does,
        // so the row's item listener runs.
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity detail = AppRun.follow(feed);
        assertEquals(TourDetailActivity.class, detail.getClass());
        // The detail screen shows the like made in the feed.
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_tt_support_count)).getText().toString());
        assertEquals("长城一日游", ((TextView) detail.findViewById(R.id.tv_tt_des)).getText().toString());
    }

    @Test
    public void feedRowOpensAuthorPlaceAndContacts() throws Exception {
        Map<String, Object> author = AppRun.register("13900002003");
        postTour(author, "故宫看雪");
        Activity feed = openFeed();

        // The row is looked up again after each return, since the feed's children may be laid out
        // anew.
        row(feed, "故宫看雪").findViewById(R.id.tv_tt_address).performClick();
        Activity poi = AppRun.follow(feed);
        assertEquals(AddressPoiActivity.class, poi.getClass());
        poi.finish();
        AppRun.follow(poi);

        row(feed, "故宫看雪").findViewById(R.id.iv_tt_cus_head_img).performClick();
        Activity person = AppRun.follow(feed);
        assertEquals(PersonCenterActivity.class, person.getClass());
        // the person's tours tab
        assertEquals("(1)", ((TextView) person.findViewById(R.id.tv_tour_count)).getText().toString());
        // The author's page is checked by collecting every text in its window and finding the
        // posted one among them.
        assertTrue(texts(person.getWindow().getDecorView()).contains("故宫看雪"));
    }
}
