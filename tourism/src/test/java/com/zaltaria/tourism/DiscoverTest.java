/*
 * Drives the shop tab, the discover tab, the topic page, the city choice and the search under
 * Robolectric with native graphics, against a local server started once per class. Titles and ids
 * the tests don't publish themselves come from the server's existing data. Each test launches from
 * the splash screen and switches tabs on MainActivity. Lists are read either from a RecyclerView
 * adapter's private mData or by building each AbsListView row through its adapter, and tap, tapRow
 * and tapBanner fire the clicks a user would make, after which AppRun.follow gives the screen
 * started next.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.CountryActivity;
import com.zaltaria.tourism.components.activitys.PersonMomentActivity2;
import com.zaltaria.tourism.components.activitys.RecommendDetailActivity;
import com.zaltaria.tourism.components.activitys.RecommendDetailWebActivity;
import com.zaltaria.tourism.components.activitys.SearchActivity;
import com.zaltaria.tourism.components.activitys.SearchMoreActivity;
import com.zaltaria.tourism.components.activitys.ShopActivity;
import com.zaltaria.tourism.components.activitys.TravelDetailActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.views.ImageBanner;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The shop tab, the topic page, the discover tab, its country or city and the search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HomeFeedTest.Me.class)
public class DiscoverTest {

    @BeforeClass
    public static void server() {
        // Starts the server once before any test of the class.
        AppRun.startServer();
    }

    @Before
    public void grant() {
        // Robolectric's grant makes the app's checks for location and external-storage reads
        // succeed before each test, so no permission request interrupts a screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void shopListsItsItemsAndBannersWhichOpenTheirPages() {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        // The shop's grid sits behind the tab with the item_message id.
        openTab(main, R.id.item_message);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The items load asynchronously, so the test waits until all four are in the adapter
        // before comparing titles.
        CoinTest.waitFor(() -> titles(grid).size() == 4);
        assertEquals(List.of("西湖十景一日游", "灵隐寺与飞来峰", "故宫半日路线", "天坛祈年殿"), titles(grid));

        // a banner of type 11 opens its link, another its item
        ImageBanner banner = find(grid, ImageBanner.class);
        // The first banner leaves the app with an ACTION_VIEW intent, so it is read from the
        // started-activity queue instead of through follow.
        tapBanner(banner, 0);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://travelshare.example/activity/spring", link.getDataString());
        tapBanner(banner, 1);
        Activity article = AppRun.follow(main);
        assertEquals(RecommendDetailWebActivity.class, article.getClass());
        assertEquals("90001", article.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        HomeFeedTest.back(article);

        // Index 1 counts from the first item after any header, as tap computes the adapter
        // position.
        tap(grid, 1);
        Activity item = AppRun.follow(main);
        assertEquals(RecommendDetailWebActivity.class, item.getClass());
        assertEquals("90003", item.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        HomeFeedTest.back(item);

        // all of the shop is on its first page
        pullUp(main.findViewById(R.id.discover_customer_refresh), grid);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.no_more_data)));
        assertEquals(4, titles(grid).size());
    }

    @Test
    public void discoverShowsTheTopicsAndWhatUsersPublishedAndATopicPageSwitchesTopics() {
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "虎跑梦泉", "泉水煮茶");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        openTab(main, R.id.item_discover);
        RecyclerView grid = main.findViewById(R.id.discover_customer_recycler);
        // Topics come first in the discover grid, followed by what users published, so the newly
        // published title is the third entry.
        CoinTest.waitFor(() -> titles(grid).size() > 2);
        assertEquals("选择城市", ((TextView) main.findViewById(R.id.tv_discover_country)).getText().toString());
        assertEquals(List.of("江南水乡", "帝都古迹", "虎跑梦泉"), titles(grid).subList(0, 3));

        tap(grid, 2);
        Activity detail = AppRun.follow(main);
        assertEquals(RecommendDetailActivity.class, detail.getClass());
        assertEquals(id, detail.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        HomeFeedTest.back(detail);

        // the topic page lists the topic's items; its title switches to another topic
        tap(grid, 0);
        // A topic opens ShopActivity listing only that topic's items.
        Activity topic = AppRun.follow(main);
        assertEquals(ShopActivity.class, topic.getClass());
        RecyclerView items = topic.findViewById(R.id.recycler_view);
        CoinTest.waitFor(() -> titles(items).size() == 2);
        assertEquals(List.of("西湖十景一日游", "灵隐寺与飞来峰"), titles(items));
        TextView title = topic.findViewById(R.id.tv_topic_title);
        assertEquals("江南水乡", title.getText().toString());
        title.performClick();
        // Tapping the topic title opens a popup of topics; picking the second reloads the items
        // and retitles the page.
        RecyclerView topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_topic_recommend);
        AppRun.settle(300);
        tap(topics, 1);
        CoinTest.waitFor(() -> titles(items).contains("天坛祈年殿"));
        assertEquals(List.of("故宫半日路线", "天坛祈年殿"), titles(items));
        assertEquals("帝都古迹", title.getText().toString());
    }

    @Test
    public void aChosenCityComesBackToDiscoverWhichListsWhatIsThereAndKeepsIt() {
        String id = HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "九溪烟树", "");
        // Published at coordinates far from where HomeFeedTest.publish places items, so the city
        // filter must leave it out.
        publishAt(HomeFeedTest.Me.newUser(), "慕田峪长城", "40.4319", "116.5704");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        openTab(main, R.id.item_discover);
        RecyclerView grid = main.findViewById(R.id.discover_customer_recycler);
        CoinTest.waitFor(() -> titles(grid).size() > 2);

        chooseCountry(main, "杭州");
        CoinTest.waitFor(() -> titles(grid).contains("九溪烟树"));
        // the topics with an item there, then what users published there, newest first
        List<String> there = titles(grid);
        // After choosing the city, its topic comes first, then what users published there; titles
        // from elsewhere are absent.
        assertEquals(List.of("江南水乡", "九溪烟树"), there.subList(0, 2));
        assertTrue(!there.contains("慕田峪长城") && !there.contains("帝都古迹"));
        TextView label = main.findViewById(R.id.tv_discover_country);
        assertEquals("杭州", label.getText().toString());

        // kept while the user visits another tab
        openTab(main, R.id.item_yuetu);
        openTab(main, R.id.item_discover);
        AppRun.settle(500);
        assertEquals("杭州", label.getText().toString());
        assertTrue(titles(grid).contains("九溪烟树"));
        tap(grid, 1);
        assertEquals(id, AppRun.follow(main).getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
    }

    @Test
    public void aCountryWithNothingThereListsNothing() {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        openTab(main, R.id.item_discover);
        RecyclerView grid = main.findViewById(R.id.discover_customer_recycler);
        CoinTest.waitFor(() -> titles(grid).size() > 2);
        chooseCountry(main, "日本");
        // A country with no items empties the grid while still showing its name on the label.
        CoinTest.waitFor(() -> titles(grid).isEmpty());
        assertEquals("日本", ((TextView) main.findViewById(R.id.tv_discover_country)).getText().toString());
    }

    @Test
    public void searchFindsUsersRecommendationsCommoditiesAndLinesAndMoreOfOneKind() throws Exception {
        List<String> ids = new ArrayList<>();
        // Three recommendations sharing a prefix are published in order, so newest first puts the
        // last one first in the results.
        for (String title : new String[]{"灵隐晨钟", "灵隐暮鼓", "灵隐茶园"}) {
            ids.add(HomeFeedTest.publish(HomeFeedTest.Me.newUser(), title, ""));
        }
        Map<String, String> merchant = HomeFeedTest.Me.newUser();
        CommodityTest.approveMerchant(merchant.get("ID"), merchant.get("SessionId"));
        String commodity = CommodityTest.publish(merchant, "灵隐素斋");
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        openTab(main, R.id.item_discover);
        main.findViewById(R.id.ll_discover_search).performClick();
        Activity search = AppRun.follow(main);
        assertEquals(SearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.search_input);
        AbsListView results = search.findViewById(R.id.lv_search);

        input.setText("没有这个地方");
        // A search with no match leaves the adapter empty after a one-second settle.
        AppRun.settle(1000);
        assertEquals(0, results.getAdapter().getCount());

        Map<String, String> traveller = HomeFeedTest.Me.newUser();
        input.setText(traveller.get("Name"));
        // A user search shows a section header row followed by the user's row, so the user sits at
        // position 1.
        CoinTest.waitFor(() -> rows(results).contains("好友"));
        assertEquals(List.of("好友", traveller.get("Name")), rows(results));
        tapRow(results, 1);
        Activity person = AppRun.follow(search);
        assertEquals(PersonMomentActivity2.class, person.getClass());
        assertTrue(person.getIntent().getExtras().toString().contains(traveller.get("ID")));
        HomeFeedTest.back(person);

        input.setText("灵隐");
        CoinTest.waitFor(() -> rows(results).contains("线路"));
        // Sections appear in order with a header row each: recommendations newest first with a
        // show-more row at position 4, then the commodity at 6 and the line at 8.
        assertEquals(List.of("推荐", "灵隐茶园", "灵隐暮鼓", "灵隐晨钟", "查看更多", "商品", "灵隐素斋", "线路", "西湖灵隐二日游"), rows(results));

        tapRow(results, 1);
        Activity detail = AppRun.follow(search);
        assertEquals(RecommendDetailActivity.class, detail.getClass());
        assertEquals(ids.get(2), detail.getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
        HomeFeedTest.back(detail);

        tapRow(results, 6);
        Activity goods = AppRun.follow(search);
        assertEquals(commodity, goods.getIntent().getStringExtra(CommodityDetailActivity.PARAM_COMMODITY_ID));
        HomeFeedTest.back(goods);

        tapRow(results, 8);
        Activity line = AppRun.follow(search);
        assertEquals(TravelDetailActivity.class, line.getClass());
        assertEquals("601", line.getIntent().getStringExtra(TravelDetailActivity.PARAM_ID));
        HomeFeedTest.back(line);

        tapRow(results, 4);
        // The show-more row opens a page listing every matching recommendation, including the
        // older server item, which comes last.
        Activity more = AppRun.follow(search);
        assertEquals(SearchMoreActivity.class, more.getClass());
        AbsListView all = more.findViewById(R.id.lv_search);
        CoinTest.waitFor(() -> rows(all).contains("灵隐寺与飞来峰"));
        List<String> found = rows(all);
        assertEquals(List.of("推荐", "灵隐茶园", "灵隐暮鼓", "灵隐晨钟"), found.subList(0, 4));
        assertEquals("灵隐寺与飞来峰", found.get(found.size() - 1));
        tapRow(all, found.size() - 1);
        assertEquals("90003", AppRun.follow(more).getIntent().getStringExtra(RecommendDetailActivity.PARAMS_RESOURCE_ID));
    }

    @Test
    public void enterInTheSearchFieldSearchesAndItsIndicatorCloses() throws Exception {
        MainActivity main = (MainActivity) AppRun.launch(SplashoActivity.class);
        openTab(main, R.id.item_discover);
        main.findViewById(R.id.ll_discover_search).performClick();
        Activity search = AppRun.follow(main);
        EditText input = search.findViewById(R.id.search_input);
        input.setText("灵隐");
        AppRun.settle(1000);
        // one press of Enter: a key down and a key up
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRun.settle(1000);
        // After the search completes, no progress indicator is still showing among the dialogs
        // shown so far.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressIndicator && dialog.isShowing());
        }
    }

    // ---------------------------------------------------------------- helpers

    static void openTab(MainActivity main, int tab) {
        // Each tab switch settles for 500 ms, giving its content time to load.
        main.findViewById(tab).performClick();
        AppRun.settle(500);
    }

    /** A recommendation published at a place (HomeFeedTest.publish puts all at one place in Hangzhou). */
    static String publishAt(Map<String, String> creator, String title, String lat, String lng) {
        // Title, latitude and longitude go into the JSON unescaped, so none may hold a double
        // quote; the title also serves as the address.
        String json = "{\"Title\":\"" + title + "\",\"Type\":\"Public\",\"Pictures\":[\"" + AppRun.server.settings().get("tourism.host")
                + "/files/plain.png\"],\"Address\":\"" + title + "\",\"Latitude\":\"" + lat + "\",\"Longitude\":\"" + lng + "\"}";
        try {
            // The Data field is the new recommendation's id; checked exceptions are wrapped so
            // callers need no throws clause.
            return (String) AppRun.post("/api/resource/create?sessionid=" + creator.get("SessionId") + "&cid=" + creator.get("ID"), json).get("Data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the country label, then the country or city among the hot ones of the list. */
    static void chooseCountry(MainActivity main, String name) {
        // Waits for at least four hot entries, then builds each cell through the adapter and taps
        // every one whose view holds the name.
        main.findViewById(R.id.ll_discover_country).performClick();
        Activity countries = AppRun.follow(main);
        assertEquals(CountryActivity.class, countries.getClass());
        AbsListView hot = countries.findViewById(R.id.country_header_grid);
        CoinTest.waitFor(() -> hot.getAdapter().getCount() >= 4);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            View cell = hot.getAdapter().getView(i, null, hot);
            if (PublishTest.withText(cell, name) != null) {
                hot.performItemClick(cell, i, i);
            }
        }
        // A valid choice finishes the country list and returns to main; if no cell matched, this
        // assertion fails.
        assertEquals(main, AppRun.follow(countries));
    }

    /** The titles of a grid's items, as its adapter holds them. */
    static List<String> titles(RecyclerView grid) {
        // Reads the adapter's private mData list through reflection, so header rows are never
        // counted; each item is a map read by its Title key.
        List<String> titles = new ArrayList<>();
        for (Map<?, ?> item : (List<Map<?, ?>>) ReflectionHelpers.getField(grid.getAdapter(), "mData")) {
            titles.add((String) item.get("Title"));
        }
        return titles;
    }

    /** The user's tap on the index-th item of a grid (after its header, if it has one). */
    static void tap(RecyclerView grid, int index) {
        // Skips any header rows: for an adapter of 5 positions holding 4 titles, index 1 becomes
        // position 1 + 5 - 4 = 2.
        int position = index + grid.getAdapter().getItemCount() - titles(grid).size();
        grid.scrollToPosition(position);
        AppRun.settle(300);
        // The scroll and settle make the holder exist; without it findViewHolderForAdapterPosition
        // returns null and the click throws.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds each row fresh with a null convertView and records its first visible non-empty text,
     * so section headers appear as rows too.
     */
    static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Depth-first over the tree, returning null when no visible TextView has text.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Passes the position as the item id too, matching how chooseCountry taps hot cells.
     */
    static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The page of the banner shown at a position, tapped. */
    static void tapBanner(ImageBanner banner, int position) {
        // Jumps the pager to the position without animation, then clicks the child whose private
        // layout position field matches, since the child order need not follow the adapter order.
        ViewPager pager = find(banner, ViewPager.class);
        pager.setCurrentItem(position, false);
        AppRun.settle(300);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ((Integer) ReflectionHelpers.getField(page.getLayoutParams(), "position") == position) {
                page.performClick();
                return;
            }
        }
        // Reached when the pager holds no child at that position, for example beyond its offscreen
        // limit.
        throw new AssertionError("no banner page " + position);
    }

    /**
     * Depth-first, checking the view itself before its children, and returning the first match or
     * null.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's drag up at the end of a grid, which loads the next page. */
    static void pullUp(View layout, RecyclerView grid) {
        // Scrolls to the last item so the drag triggers a load, then settles 1.5 s for the request
        // to finish.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppRun.settle(300);
        AppRun.dragUp(layout);
        AppRun.settle(1500);
    }
}
