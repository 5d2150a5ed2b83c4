/*
 * Tests the travel tab's search and route lists with Robolectric against the AppRun server, logged
 * out at the start of each test. Helpers log in a registered user by copying its map into
 * LoginData through a Gson round trip, and reach the inner ListView of a pull-to-refresh view.
 * Others collect the route list's GetTourTravelData rows and fire the pull listener found by
 * reflection to page or reload. The tests cover a search with its history and hot word, a search
 * with no match, likes and paging on the hot routes list, a repeated like refused after logging in
 * from the list, and a topic's own routes.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.GetTourTravelRespDto.GetTourTravelData;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.SearchDestinationActivity;
import com.syrarel.yuetu.ui.TourDissertListActivity;
import com.syrarel.yuetu.ui.TourTravelListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Searching destinations, the route lists (by keyword, all, by topic) with their likes, and the topics. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    static Map<String, Object> logIn(String phone) throws Exception {
        Map<String, Object> user = AppRun.register(phone);
        Gson gson = new Gson();
        // toJson then fromJson maps the server's field names onto LoginData without copying each
        // one by hand; a field whose name does not match stays unset.
        LoginUserDao.saveLoginUserInfo(gson.fromJson(gson.toJson(user), LoginData.class));
        return user;
    }

    static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    static List<GetTourTravelData> routes(Activity screen) {
        ListView lv = list(screen, R.id.lv_tour_travel_list);
        List<GetTourTravelData> rows = new ArrayList<>();
        // The adapter null check sits in the loop condition, so a list not yet answered yields an
        // empty result instead of a NullPointerException.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            // Items of any other type in the adapter are skipped, so only route rows are returned.
            if (lv.getAdapter().getItem(i) instanceof GetTourTravelData) {
                rows.add((GetTourTravelData) lv.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<>();
        for (GetTourTravelData r : routes(screen)) {
            titles.add(r.getTitle());
        }
        return titles;
    }

    /** The user pulls the list up to its next page. */
    static void pullUp(Activity screen, int id) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(id);
        // Calling the listener directly skips the touch gesture; the one-second settle lets the
        // page request return before the list is read.
        pullListener(view).onPullUpToRefresh(view);
        AppRun.settle(1000);
    }

    /** The user pulls the list down to load it again. */
    static void pullDown(PullToRefreshListView view) throws Exception {
        pullListener(view).onPullDownToRefresh(view);
        AppRun.settle(1000);
    }

    private static PullToRefreshBase.OnRefreshListener2 pullListener(PullToRefreshListView view) throws Exception {
        // mOnRefreshListener2 is PullToRefreshBase's private field for the two-way listener; if
        // the library renames it, this throws NoSuchFieldException.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2) listener.get(view);
    }

    /** Taps a row of a list: the view its adapter makes for it, or the row itself. */
    static View row(ListView lv, int index) {
        // The index counts data rows only; adding the header count turns it into the adapter
        // position, so index 1 with one header becomes position 2.
        int position = index + lv.getHeaderViewsCount();
        // Each call builds a new view from the adapter rather than returning the row on screen, so
        // two calls give two different views.
        return lv.getAdapter().getView(position, null, lv);
    }

    static void tapRow(ListView lv, int index) {
        int position = index + lv.getHeaderViewsCount();
        // The view, position and item id passed match what a real tap sends to the list's item
        // click listener.
        lv.performItemClick(row(lv, index), position, lv.getAdapter().getItemId(position));
    }

    private static Activity search(Activity main, String word) {
        main.findViewById(R.id.btn_search_tour).performClick();
        Activity search = AppRun.follow(main);
        assertEquals(SearchDestinationActivity.class, search.getClass());
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(word);
        // The search is started through the IME search action, as the keyboard's search key would
        // start it.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity list = AppRun.follow(search);
        assertEquals(TourTravelListActivity.class, list.getClass());
        return list;
    }

    @Test
    public void searchListsTheMatchingRoutesKeepsTheHistoryAndCountsTheHotWord() throws Exception {
        Activity main = TravelHomeTest.travelTab();
        Activity list = search(main, "杭州");
        assertEquals(List.of("上海杭州五日游"), titles(list));
        assertEquals("搜索结果", TravelHomeTest.text(list, R.id.tv_title));
        list.finish();
        AppRun.follow(list);

        main.findViewById(R.id.btn_search_tour).performClick();
        Activity search = AppRun.follow(main);
        ListView history = (ListView) search.findViewById(R.id.lv_search_history);
        // The earlier search left exactly one history entry; getView on position 0 reads its text
        // without the list being laid out.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("杭州", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_content)).getText().toString());
        // The first tag in the hot-word group is the keyword just searched, which shows the search
        // was counted.
        TextView firstHot = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.tag_group)).getChildAt(0);
        assertEquals("杭州", firstHot.getText().toString());
        // a hot word searches at once
        firstHot.performClick();
        assertEquals(List.of("上海杭州五日游"), titles(AppRun.follow(search)));
    }

    @Test
    public void searchWithNoMatchListsNothing() throws Exception {
        Activity list = search(TravelHomeTest.travelTab(), "火星");
        // the search was answered: its list is set, with no route
        assertNotNull(list(list, R.id.lv_tour_travel_list).getAdapter());
        assertTrue(routes(list).isEmpty());
    }

    @Test
    public void likeInlineIsStoredAndShowsAgainAndPagingStopsAtTheEnd() throws Exception {
        logIn("13900000190");
        Activity main = TravelHomeTest.travelTab();
        main.findViewById(R.id.tv_more_tour_travel).performClick();
        Activity list = AppRun.follow(main);
        assertEquals("热门行程", TravelHomeTest.text(list, R.id.tv_title));
        assertEquals(5, routes(list).size());
        // getIsPraise reads 0 for a route not yet liked and 1 for a liked one.
        assertEquals(0, (int) routes(list).get(1).getIsPraise());
        row(list(list, R.id.lv_tour_travel_list), 1).findViewById(R.id.iv_travel_like).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("点赞成功"));

        // With five rows already shown, pulling up reports the end of the records and adds none,
        // so the count stays at 5.
        pullUp(list, R.id.lv_tour_travel_list);
        assertTrue(ShadowToast.showedToast("没有更多记录了"));
        assertEquals(5, routes(list).size());

        list.finish();
        AppRun.follow(list);
        // Reopening the list loads it from the server again, so row 1 must come back liked while
        // row 0 stays at 0, showing that only the tapped row changed.
        main.findViewById(R.id.tv_more_tour_travel).performClick();
        list = AppRun.follow(main);
        assertEquals(1, (int) routes(list).get(1).getIsPraise());
        assertEquals(0, (int) routes(list).get(0).getIsPraise());
    }

    @Test
    public void likingARouteAgainAfterALoginOnTheListIsRefused() throws Exception {
        Map<String, Object> me = AppRun.register("13900000189");
        AppRun.post("/api/TourTravel/APPAddTravelPraise", "CustID=" + me.get("ID") + "&TravelID=2&type=1");
        // logged out, the list shows no like; its heart asks for a login, and the list is not loaded again after it
        Activity main = TravelHomeTest.travelTab();
        main.findViewById(R.id.tv_more_tour_travel).performClick();
        Activity list = AppRun.follow(main);
        row(list(list, R.id.lv_tour_travel_list), 1).findViewById(R.id.iv_travel_like).performClick();
        assertEquals(list, FriendSelActivityTest.logIn(AppRun.follow(list), "13900000189"));
        row(list(list, R.id.lv_tour_travel_list), 1).findViewById(R.id.iv_travel_like).performClick();
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("您已经赞过了"));
        // The refusal leaves the row unmarked, and the server still holds one praise record for
        // this user, so the second tap added nothing.
        assertEquals(0, (int) routes(list).get(1).getIsPraise());
        assertEquals(1, AppRun.server.records("travel_praises").stream().filter(r -> r.get("CustID").equals(me.get("ID"))).count());
    }

    @Test
    public void topicsListTheirRoutes() throws Exception {
        Activity main = TravelHomeTest.travelTab();
        main.findViewById(R.id.tv_more_special).performClick();
        Activity topics = AppRun.follow(main);
        assertEquals(TourDissertListActivity.class, topics.getClass());
        ListView lv = list(topics, R.id.lv_tour_dissert_list);
        // Three topic rows remain once headers and footers are removed; data row 2 is the topic
        // tapped next.
        assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        tapRow(lv, 2);
        Activity list = AppRun.follow(topics);
        assertEquals("专题", TravelHomeTest.text(list, R.id.tv_title));
        assertEquals(List.of("拉萨朝圣七日游", "桂林山水三日游"), titles(list));
        // The route left out is the first hot route, so the list is filtered by topic rather than
        // showing every route.
        assertFalse(titles(list).contains("北京经典四日游"));
    }
}
