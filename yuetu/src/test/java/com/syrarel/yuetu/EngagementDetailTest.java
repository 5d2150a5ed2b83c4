/*
 * Tests the engagement detail screen. The data is set up straight on the server through
 * EngagementListTest.create, GroupChatTest and plain API posts, and then the UI is driven from the
 * home tab. main holds the home activity that tapRow opens rows from, and get reads an engagement
 * back from the server to check what was stored. front finds the newest showing dialog that holds
 * a given view, and share opens the detail's share menu with it. The tests cover favouriting,
 * chat, the creator's page, signing up and joining a group, delete and report, a rotation, and
 * sending the engagement to a group.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.AddressPoiActivity;
import com.syrarel.yuetu.ui.EngagementApplyActivity;
import com.syrarel.yuetu.ui.EngagementApplySuccessActivity;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.MemberListActivity;
import com.syrarel.yuetu.ui.PersonCenterActivity;
import com.syrarel.yuetu.ui.SplashScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** An engagement's detail, signing up, a person's engagements, share/delete/report, cards to a group. */
@RunWith(RobolectricTestRunner.class)
public class EngagementDetailTest {
    /**
     * Set by openDetail or by launching SplashScreenActivity; tapRow needs it set and uses it to
     * open rows again after going back.
     */
    private Activity main;

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    /** From the start, the home tab's row of that title. */
    private Activity openDetail(String title) throws Exception {
        main = StartTest.firstRun();
        return tapRow(title);
    }

    private Activity tapRow(String title) throws Exception {
        return EngagementListTest.openRow(main, title);
    }

    private static Map<?, ?> get(Map<String, Object> user, String id) throws Exception {
        // Fetches one engagement by id with the user's session; after a delete, the response's
        // Success is false.
        return AppRun.post("/api/appointment/get?cid=" + user.get("ID") + "&sessionid=" + user.get("SessionId") + "&id=" + id, "");
    }

