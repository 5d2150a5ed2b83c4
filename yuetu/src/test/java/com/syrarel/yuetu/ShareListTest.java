/*
 * Covers the resource list reached from the travel tab: ordering, the distance shown on a row, the
 * local cache, opening a detail and the creator's page. The static helpers here are reused by
 * other test classes. create posts a resource through the API as a given user and returns its id.
 * openList starts from the first-run screen and follows to ShareListActivity. list, titles and
 * tapRow read and click the rows. The ListView carries header rows, so the helpers either test
 * each item for ShareInfo or offset by getHeaderViewsCount.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dao.ShareInfoDao;
import com.syrarel.yuetu.responsedto.ShareListRespDto.ShareInfo;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.ShareDetailActivity;
import com.syrarel.yuetu.ui.ShareListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The resources from the travel tab's iv_share_thing, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShareListTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test; create and the screens all use this server.
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out, so loginAs alone picks the user.
        LoginUserDao.removeLoginState();
    }

    /** A user's resource, as an app sends it (a test's own setup call). */
    static String create(Map<String, Object> user, String title, String lat, String lng, int limit) throws Exception {
        Map<String, Object> r = AppRun.post("/api/resource/create?cid=" + user.get("ID") + "&sessionid=" + user.get("SessionId"),
                "Title=" + title + "&CountyCode=110105&CountyName=朝阳区&CityCode=110100&CityName=北京市&DetailAddress=" + title + "门口"
                        + "&Latitude=" + lat + "&Longitude=" + lng + "&PersonLimit=" + limit + "&Type=Public&Fee=50&Unit=元"
                        + "&Pictures=[\"appointment/r.jpg\"]&Description=[{\"content\":\"" + title + "介绍\",\"type\":1}]");
        // Converts the Id, whatever type the parsed map holds it as, into text for later URLs.
        return String.valueOf(((Map<?, ?>) r.get("Data")).get("Id"));
    }

    /** From the start: the travel tab's iv_share_thing. */
    static Activity openList() throws Exception {
        Activity main = StartTest.firstRun();
        StartTest.tab(main, 2).getView().findViewById(R.id.iv_share_thing).performClick();
        Activity list = AppRun.follow(main);
        assertEquals(ShareListActivity.class, list.getClass());
        // Lets the list's first load land before callers read rows.
        AppRun.settle(1500);
        return list;
    }

    static ListView list(Activity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.lv_date_share)).getRefreshableView();
    }

    static List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Only ShareInfo items count, so header and footer positions drop out and index 0 is
            // the first resource.
            if (lv.getItemAtPosition(i) instanceof ShareInfo) {
                titles.add(((ShareInfo) lv.getItemAtPosition(i)).getTitle());
            }
        }
        return titles;
    }

    /** Taps the row of that title and follows to the detail. */
    static Activity tapRow(Activity list, String title) {
        ListView lv = list(list);
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getItemAtPosition(i) instanceof ShareInfo && ((ShareInfo) lv.getItemAtPosition(i)).getTitle().equals(title)) {
                // Clicks with a null view. If no title matches, nothing is clicked and the
                // ShareDetailActivity check below fails.
                lv.performItemClick(null, i, i);
            }
        }
        Activity detail = AppRun.follow(list);
        assertEquals(ShareDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void newestFirstWithDistanceCachedAndRowOpensDetail() throws Exception {
        Map<String, Object> creator = AppRun.register("13900022701");
        create(creator, "自驾车出租", "39.90", "116.40", 0);
        create(creator, "民宿空房", "39.99", "116.40", 4);
        Map<String, Object> me = EngagementListTest.loginAs("13900022702");
        // My position equals the first resource's. The second lies 0.09 degrees of latitude north,
        // about 111 km × 0.09 ≈ 10 km, the distance shown on the top row.
        EngagementListTest.position(39.90, 116.40);
        Activity list = openList();
        ListView lv = list(list);
        List<String> titles = titles(lv);
        // The later-created 民宿空房 comes first, so the newest resource is on top.
        assertEquals("民宿空房", titles.get(0));
        assertEquals("自驾车出租", titles.get(1));
        int row = lv.getHeaderViewsCount();
        TextView address = (TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_address);
        // The row shows county·city, followed by the distance in km.
        assertEquals("朝阳区·北京市(10km)", address.getText().toString());
        // The local cache for my CustomerID holds as many entries as the list shows.
        assertEquals(titles.size(), ShareInfoDao.getInstance().getAllShareDtoList((String) me.get("CustomerID")).size());

        Activity detail = tapRow(list, "民宿空房");
        assertEquals("民宿空房", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // On the detail, tv_address shows the county and tv_address_detail shows the city.
        assertEquals("朝阳区", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("北京市", ((TextView) detail.findViewById(R.id.tv_address_detail)).getText().toString());
    }

    @Test
    public void theCreatorsPageListsTheirResources() throws Exception {
        Map<String, Object> creator = AppRun.register("13900023101");
        create(creator, "露营装备", "39.9", "116.4", 0);
        create(creator, "烧烤架", "39.9", "116.4", 0);
        EngagementListTest.loginAs("13900023102");
        Activity list = openList();
        ListView lv = list(list);
        // Tapping the creator's image on the first row opens their personal page.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.iv_create_img).performClick();
        Activity person = AppRun.follow(list);
        assertEquals(PersonCenterActivity.class, person.getClass());
        ((ViewPager) person.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppRun.settle(1500);
        // The count matches the two resources created above.
        assertEquals("(2)", ((TextView) person.findViewById(R.id.tv_share_count)).getText().toString());
        XRecyclerView shares = (XRecyclerView) person.findViewById(R.id.lv_person_share);
        // Only a lower bound is asserted, because the adapter's count may include rows beyond the
        // resources.
        assertTrue(shares.getAdapter().getItemCount() >= 2);
    }
}
