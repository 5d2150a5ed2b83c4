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
import com.zaltaria.tourism.components.activitys.RemindActivity;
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
        AppRun.startServer();
    }

    /** A group that another user created on their device, with the members given. */
    static YWTribe tribeOf(String master, String name, String... members) {
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName(name);
        param.setUsers(Arrays.asList(members));
        YWTribe[] made = new YWTribe[1];
        YWAPI.getIMKitInstance(master, "YOUR_OPENIM_APP_KEY").getTribeService().createTribe(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                made[0] = (YWTribe) result[0];
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        }, param);
        return made[0];
    }

    static List<String> memberIds(YWTribe tribe) {
        List<String> ids = new ArrayList<>();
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
        YWTribe tribe = tribeOf(leader.get("CustomerID"), "周末徒步群", me, third.get("CustomerID"));
        YWAPI.getIMKitInstance(leader.get("CustomerID"), "YOUR_OPENIM_APP_KEY").getConversationService()
                .createTribeConversation(tribe.getTribeId()).getMessageSender().sendMessage(YWMessageChannel.createTextMessage("周六八点集合"), 60, null);

        Activity remind = ChatTest.openConversations();
        ChatTest.tapRow(ChatTest.listIn(((RemindActivity) remind).fragments.get(1).getView()), "周末徒步群");
        Activity chat = AppRun.follow(remind);
        assertEquals("周末徒步群", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(ThirdLoginTest.findText(chat.getWindow().getDecorView(), "周六八点集合"));
        // a member reports the group (stored by the server)
        ChatTest.chatMenu(chat, chat.getString(R.string.report));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(chat.getString(R.string.report_success)));
        ChatTest.chatMenu(chat, chat.getString(R.string.manage_group));
        Activity members = AppRun.follow(chat);
        assertEquals(TribeMemberActivity.class, members.getClass());
        GridView grid = members.findViewById(R.id.gv_tribe);
        AppRun.settle(500);
        for (Map<String, String> u : Arrays.asList(leader, third)) {
            assertNotNull(ThirdLoginTest.findText(grid, u.get("Name")));
        }
        android.view.View leaderCell = (android.view.View) ThirdLoginTest.findText(grid, leader.get("Name")).getParent();
        assertTrue(leaderCell.findViewById(R.id.tribe_master_tag).isShown());
        assertFalse(members.findViewById(R.id.tribe_name).isShown());

        members.findViewById(R.id.tv_exit).performClick();
        PersonInfoTest.confirm(members);
        assertEquals(MainActivity.class, AppRun.follow(members).getClass());
        assertEquals(Arrays.asList(leader.get("CustomerID"), third.get("CustomerID")), memberIds(tribe));
        assertTrue(YWAPI.TRIBES.containsKey(tribe.getTribeId()));
    }

    /** Chooses an entry of the message screen's mail menu. */
    static Activity mailMenu(Activity remind, int item) {
        CommodityTest.tapIcon(remind, R.drawable.icons_mails);
        AppRun.settle(200);
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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
        picker.findViewById(R.id.rl_pick_tribe).performClick();
        Activity tribes = AppRun.follow(picker);
        ChatTest.tapRow((android.widget.ListView) tribes.findViewById(R.id.lv_simple_list), "长城摄影群");
        Activity chat = AppRun.follow(tribes);
        assertEquals(WxChattingActvity.class, chat.getClass());
        assertEquals("长城摄影群", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }
}