    @Test
    public void favouriteAndChatWithTheCreator() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002301");
        EngagementListTest.create(creator, "登长城", "40.35", "116.0", 0);
        EngagementListTest.loginAs("13900002302");
        Activity detail = openDetail("登长城");
        // The first content block is expected to read "一起去" followed by the title given at
        // creation.
        assertEquals("一起去登长城", ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_engagement_detail_content)).getChildAt(0).findViewById(R.id.tv_text)).getText().toString());

        View praise = detail.findViewById(R.id.iv_praise);
        praise.performClick();
        AppRun.settle(1500);
        // Favouriting puts an Integer in the praise view's tag; after reopening it is positive,
        // and unfavouriting clears it to null.
        assertTrue(praise.getTag() instanceof Integer);
        detail.onBackPressed();
        // Going back from the detail returns to the same home activity, so tapRow can open the row
        // again.
        assertEquals(main, AppRun.follow(detail));
        detail = tapRow("登长城");
        praise = detail.findViewById(R.id.iv_praise);
        assertTrue((Integer) praise.getTag() > 0);
        praise.performClick();
        AppRun.settle(1500);
        assertNull(praise.getTag());

        AppRun.settle(2000);
        detail.findViewById(R.id.iv_send_msg).performClick();
        Activity chat = AppRun.follow(detail);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat opens with the creator's CustomerID as the peer.
        assertEquals(creator.get("CustomerID"), chat.getIntent().getStringExtra("extraUserId"));
        chat.finish();
        AppRun.follow(chat);

        AppRun.settle(2000);
        detail.findViewById(R.id.tv_engagement_place).performClick();
        Activity place = AppRun.follow(detail);
        assertEquals(AddressPoiActivity.class, place.getClass());
        // The engagement's place opens the POI screen with the place's id in param_poiid.
        assertEquals("B000A8UIN8", place.getIntent().getStringExtra("param_poiid"));

    }

    @Test
    public void theCreatorsPageListsTheirEngagements() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002311");
        EngagementListTest.create(creator, "游后海", "39.94", "116.38", 0);
        EngagementListTest.loginAs("13900002312");
        Activity detail = openDetail("游后海");
        detail.findViewById(R.id.iv_head_img).performClick();
        Activity person = AppRun.follow(detail);
        assertEquals(PersonCenterActivity.class, person.getClass());
        ((ViewPager) person.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRun.settle(1500);
        // Page 1 of the pager lists the person's engagements, and its count label shows the one
        // this creator made.
        assertEquals("(1)", ((TextView) person.findViewById(R.id.tv_engagement_count)).getText().toString());
        XRecyclerView list = (XRecyclerView) person.findViewById(R.id.lv_person_engagement);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void signUpJoinsTheTribeAndTheCreatorSeesTheMember() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002303");
        String id = EngagementListTest.create(creator, "游颐和园", "39.99", "116.27", 3);
        long tid = GroupChatTest.tribe(creator, "群");
        // The engagement is bound to a new group, so signing up should add the member to that
        // group.
        GroupChatTest.bind(creator, id, tid);
        // the app ran as the creator first: I join after an account switch in the same process
        EngagementListTest.login(creator);
        StartTest.firstRun();
        Map<String, Object> me = EngagementListTest.loginAs("13900002304");
        // Launching from the splash screen gives a fresh home activity for the new user, which
        // tapRow then uses.
        main = AppRun.launch(SplashScreenActivity.class);
        Activity detail = tapRow("游颐和园");
        detail.findViewById(R.id.tv_sign_up).performClick();
        Activity apply = AppRun.follow(detail);
        assertEquals(EngagementApplyActivity.class, apply.getClass());
        ((EditText) apply.findViewById(R.id.ed_name)).setText("小王");
        ((EditText) apply.findViewById(R.id.ed_mobile_no)).setText("13900002304");
        // One tap raises the party size to the 2 that the server is expected to store as
        // PersonCount.
        apply.findViewById(R.id.btn_increase).performClick();
        AppRun.settle(2000);
        apply.findViewById(R.id.btn_confirm).performClick();
        Activity success = AppRun.follow(apply);
        assertEquals(EngagementApplySuccessActivity.class, success.getClass());

        List<Map<String, Object>> members = (List<Map<String, Object>>) ((Map<?, ?>) get(creator, id).get("Data")).get("Members");
        assertEquals(1, members.size());
        assertEquals("小王", members.get(0).get("Name"));
        assertEquals("2", members.get(0).get("PersonCount"));
        boolean inTribe = false;
        for (YWTribeMember m : YWAPI.TRIBES.get(tid).getMembers()) {
            // The or-assignment keeps the flag true once any member's id matches mine.
            inTribe |= m.getUserId().equals(me.get("CustomerID"));
        }
        assertTrue(inTribe);

        success.finish();
        assertEquals(detail, AppRun.follow(success));
        detail.onBackPressed();
        assertEquals(main, AppRun.follow(detail));
        detail = tapRow("游颐和园");
        assertFalse(detail.findViewById(R.id.tv_sign_up).isEnabled());
        detail.findViewById(R.id.ll_member_imgs).performClick();
        assertEquals(MemberListActivity.class, AppRun.follow(detail).getClass());

        // the creator, on their device, sees the new member
        EngagementListTest.login(creator);
        main = AppRun.launch(SplashScreenActivity.class);
        detail = tapRow("游颐和园");
        // Back on the creator's account, the detail shows one member image, and the member text
        // contains the party size of 2.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_member_imgs)).getChildCount());
        assertTrue(((TextView) detail.findViewById(R.id.tv_engagement_member)).getText().toString().contains("2"));
    }

    /** The dialog in front: the last one shown that holds that view. */
    private static Dialog front(Activity activity, int viewId) {
        // Lets a dialog that was just requested appear before the fragments are searched.
        AppRun.settle(300);
        Dialog front = null;
        // Fragments are visited in order and every match replaces the previous one, so the last
        // match wins; the result is null when no showing dialog holds the view.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing() && d.findViewById(viewId) != null) {
                front = d;
            }
        }
        return front;
    }

    /** The detail's share dialog. */
    private static Dialog share(Activity detail) {
        // Waits before tapping share so the detail has loaded.
        AppRun.settle(1200);
        detail.findViewById(R.id.iv_share).performClick();
        // The share menu is the dialog that holds tv_share_yuetu.
        return front(detail, R.id.tv_share_yuetu);
    }

    @Test
    public void creatorDeletesThroughTheConfirm() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900002305");
        String id = EngagementListTest.create(me, "看升旗", "39.90", "116.39", 0);
        Activity detail = openDetail("看升旗");
        Dialog share = share(detail);
        // For the creator the menu hides report and offers delete; for anyone else it is the other
        // way round, as the report test checks.
        assertEquals(View.GONE, share.findViewById(R.id.iv_report).getVisibility());
        share.findViewById(R.id.iv_delete).performClick();
        front(detail, R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        // Confirming the delete closes the detail and returns to MainActivity, whose home list no
        // longer has the title.
        assertEquals(MainActivity.class, AppRun.follow(detail).getClass());
        assertFalse(EngagementListTest.titles(EngagementListTest.list(StartTest.tab(main, 0))).contains("看升旗"));
        assertEquals(false, get(me, id).get("Success"));
    }

    @Test
    public void theShareMenuStaysWhenTheScreenIsRotated() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900002310");
        EngagementListTest.create(me, "划北海", "39.92", "116.38", 0);
        Activity detail = openDetail("划北海");
        share(detail);
        // a rotation: the screen and its menu are built again from the state they saved
        detail.recreate();
        AppRun.settle(300);
        // After the rebuild the newest dialog is the creator's menu again, with delete still
        // visible.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void othersReportAndSendTheCardToAGroupThatOpensTheDetail() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002306");
        EngagementListTest.create(creator, "逛南锣鼓巷", "39.94", "116.40", 0);
        Map<String, Object> me = EngagementListTest.loginAs("13900002307");
        // Makes a group with me as a member, so there is a first group to send the card to.
        GroupChatTest.tribe(me, "群", me);
        Activity detail = openDetail("逛南锣鼓巷");
        Dialog share = share(detail);
        assertEquals(View.GONE, share.findViewById(R.id.iv_delete).getVisibility());
        share.findViewById(R.id.iv_report).performClick();
        // Picks the first report reason in the dialog that appears after report is tapped.
        front(detail, R.id.tv_report_1).findViewById(R.id.tv_report_1).performClick();
        AppRun.settle(1500);
        assertTrue(ShadowToast.showedToast("举报成功，我们会尽快处理"));

        share = share(detail);
        share.findViewById(R.id.tv_share_yuetu).performClick();
        Activity chat = ShareDetailTest.sendToFirstGroup(detail);
        ListView messages = ChatTest.first(chat.getWindow().getDecorView(), ListView.class, null);
        // The list is expected to hold two messages, and the engagement card is at position 1.
        assertEquals(2, messages.getAdapter().getCount());
        // Builds the card's row view from the adapter and clicks it, which opens the engagement's
        // detail.
        messages.getAdapter().getView(1, null, messages).performClick();
        Activity opened = AppRun.follow(chat);
        assertEquals(EngagementDetailActivity.class, opened.getClass());
        assertEquals("逛南锣鼓巷", ((TextView) opened.findViewById(R.id.tv_engagement_title)).getText().toString());
    }

    @Test
    public void signingUpAgainAfterALoginOnTheDetailIsRefused() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002308");
        String id = EngagementListTest.create(creator, "游景山", "39.92", "116.39", 0);
        TourFeedTest.postTour(creator, "景山看日出");
        Map<String, Object> me = AppRun.register("13900002309");
        // signed up earlier (the test's own setup call); logged out, the creator's page in the feed leads to the detail
        AppRun.post("/api/appointment/join?cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId"), "Id=" + id + "&PersonCount=1&Name=甲&Phone=1");
        Activity feed = TourFeedTest.openFeed();
        TourFeedTest.row(feed, "景山看日出").findViewById(R.id.iv_tt_cus_head_img).performClick();
        Activity person = AppRun.follow(feed);
        ((ViewPager) person.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppRun.settle(1500);
        ((XRecyclerView) person.findViewById(R.id.lv_person_engagement)).getChildAt(2).performClick();
        Activity detail = AppRun.follow(person);
        // Tapping sign-up while logged out asks for a login first and then goes on to the sign-up
        // form.
        Activity apply = FriendSelActivityTest.tapAfterLogIn(detail, R.id.tv_sign_up, "13900002309");
        assertEquals(EngagementApplyActivity.class, apply.getClass());
        apply.findViewById(R.id.btn_confirm).performClick();
        // The refused sign-up leaves the form open, shows a toast and keeps the server at one
        // member.
        assertEquals(apply, AppRun.follow(apply));
        assertTrue(ShadowToast.showedToast("您已经报名了该约会"));
        assertEquals(1, ((List<?>) ((Map<?, ?>) get(creator, id).get("Data")).get("Members")).size());
    }
}
