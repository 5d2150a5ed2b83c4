/*
 * Exercises a group's chat screen for its creator and its members against the stub server and the
 * IM library's in-process tribe store. Helpers create a tribe through the IM's own service, bind
 * an engagement to it on the server, and make another member post in the group so its conversation
 * shows in the messages tab and can be opened; menu then reaches the chat's menu items. Results
 * are checked both on screen and at the source: the server's pinned-engagement list, the member
 * ids in YWAPI.TRIBES, and whether the tribe still exists there.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.model.FriendModel;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.EngagementApplyActivity;
import com.syrarel.yuetu.ui.EngagementApplySuccessActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.TribeManageMembersActivity;
import com.syrarel.yuetu.ui.TribeMemberSelectActivity;
import com.syrarel.yuetu.ui.TribeViewMembersActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A group's chat: its pinned engagements (unpin, join), an engagement launched in it, its members and management. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
    }

    @Test
    public void theCreatorSeesThePinnedEngagementUnpinsItAndRenamesTheGroup() throws Exception {
        // The creator's friend becomes the only added member, and 周末骑行 is bound to the tribe so it
        // shows pinned in the chat.
        Map<String, Object> creator = AppRun.register("13900002421");
        Map<String, Object> member = FriendSelActivityTest.befriend("13900002422", creator);
        long tid = tribe(creator, "骑行群", member);
        bind(creator, EngagementListTest.create(creator, "周末骑行", "39.9", "116.4", 5), tid);

        Activity main = FriendSelActivityTest.login("13900002421");
        // a member writes in the group: the group's conversation shows in the creator's messages tab
        Activity chat = openChat(main, member, tid, "骑行群");

        assertEquals("周末骑行", ((TextView) chat.findViewById(R.id.tv_appointment_title)).getText().toString());
        TextView state = (TextView) chat.findViewById(R.id.tv_appointment_state);
        // For the creator the state label offers the unpin action, tribe_cancel_to_top.
        assertEquals(chat.getString(R.string.tribe_cancel_to_top), state.getText().toString());
        // One tap is given; if the pinned bar is still visible afterwards a second tap follows,
        // and the server check below is what decides the outcome.
        state.performClick();
        AppRun.settle(1500);
        if (chat.findViewById(R.id.tv_appointment_state).getVisibility() == View.VISIBLE && ((View) state.getParent()).isShown()) {
            state.performClick();
            AppRun.settle(1500);
        }
        // The server's pinned list for the tribe, queried as the member, must be empty after
        // unpinning.
        assertTrue(((java.util.List<?>) AppRun.post("/api/appointment/getbytribeid", "cid=" + member.get("ID") + "&sessionid=" + member.get("SessionId") + "&tid=" + tid).get("Data")).isEmpty());

        Activity manage = menu(chat, R.id.tv_manager);
        assertEquals(TribeManageMembersActivity.class, manage.getClass());
        // Renaming goes through a dialog read with ShadowDialog.getLatestDialog after a short
        // settle; the new name must show on the management screen and in the IM's tribe store.
        manage.findViewById(R.id.rl_tribe_name).performClick();
        AppRun.settle(300);
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_name)).setText("香山骑行群");
        name.findViewById(R.id.btn_confirm).performClick();
        AppRun.settle(300);
        assertEquals("香山骑行群", ((TextView) manage.findViewById(R.id.tv_tribe_name)).getText().toString());
        assertEquals("香山骑行群", YWAPI.TRIBES.get(tid).getTribeName());
    }

    /** A group made by the creator with the members (the IM's own call, as a test's setup). */
    static long tribe(Map<String, Object> creator, String name, Map<String, Object>... members) {
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName(name);
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> m : members) {
            ids.add((String) m.get("CustomerID"));
        }
        param.setUsers(ids);
        // A one-element array lets the anonymous callback store the id, since captured locals must
        // be effectively final.
        long[] tid = new long[1];
        new IYWTribeService((String) creator.get("CustomerID")).createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                tid[0] = ((YWTribe) result[0]).getTribeId();
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        }, param);
        // Read right after createTribe, so the id is set only if onSuccess has already run by
        // then; otherwise, or after onError, 0 is returned.
        return tid[0];
    }

    static void bind(Map<String, Object> creator, String engagement, long tid) throws Exception {
        // Sends the ids in the query string with an empty body; engagement is the string id
        // returned by EngagementListTest.create.
        AppRun.post("/api/appointment/bind?cid=" + creator.get("ID") + "&sessionid=" + creator.get("SessionId") + "&id=" + engagement + "&tid=" + tid, "");
    }

    /** Another member writes in the group; the group's conversation in the messages tab opens its chat. */
    static Activity openChat(Activity main, Map<String, Object> writer, long tid, String name) {
        // The writer's own IM instance sends a text into the tribe conversation, which makes the
        // conversation appear in main's messages tab under the group's name.
        YWAPI.getIMKitInstance((String) writer.get("CustomerID"), null).getConversationService().createTribeConversation(tid)
                .getMessageSender().sendMessage(YWMessageChannel.createTextMessage("大家几点集合"), 60, null);
        ListView list = MessagesTabTest.conversations(main);
        int row = MessagesTabTest.rowNamed(list, name);
        // The row index serves both as the child index and as the position, so the row must be
        // among the laid-out children.
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity chat = AppRun.follow(main);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        // The chat must be for this tribe; getLongExtra gives 0 if extraTribeId is missing.
        assertEquals(tid, chat.getIntent().getLongExtra("extraTribeId", 0));
        return chat;
    }

    static Activity menu(Activity chat, int item) {
        // The menu is a dialog: after tv_menu the latest dialog's item is clicked and the screen
        // it opens is returned.
        chat.findViewById(R.id.tv_menu).performClick();
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        return AppRun.follow(chat);
    }

    static List<String> members(long tid) {
        List<String> ids = new ArrayList<>();
        if (YWAPI.TRIBES.get(tid) != null) {
            for (YWTribeMember m : YWAPI.TRIBES.get(tid).getMembers()) {
                // Ids are lowercased so that comparisons with lowercased CustomerIDs match
                // whatever case the IM returns; a missing tribe gives an empty list.
                ids.add(m.getUserId().toLowerCase());
            }
        }
        return ids;
    }

    /** Ticks the friend in the member picker and taps its action; returns the screen it goes back to. */
    static Activity pick(Activity select, Map<String, Object> friend) {
        assertEquals(TribeMemberSelectActivity.class, select.getClass());
        // Focus is given first because the picker's list is read after it; each row whose
        // CustomerID matches ignoring case has its checkbox clicked on a fresh getView of that
        // row.
        select.onWindowFocusChanged(true);
        ListView list = (ListView) select.findViewById(R.id.lv_contact_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FriendModel) list.getAdapter().getItem(i)).getCustomerId().equalsIgnoreCase((String) friend.get("CustomerID"))) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.chx_selected).performClick();
            }
        }
        // tv_action applies the ticks, and follow returns the screen the picker goes back to.
        select.findViewById(R.id.tv_action).performClick();
        return AppRun.follow(select);
    }

    @Test
    public void theCreatorLaunchesAnEngagementInTheGroupAddsAndRemovesMembersAndDisbandsIt() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002423");
        Map<String, Object> b = FriendSelActivityTest.befriend("13900002424", creator);
        Map<String, Object> c = FriendSelActivityTest.befriend("13900002425", creator);
        long tid = tribe(creator, "登山群", b);
        Activity main = FriendSelActivityTest.login("13900002423");
        Activity chat = openChat(main, b, tid, "登山群");

        // an engagement launched from the group's menu is bound to this group (no new group)
        Activity launch = menu(chat, R.id.tv_create_appointment);
        assertEquals(LaunchEngagementActivity.class, launch.getClass());
        LaunchEngagementTest.pickPhoto(launch, R.id.ll_sel_img_empty, LaunchEngagementTest.photo("group.png"));
        ((EditText) launch.findViewById(R.id.et_title)).setText("妙峰山登顶");
        LaunchEngagementTest.pickDate(launch);
        LaunchEngagementTest.pickPlace(launch);
        // The number of tribes is taken before saving so the check below shows that no new group
        // was made for this engagement.
        int groups = YWAPI.TRIBES.size();
        launch.findViewById(R.id.iv_save).performClick();
        AppRun.settle(3000);
        // The dialog shown after saving is dismissed with cancel, which returns to the group's
        // chat.
        LaunchEngagementTest.dialog(launch).findViewById(R.id.btn_cancel).performClick();
        assertEquals(chat, AppRun.follow(launch));
        assertEquals(groups, YWAPI.TRIBES.size());
        List<Map<String, Object>> pinned = (List<Map<String, Object>>) AppRun.post("/api/appointment/getbytribeid",
                "cid=" + b.get("ID") + "&sessionid=" + b.get("SessionId") + "&tid=" + tid).get("Data");
        // The new engagement is pinned in this tribe: the server lists it first when queried as
        // member b.
        assertEquals("妙峰山登顶", pinned.get(0).get("Title"));

        // the management adds a friend, then removes another, through the member picker
        Activity manage = menu(chat, R.id.tv_manager);
        GridView grid = (GridView) manage.findViewById(R.id.gv_members);
        // Two members, creator and b, show as 4 cells; adding c gives 5 and removing b gives 4
        // again, so the grid has two cells beyond the members.
        assertEquals(4, grid.getAdapter().getCount());
        // Cell 0 opens the picker to add c, and cell 1 below opens it to remove b; the tribe's
        // members are then expected in the order creator, b, c.
        grid.performItemClick(null, 0, 0);
        assertEquals(manage, pick(AppRun.follow(manage), c));
        assertEquals(java.util.Arrays.asList(((String) creator.get("CustomerID")).toLowerCase(), ((String) b.get("CustomerID")).toLowerCase(),
                ((String) c.get("CustomerID")).toLowerCase()), members(tid));
        assertEquals(5, ((GridView) manage.findViewById(R.id.gv_members)).getAdapter().getCount());
        grid.performItemClick(null, 1, 0);
        assertEquals(manage, pick(AppRun.follow(manage), b));
        assertFalse(members(tid).contains(((String) b.get("CustomerID")).toLowerCase()));
        assertEquals(4, ((GridView) manage.findViewById(R.id.gv_members)).getAdapter().getCount());

        // disband
        manage.findViewById(R.id.tv_exit).performClick();
        LaunchEngagementTest.dialog(manage).findViewById(R.id.btn_confirm).performClick();
        assertEquals(chat, AppRun.follow(manage));
        assertNull(YWAPI.TRIBES.get(tid));
    }

    @Test
    public void theManagementPagesABigGroupAndThePickerKeepsItsTicksWhenFocusReturns() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002428");
        Map<String, Object> b = FriendSelActivityTest.befriend("13900002429", creator);
        Map<String, Object> c = FriendSelActivityTest.befriend("13900002430", creator);
        // b plus 14 guests holding only a CustomerID, which is all tribe reads, gives 16 members
        // together with the creator.
        Map<String, Object>[] members = new Map[15];
        members[0] = b;
        for (int i = 1; i < members.length; i++) {
            members[i] = java.util.Collections.<String, Object>singletonMap("CustomerID", "guest2428" + i);
        }
        long tid = tribe(creator, "长走群", members);
        Activity main = FriendSelActivityTest.login("13900002428");
        Activity chat = openChat(main, b, tid, "长走群");

        // 16 members: the first page shows 14, "more" shows the other 2 and then hides
        Activity manage = menu(chat, R.id.tv_manager);
        GridView grid = (GridView) manage.findViewById(R.id.gv_members);
        // 16 cells are 14 members plus the two extra cells; more adds the remaining 2 members for
        // 18 and then hides.
        assertEquals(16, grid.getAdapter().getCount());
        TextView more = (TextView) manage.findViewById(R.id.tv_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals(18, ((GridView) manage.findViewById(R.id.gv_members)).getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());

        // a tick survives the window losing and regaining focus (a dialog, the notification shade)
        grid.performItemClick(null, 0, 0);
        Activity select = AppRun.follow(manage);
        select.onWindowFocusChanged(true);
        ListView list = (ListView) select.findViewById(R.id.lv_contact_list);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FriendModel) list.getAdapter().getItem(i)).getCustomerId().equalsIgnoreCase((String) c.get("CustomerID"))) {
                row = i;
            }
        }
        // The row index for c is found first, then its checkbox is ticked through a fresh view of
        // that row.
        list.getAdapter().getView(row, null, list).findViewById(R.id.chx_selected).performClick();
        select.onWindowFocusChanged(false);
        select.onWindowFocusChanged(true);
        // After focus leaves and returns, the list and the row view are fetched again, so the
        // check reads the state the adapter now holds.
        list = (ListView) select.findViewById(R.id.lv_contact_list);
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.chx_selected)).isChecked());
        select.findViewById(R.id.tv_action).performClick();
        assertEquals(manage, AppRun.follow(select));
        // The tick is applied on tv_action, after which c must be among the tribe's members.
        assertTrue(members(tid).contains(((String) c.get("CustomerID")).toLowerCase()));
    }

    @Test
    public void aMemberJoinsThePinnedEngagementSeesTheMembersAndExits() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002426");
        Map<String, Object> me = FriendSelActivityTest.befriend("13900002427", creator);
        // me is added to the tribe, and a 5-person engagement from the creator is bound to it.
        long tid = tribe(creator, "露营群", me);
        String id = EngagementListTest.create(creator, "金山岭露营", "40.6", "117.2", 5);
        bind(creator, id, tid);
        Activity main = FriendSelActivityTest.login("13900002427");
        Activity chat = openChat(main, creator, tid, "露营群");

        // not joined yet: a tap signs up
        TextView state = (TextView) chat.findViewById(R.id.tv_appointment_state);
        // For a member not yet signed up the label reads tribe_not_joined, and tapping it opens
        // the sign-up form.
        assertEquals(chat.getString(R.string.tribe_not_joined), state.getText().toString());
        state.performClick();
        Activity apply = AppRun.follow(chat);
        assertEquals(EngagementApplyActivity.class, apply.getClass());
        ((EditText) apply.findViewById(R.id.ed_name)).setText("小李");
        ((EditText) apply.findViewById(R.id.ed_mobile_no)).setText("13900002427");
        apply.findViewById(R.id.btn_confirm).performClick();
        Activity success = AppRun.follow(apply);
        assertEquals(EngagementApplySuccessActivity.class, success.getClass());
        // The server's engagement record must list me's ID as the first member's MemberId.
        List<Map<String, Object>> joined = (List<Map<String, Object>>) ((Map<?, ?>) AppRun.post("/api/appointment/get?cid=" + me.get("ID")
                + "&sessionid=" + me.get("SessionId"), "id=" + id).get("Data")).get("Members");
        assertEquals(me.get("ID"), joined.get(0).get("MemberId"));
        // back to the group's chat, which shows it joined
        success.findViewById(R.id.btn_gotoChat).performClick();
        // follow after btn_gotoChat returns the chat again, and its state label must now read
        // tribe_joined.
        chat = AppRun.follow(success);
        assertEquals(chat.getString(R.string.tribe_joined), ((TextView) chat.findViewById(R.id.tv_appointment_state)).getText().toString());

        // the members (names from the friend table), then leaving the group
        Activity view = menu(chat, R.id.tv_view_members);
        assertEquals(TribeViewMembersActivity.class, view.getClass());
        GridView grid = (GridView) view.findViewById(R.id.gv_members);
        // The creator and me show as 3 cells, and the cell at position 1 carries the creator's
        // Name.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(creator.get("Name"), ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText().toString());
        view.findViewById(R.id.tv_exit).performClick();
        LaunchEngagementTest.dialog(view).findViewById(R.id.btn_confirm).performClick();
        // Leaving takes the member back to MainActivity, and only the creator stays in the tribe.
        assertEquals(MainActivity.class, AppRun.follow(view).getClass());
        assertEquals(java.util.Arrays.asList(((String) creator.get("CustomerID")).toLowerCase()), members(tid));
    }

    @Test
    public void aMemberWhoLeavesTheGroupIsTakenBackToTheMainScreenWithTheGroupsScreensClosed() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002431");
        Map<String, Object> me = FriendSelActivityTest.befriend("13900002432", creator);
        long tid = tribe(creator, "徒步群", me);
        Activity main = FriendSelActivityTest.login("13900002432");
        Activity view = menu(openChat(main, creator, tid, "徒步群"), R.id.tv_view_members);
        view.findViewById(R.id.tv_exit).performClick();
        LaunchEngagementTest.dialog(view).findViewById(R.id.btn_confirm).performClick();
        // A short wait lets the leave finish before the next started intent is read.
        AppRun.settle(500);
        // the running main screen comes back to the front, the group's chat and its members closed above it
        Intent home = shadowOf(view).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested with a bitwise and, since the intent may carry other
        // flags too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
