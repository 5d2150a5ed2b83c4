/*
 * Drives the apply-for-a-resource flow end to end under Robolectric, against the server that
 * AppRun starts once for the class. Each test first sets up resources, logins and joins with
 * direct API posts through AppRun and sibling test classes. It then clicks through the UI: detail,
 * apply form, success screen and the joined and created tabs of MyShareListActivity. The private
 * helpers turn a tab's fragment into its ListView and read a row's ShareInfo title past the header
 * rows. Server state is checked by posting to resource get and reading the Data map it returns.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.ShareListRespDto.ShareInfo;
import com.syrarel.yuetu.ui.MyShareListActivity;
import com.syrarel.yuetu.ui.ShareApplyActivity;
import com.syrarel.yuetu.ui.ShareApplySuccessActivity;
import com.syrarel.yuetu.ui.ShareMemberListActivity;
import com.syrarel.yuetu.ui.fragment.MyShareCreateFragment;
import com.syrarel.yuetu.ui.fragment.MyShareJoinFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Apply for a resource, then my resources joined and created (with their members). */
@RunWith(RobolectricTestRunner.class)
public class ShareApplyTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test; the tests' API posts and the screens they open both need this
        // server up.
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Clears any saved login, so each test's own loginAs or login call decides who is signed
        // in.
        LoginUserDao.removeLoginState();
    }

    /**
     * Filled by String.format in join: the joining user's ID goes in as cid, then their SessionId.
     */
    private static final String JOIN = "/api/resource/join?cid=%s&sessionid=%s";

    /**
     * Posts a join straight to the API for another user, with no UI, using count as PersonCount
     * and a fixed name, phone and time. Returns the parsed response map. The first test uses it so
     * that 我的房车 already has one member for 2 persons before any screen opens.
     */
    private static Map<String, Object> join(Map<String, Object> user, String id, int count) throws Exception {
        return AppRun.post(String.format(JOIN, user.get("ID"), user.get("SessionId")),
                "Id=" + id + "&PersonCount=" + count + "&Name=乙&Phone=13900000000&DateTime=2099-01-01 10:00:00");
    }

    /**
     * Returns null when the tab's fragment or its view is missing; otherwise unwraps the
     * PullToRefreshListView to the ListView, which holds header rows followed by ShareInfo rows.
     */
    private static ListView rows(MyShareListActivity mine, Class<?> tab) {
        View view = tab(mine, tab);
        return view == null ? null : ((PullToRefreshListView) view.findViewById(R.id.lv_share_list)).getRefreshableView();
    }

    /** The view of the given tab of 我的资源. */
    private static View tab(MyShareListActivity mine, Class<?> tab) {
        // Takes the first fragment in the support manager that is an instance of the requested tab
        // class; Fragment.getView is null until that fragment's view is created.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String title(ListView lv, int row) {
        // The row is counted from the first data item: with one header, row 0 reads position 1.
        // The cast fails with ClassCastException if that position holds no ShareInfo.
        return ((ShareInfo) lv.getItemAtPosition(lv.getHeaderViewsCount() + row)).getTitle();
    }

    @Test
    public void applyThenMyJoinedAndCreatedResourcesWithMembers() throws Exception {
        // The creator's resource gets PersonLimit 5, so an application for 2 persons fits. My own
        // resource, with limit 0, is joined by a third user for 2 persons, which the member screen
        // counts later.
        Map<String, Object> creator = AppRun.register("13900023001");
        String id = ShareListTest.create(creator, "单车出租", "39.9", "116.4", 5);
        Map<String, Object> me = EngagementListTest.loginAs("13900023002");
        String mine = ShareListTest.create(me, "我的房车", "39.9", "116.4", 0);
        join(AppRun.register("13900023003"), mine, 2);

        Activity detail = ShareListTest.tapRow(ShareListTest.openList(), "单车出租");
        // Lets the detail finish loading before its order button is tapped.
        AppRun.settle(2000);
        detail.findViewById(R.id.btn_order).performClick();
        Activity apply = AppRun.follow(detail);
        assertEquals(ShareApplyActivity.class, apply.getClass());
        apply.findViewById(R.id.ll_select_datetime).performClick();
        // The date picker is whichever showing dialog holds btn_confirm; confirming it fills
        // tv_datetime.
        Dialog date = ShareDetailTest.front(apply, R.id.btn_confirm);
        date.findViewById(R.id.btn_confirm).performClick();
        assertFalse(((TextView) apply.findViewById(R.id.tv_datetime)).getText().toString().isEmpty());
        ((EditText) apply.findViewById(R.id.ed_name)).setText("小李");
        ((EditText) apply.findViewById(R.id.ed_mobile_no)).setText("13900023002");
        // the screen takes one click a second (of real time)
        AppRun.settle(2000);
        // A single increase has to leave the person count at 2, as the server's member record
        // asserts below.
        apply.findViewById(R.id.btn_increase).performClick();
        AppRun.settle(2000);
        apply.findViewById(R.id.btn_confirm).performClick();
        Activity success = AppRun.follow(apply);
        assertEquals(ShareApplySuccessActivity.class, success.getClass());

        String get = "/api/resource/get?cid=" + creator.get("ID") + "&sessionid=" + creator.get("SessionId") + "&id=" + id;
        // Reads the resource as its creator. PersonCount comes back as a Double, hence 2.0 in the
        // check below.
        Map<?, ?> got = (Map<?, ?>) AppRun.post(get, "").get("Data");
        Map<?, ?> member = (Map<?, ?>) ((List<?>) got.get("Members")).get(0);
        assertEquals("小李", member.get("Name"));
        assertEquals(2.0, member.get("PersonCount"));
        // Only the shape of the time is checked, since the test keeps the picker's default value.
        assertTrue(((String) member.get("DateTime")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        success.findViewById(R.id.btn_my_resource).performClick();
        MyShareListActivity my = (MyShareListActivity) AppRun.follow(success);
        // The success screen opens my resources on the joined tab, whose first row is the resource
        // just applied for.
        assertTrue(((RadioButton) my.findViewById(R.id.rb_join)).isChecked());
        ListView joined = rows(my, MyShareJoinFragment.class);
        assertEquals("单车出租", title(joined, 0));

        my.findViewById(R.id.rb_self_create).performClick();
        // Switching to the created tab loads its list; the wait lets that load land before its
        // rows are read.
        AppRun.settle(1000);
        ListView created = rows(my, MyShareCreateFragment.class);
        assertEquals("我的房车", title(created, 0));
        // The adapter builds the first data row's view without a recycled view, and that row's
        // tv_view_members opens the member list.
        created.getAdapter().getView(created.getHeaderViewsCount(), null, created).findViewById(R.id.tv_view_members).performClick();
        Activity members = AppRun.follow(my);
        assertEquals(ShareMemberListActivity.class, members.getClass());
        // 2 is the PersonCount of the one join posted for 我的房车 at the start of the test.
        assertEquals("预约成员（2）", ((TextView) members.findViewById(R.id.tv_member_count_info)).getText().toString());

        // back on the resource's detail, which still offers btn_order: applying again is refused, the first kept
        members.finish();
        // Finishing the member list returns to my resources; finishing that too brings the earlier
        // detail back to the front.
        AppRun.follow(members).finish();
        assertEquals(detail, AppRun.follow(my));
        detail.findViewById(R.id.btn_order).performClick();
        apply = AppRun.follow(detail);
        apply.findViewById(R.id.btn_confirm).performClick();
        // The apply screen stays in front after confirm, because the server refuses the second
        // application.
        assertEquals(apply, AppRun.follow(apply));
        assertTrue(ShadowToast.showedToast("您已经预约了该资源"));
        // Still one member, so the refusal left the first application untouched.
        assertEquals(1, ((List<?>) ((Map<?, ?>) AppRun.post(get, "").get("Data")).get("Members")).size());
    }

    @Test
    public void aPullDownAfterMyOnlyResourceWasDeletedShowsTheEmptyState() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900023004");
        // The other user's title and my phone go to MemberListTest.myCreatedResources, which
        // returns my resources with the created tab showing my resource first.
        String mine = ShareListTest.create(me, "我的帐篷", "39.9", "116.4", 0);
        ShareListTest.create(AppRun.register("13900023005"), "钓鱼竿出借", "39.9", "116.4", 0);

        MyShareListActivity my = MemberListTest.myCreatedResources("钓鱼竿出借", "13900023004");
        assertEquals("我的帐篷", title(rows(my, MyShareCreateFragment.class), 0));

        // deleted on another device; the pulled-down list then shows no stale row
        AppRun.post("/api/resource/del?cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId") + "&id=" + mine, "");
        View tab = tab(my, MyShareCreateFragment.class);
        PullToRefreshListView view = (PullToRefreshListView) tab.findViewById(R.id.lv_share_list);
        // The pull-down fetches again; with no rows left, the fragment shows ll_no_data and hides
        // the list view itself.
        RoutesTest.pullDown(view);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
    }
}
