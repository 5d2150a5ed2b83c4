/*
 * Robolectric tests that set up users and data on the server through AppRun.register and
 * AppRun.post, then drive the app by clicking views and following each started activity with
 * AppRun.follow. The first test joins an engagement as a second user and checks the engagement
 * detail's member list and its tap through to the person center. The second test joins the
 * creator's resource as a second user, then reaches the creator's member list through 我的资源 and
 * checks each column of the row. The server is started once for the class, and each test begins
 * logged out. myCreatedResources is a static helper that needs a logged-in user and another user's
 * listed resource.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.MemberListActivity;
import com.syrarel.yuetu.ui.MyShareListActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.ShareApplySuccessActivity;
import com.syrarel.yuetu.ui.ShareMemberListActivity;
import com.syrarel.yuetu.ui.fragment.MyShareCreateFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The participants of an engagement or a resource; a tap opens that person. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

    /**
     * Runs once for the class, before any test posts data or opens a screen.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Clears any login state left by an earlier test, so each test logs in on its own.
     */
    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    /** Applies for another's resource as the logged-in user, then opens 我的资源 on the created tab. */
    static MyShareListActivity myCreatedResources(String otherTitle, String mobile) throws Exception {
        // Waits after opening the detail so it has loaded before its order button is pressed.
        Activity detail = ShareListTest.tapRow(ShareListTest.openList(), otherTitle);
        AppRun.settle(2000);
        detail.findViewById(R.id.btn_order).performClick();
        Activity apply = AppRun.follow(detail);
        apply.findViewById(R.id.ll_select_datetime).performClick();
        // Selecting a date shows a view with its own btn_confirm; ShareDetailTest.front finds that
        // view so its button is pressed rather than the form's own btn_confirm, which is pressed
        // later to submit.
        ShareDetailTest.front(apply, R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        ((EditText) apply.findViewById(R.id.ed_name)).setText("小李");
        ((EditText) apply.findViewById(R.id.ed_mobile_no)).setText(mobile);
        // Lets pending work run before the form is submitted.
        AppRun.settle(2000);
        apply.findViewById(R.id.btn_confirm).performClick();
        Activity success = AppRun.follow(apply);
        // A successful application must land on the success screen, whose 我的资源 button leads to the
        // user's resource list.
        assertEquals(ShareApplySuccessActivity.class, success.getClass());
        success.findViewById(R.id.btn_my_resource).performClick();
        MyShareListActivity my = (MyShareListActivity) AppRun.follow(success);
        // Switches to the created tab and waits; the caller reads that tab's fragment list
        // directly.
        my.findViewById(R.id.rb_self_create).performClick();
        AppRun.settle(1000);
        return my;
    }

    /**
     * The person center must show the nickname that the server holds under "Name" for the tapped
     * member.
     */
    private static void assertPerson(Activity person, Map<String, Object> user) {
        assertEquals(PersonCenterActivity.class, person.getClass());
        assertEquals(user.get("Name"), ((TextView) person.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void engagementMembersFromTheDetailOpenThePerson() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900024001");
        String id = EngagementListTest.create(me, "爬香山", "39.99", "116.19", 0);
        Map<String, Object> member = AppRun.register("13900024002");
        // The second user joins with its own cid and session id, so the creator's engagement has
        // exactly one member row.
        AppRun.post("/api/appointment/join?cid=" + member.get("ID") + "&sessionid=" + member.get("SessionId"),
                "Id=" + id + "&PersonCount=2&Name=小赵&Phone=13900024002");

        Activity main = StartTest.firstRun();
        Activity detail = EngagementListTest.openRow(main, "爬香山");
        detail.findViewById(R.id.ll_member_imgs).performClick();
        Activity members = AppRun.follow(detail);
        assertEquals(MemberListActivity.class, members.getClass());
        ListView rows = (ListView) members.findViewById(R.id.lv_members);
        // The row is rendered through the adapter with a null convertView, so its text can be read
        // without laying out the list.
        assertEquals(1, rows.getCount());
        assertEquals(member.get("Name"), ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_user_name)).getText().toString());
        // A null view is enough for the item click; only position 0 matters.
        rows.performItemClick(null, 0, 0);
        assertPerson(AppRun.follow(members), member);
    }

    @Test
    public void theCreatorSeesPhoneCountAndDateOfEachParticipant() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900024003");
        String mine = ShareListTest.create(me, "皮划艇出租", "39.9", "116.4", 0);
        Map<String, Object> member = AppRun.register("13900024004");
        // The PersonCount of 3 shows in both the header count and the row, and the DateTime
        // 2099-02-03 09:30:00 shows as 2099年02月03日 09:30.
        AppRun.post("/api/resource/join?cid=" + member.get("ID") + "&sessionid=" + member.get("SessionId"),
                "Id=" + mine + "&PersonCount=3&Name=小孙&Phone=13900024004&DateTime=2099-02-03 09:30:00");
        // Another user's resource gives myCreatedResources something to apply for, and the
        // creator's own number is passed as the contact phone.
        ShareListTest.create(AppRun.register("13900024005"), "露营装备出借", "39.9", "116.4", 0);

        // my resources open after applying for another's
        MyShareListActivity my = myCreatedResources("露营装备出借", "13900024003");
        // The loop keeps the last MyShareCreateFragment it finds; if none is found, created stays
        // null and the next line fails.
        ListView created = null;
        for (Fragment f : my.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyShareCreateFragment) {
                created = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_share_list)).getRefreshableView();
            }
        }
        // The first data row sits at index getHeaderViewsCount, after the pull-to-refresh list's
        // headers; its tv_view_members opens the member list.
        created.getAdapter().getView(created.getHeaderViewsCount(), null, created).findViewById(R.id.tv_view_members).performClick();

        Activity members = AppRun.follow(my);
        assertEquals(ShareMemberListActivity.class, members.getClass());
        // The count comes from the member's PersonCount (3), while the list itself has one row.
        assertEquals("预约成员（3）", ((TextView) members.findViewById(R.id.tv_member_count_info)).getText().toString());
        ListView rows = (ListView) members.findViewById(R.id.lv_member_list);
        assertEquals(1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(member.get("Name"), ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("小孙", ((TextView) row.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals("13900024004", ((TextView) row.findViewById(R.id.tv_mobile_no)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_member_num)).getText().toString());
        assertEquals("2099年02月03日 09:30", ((TextView) row.findViewById(R.id.tv_date_time)).getText().toString());
        // Tapping the member's avatar also opens that member's person center.
        row.findViewById(R.id.iv_user_image).performClick();
        assertPerson(AppRun.follow(members), member);
    }
}
