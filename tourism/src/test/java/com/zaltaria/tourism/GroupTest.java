/*
 * Drives IM group chats (tribes) and friend-picked chats under Robolectric, against a server
 * started once per class. Other users come from ChatTest.otherUser. tribeOf and befriend set up
 * each test's state directly through the IM library and the server, and the screens are then
 * reached through the message screen's mail menu, via mailMenu, pickTribe and multiPick.
 * Assertions read the tribe objects and YWAPI.TRIBES after each screen action, so creating,
 * renaming, adding, removing, exiting and disbanding a group are all checked on the group itself.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.zaltaria.tourism.components.activitys.FriendMultiPickActivity;
import com.zaltaria.tourism.components.activitys.FriendPickActivity;
import com.zaltaria.tourism.components.activitys.RemindActivity;
import com.zaltaria.tourism.components.dialogs.ProgressIndicator;
import com.zaltaria.tourism.components.im.TribeMemberActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** IM groups (tribes): start a chat with a friend, create a group, manage it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class GroupTest {

    @BeforeClass
    public static void server() {
        // One server for the whole class, so users and groups made by earlier tests can still
        // exist.
        AppRun.startServer();
    }

    /** A group that another user created on their device, with the members given. */
    static YWTribe tribeOf(String master, String name, String... members) {
        // The group is created under the master's own IM instance, as if on their device.
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName(name);
        param.setUsers(Arrays.asList(members));
        YWTribe[] made = new YWTribe[1];
        // made is an array so the anonymous callback can set the result from inside it.
        YWAPI.getIMKitInstance(master, "YOUR_OPENIM_APP_KEY").getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The first result is taken as the created tribe.
                made[0] = (YWTribe) result[0];
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        }, param);
        // The result is set only if onSuccess ran before createTribe returned; an error or a later
        // callback leaves null.
        return made[0];
    }

    static List<String> memberIds(YWTribe tribe) {
        List<String> ids = new ArrayList<>();
        // The getMembers order is kept, and callers compare against ordered lists, for example
        // [master, a, b].
        for (YWTribeMember m : tribe.getMembers()) {
            ids.add(m.getUserId());
        }
        return ids;
    }


    @Test
    public void aMemberReportsTheGroupSeesTheMembersWithTheirProfilesAndExits() throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Map<String, String> leader = ChatTest.otherUser();
        Map<String, String> third = ChatTest.otherUser();
        // The leader is master, while the device user and third are plain members.
        YWTribe tribe = tribeOf(leader.get("CustomerID"), "周末徒步群", me, third.get("CustomerID"));
        YWAPI.getIMKitInstance(leader.get("CustomerID"), "YOUR_OPENIM_APP_KEY").getConversationService()
                .createTribeConversation(tribe.getTribeId()).getMessageSender().sendMessage(YWMessageChannel.createTextMessage("周六八点集合"), 60, null);

        Activity remind = ChatTest.openConversations();
        // Fragment 1 of the message screen holds the conversation list, where the group appears
        // under its name.
        ChatTest.tapRow(ChatTest.listIn(((RemindActivity) remind).fragments.get(1).getView()), "周末徒步群");
        Activity chat = AppRun.follow(remind);
        assertEquals("周末徒步群", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(ThirdLoginTest.findText(chat.getWindow().getDecorView(), "周六八点集合"));
        // a member reports the group (stored by the server)
        ChatTest.chatMenu(chat, chat.getString(R.string.report));
        // The report succeeds only when a success toast is shown.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(chat.getString(R.string.report_success)));
        ChatTest.chatMenu(chat, chat.getString(R.string.manage_group));
        Activity members = AppRun.follow(chat);
        assertEquals(TribeMemberActivity.class, members.getClass());
        GridView grid = members.findViewById(R.id.gv_tribe);
        // Waits so the grid can load member profiles before their names are looked for.
        AppRun.settle(500);
        for (Map<String, String> u : Arrays.asList(leader, third)) {
            assertNotNull(ThirdLoginTest.findText(grid, u.get("Name")));
        }
        android.view.View leaderCell = (android.view.View) ThirdLoginTest.findText(grid, leader.get("Name")).getParent();
        // The master's cell is the parent view of the text showing the leader's name, and only
        // that cell shows the master tag.
        assertTrue(leaderCell.findViewById(R.id.tribe_master_tag).isShown());
        // For a plain member the tribe-name row stays hidden.
        assertFalse(members.findViewById(R.id.tribe_name).isShown());

        members.findViewById(R.id.tv_exit).performClick();
        PersonInfoTest.confirm(members);
        assertEquals(MainActivity.class, AppRun.follow(members).getClass());
        // After exiting, only leader and third remain, and the group itself still exists because
        // its master stayed.
        assertEquals(Arrays.asList(leader.get("CustomerID"), third.get("CustomerID")), memberIds(tribe));
        assertTrue(YWAPI.TRIBES.containsKey(tribe.getTribeId()));
    }

    @Test
    public void theMasterRemovesTwoMembersAtOnceAndThenOneInvitedSince() throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Map<String, String> a = ChatTest.otherUser();
        Map<String, String> b = ChatTest.otherUser();
        Map<String, String> c = ChatTest.otherUser();
        Map<String, String> d = ChatTest.otherUser();
        // d becomes a friend, so that d is listed in the multi-pick screen later on.
        befriend(d);
        YWTribe tribe = tribeOf(me, "骑行群", a.get("CustomerID"), b.get("CustomerID"), c.get("CustomerID"));
        // The device user is master here, and the group is opened from the group list of the
        // create-group picker.
        Activity chat = pickTribe(mailMenu(ChatTest.openConversations(), R.string.create_tribe), "骑行群");
        ChatTest.chatMenu(chat, chat.getString(R.string.manage_group));
        Activity members = AppRun.follow(chat);
        GridView grid = members.findViewById(R.id.gv_tribe);
        AppRun.settle(500);

        // The grid cell labelled 移除 opens the multi-pick screen in remove mode.
        ChatTest.tapRow(grid, "移除");
        // Confirming both picks in one go must return to the members screen.
        assertEquals(members, multiPick(AppRun.follow(members), b.get("Name"), c.get("Name")));
        AppRun.settle(500);
        assertEquals(Arrays.asList(me, a.get("CustomerID")), memberIds(tribe));
        // 添加, 移除, the master and a, each once, and no loading indicator left
        assertEquals(4, grid.getAdapter().getCount());
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // A progress dialog may remain in the list only if it is no longer showing.
            assertFalse(shown instanceof ProgressIndicator && shown.isShowing());
        }

        ChatTest.tapRow(grid, "添加");
        assertEquals(members, multiPick(AppRun.follow(members), d.get("Name")));
        AppRun.settle(500);
        ChatTest.tapRow(grid, "移除");
        assertEquals(members, multiPick(AppRun.follow(members), d.get("Name")));
        AppRun.settle(500);
        // Adding d and then removing d returns the list to [me, a].
        assertEquals(Arrays.asList(me, a.get("CustomerID")), memberIds(tribe));
    }

    /** In a friend picker, opens the group list and taps the group with this name; the screen in front then. */
    static Activity pickTribe(Activity picker, String name) {
        // Opens the picker's group list, where groups the user belongs to are listed by name.
        picker.findViewById(R.id.rl_pick_tribe).performClick();
        Activity tribes = AppRun.follow(picker);
        ChatTest.tapRow((android.widget.ListView) tribes.findViewById(R.id.lv_simple_list), name);
        return AppRun.follow(tribes);
    }

    /** Chooses an entry of the message screen's mail menu. */
    static Activity mailMenu(Activity remind, int item) {
        // The mail menu is opened by the icon that shows this drawable.
        CommodityTest.tapIcon(remind, R.drawable.icons_mails);
        // Waits for the popup to appear before it is looked up.
        AppRun.settle(200);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu row is matched by the item's string resource text.
        ChatTest.tapRow((android.widget.ListView) menu.getContentView().findViewById(R.id.lv_menu), remind.getString(item));
        return AppRun.follow(remind);
    }

    @Test
    public void theNewGroupMenuListsTheUsersGroupsAndOpensOne() throws Exception {
        Map<String, String> leader = ChatTest.otherUser();
        tribeOf(leader.get("CustomerID"), "长城摄影群", YuetuApplication.getInstance().user.getCustomerid());
        Activity remind = ChatTest.openConversations();
        Activity picker = mailMenu(remind, R.string.create_tribe);
        assertEquals(FriendMultiPickActivity.class, picker.getClass());
        Activity chat = pickTribe(picker, "长城摄影群");
        assertEquals(WxChattingActvity.class, chat.getClass());
        assertEquals("长城摄影群", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The friend asks the user to be friends and the user accepts (a test's setup calls, as each of them). */
    static void befriend(Map<String, String> friend) throws Exception {
        com.zaltaria.tourism.models.LoginTable me = YuetuApplication.getInstance().user;
        // The friend sends the request with their own credentials, naming the device user's
        // LoginID.
        AppRun.post("/api/friend/add?loginid=" + me.getLoginId() + "&cid=" + friend.get("ID") + "&sessionid=" + friend.get("SessionId"), "");
        // The device user accepts with their own session, naming the friend's ID as fromId.
        AppRun.post("/api/friend/accept?fromId=" + friend.get("ID") + "&cid=" + me.getCid() + "&sessionid=" + me.getSessionId(), "");
    }

    @Test
    public void aChatStartsWithAFriendPicked() throws Exception {
        Map<String, String> friend = ChatTest.otherUser();
        befriend(friend);
        Activity remind = ChatTest.openConversations();
        // The friend_pick entry of the same menu opens the single-pick screen.
        Activity pick = mailMenu(remind, R.string.friend_pick);
        assertEquals(FriendPickActivity.class, pick.getClass());
        ChatTest.tapRow((android.widget.ListView) pick.findViewById(R.id.lv_friend_pick), friend.get("Name"));
        Activity chat = AppRun.follow(pick);
        assertEquals(WxChattingActvity.class, chat.getClass());
        assertEquals(friend.get("Name"), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        ChatTest.send(chat, "周末有空吗");
        // The sent text must be the latest content of the conversation looked up with the friend's
        // and the user's customer ids.
        assertEquals("周末有空吗", ChatTest.conversationOf(friend.get("CustomerID"), YuetuApplication.getInstance().user.getCustomerid()).getLatestContent());
    }

    /** Picks the friends shown with these names in the multi-pick screen and confirms; the screen in front then. */
    static Activity multiPick(Activity picker, String... names) {
        assertEquals(FriendMultiPickActivity.class, picker.getClass());
        // The confirm button starts disabled, before anyone is picked.
        assertFalse(picker.findViewById(R.id.tv_add).isEnabled());
        for (String name : names) {
            PersonInfoTest.tap(picker, name);
        }
        // Confirms once, after all the names have been tapped.
        picker.findViewById(R.id.tv_add).performClick();
        return AppRun.follow(picker);
    }

    @Test
    public void aGroupOfFriendsIsCreatedRenamedInvitedExpelledAndDisbandedByItsMaster() throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Map<String, String> a = ChatTest.otherUser();
        Map<String, String> b = ChatTest.otherUser();
        Map<String, String> c = ChatTest.otherUser();
        for (Map<String, String> f : Arrays.asList(a, b, c)) {
            befriend(f);
        }
        Activity remind = ChatTest.openConversations();
        Activity chat = multiPick(mailMenu(remind, R.string.create_tribe), a.get("Name"), b.get("Name"));
        // A new group gets this default title.
        assertEquals("摩链星球交友群", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        YWTribe tribe = null;
        // Takes the group whose master matches the user, ignoring case; if several match, the last
        // one iterated wins.
        for (YWTribe t : YWAPI.TRIBES.values()) {
            tribe = t.getMasterId().equalsIgnoreCase(me) ? t : tribe;
        }
        assertEquals(Arrays.asList(me, a.get("CustomerID"), b.get("CustomerID")), memberIds(tribe));
        ChatTest.send(chat, "大家好");
        // a's side of the conversation has exactly one unread message after the send.
        assertEquals(1, YWAPI.getIMKitInstance(a.get("CustomerID"), "YOUR_OPENIM_APP_KEY").getConversationService()
                .getTribeConversation(tribe.getTribeId()).getUnreadCount());
        chat.finish();
        // Finishing the chat must return to the same message screen.
        assertEquals(remind, AppRun.follow(chat));
        // it shows in the conversations and in the group list of the picker, which opens it
        assertNotNull(ThirdLoginTest.findText(((RemindActivity) remind).fragments.get(1).getView(), "大家好"));
        chat = pickTribe(mailMenu(remind, R.string.create_tribe), "摩链星球交友群");
        assertEquals(WxChattingActvity.class, chat.getClass());

        ChatTest.chatMenu(chat, chat.getString(R.string.manage_group));
        Activity members = AppRun.follow(chat);
        // Tapping the group name opens an input dialog fragment tagged with the activity's class
        // name.
        members.findViewById(R.id.tribe_name).performClick();
        AppRun.settle(300);
        android.support.v4.app.DialogFragment input = (android.support.v4.app.DialogFragment) ((android.support.v7.app.AppCompatActivity) members)
                .getSupportFragmentManager().findFragmentByTag(members.getClass().getName());
        ((TextView) input.getView().findViewById(R.id.dialog_input)).setText("徒步小分队");
        input.getView().findViewById(R.id.dialog_confirm).performClick();
        AppRun.settle(300);
        // The rename reaches both the tribe object and the members screen.
        assertEquals("徒步小分队", tribe.getTribeName());
        assertEquals("徒步小分队", ((TextView) members.findViewById(R.id.tv_tribe_name)).getText().toString());

        GridView grid = members.findViewById(R.id.gv_tribe);
        ChatTest.tapRow(grid, "添加");
        assertEquals(members, multiPick(AppRun.follow(members), c.get("Name")));
        // 添加, 移除 and each member once
        assertEquals(6, grid.getAdapter().getCount());
        ChatTest.tapRow(grid, "移除");
        assertEquals(members, multiPick(AppRun.follow(members), a.get("Name")));
        AppRun.settle(300);
        assertEquals(Arrays.asList(me, b.get("CustomerID"), c.get("CustomerID")), memberIds(tribe));
        // Removing a leaves 2 + 3 = 5 cells.
        assertEquals(5, grid.getAdapter().getCount());
        assertNotNull(ThirdLoginTest.findText(grid, c.get("Name")));
        assertEquals(null, ThirdLoginTest.findText(grid, a.get("Name")));

        // the master's exit disbands the group
        members.findViewById(R.id.tv_exit).performClick();
        // The exit asks for confirmation, which PersonInfoTest.confirm accepts.
        PersonInfoTest.confirm(members);
        AppRun.settle(500);
        // the main screen starts a task of its own, the group's screens cleared
        assertTrue((org.robolectric.Shadows.shadowOf(members).peekNextStartedActivity().getFlags() & android.content.Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(MainActivity.class, AppRun.follow(members).getClass());
        // Unlike a member's exit, the master's exit removes the group from YWAPI.TRIBES.
        assertFalse(YWAPI.TRIBES.containsKey(tribe.getTribeId()));
    }
}
