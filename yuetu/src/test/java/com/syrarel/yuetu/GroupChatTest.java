package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.openim.YuetuChattingActivity;
import com.syrarel.yuetu.ui.TribeManageMembersActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 42: a group's chat: its pinned engagements (unpin), and its management (rename). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        AppRun.loggedOutNewIMKit();
    }

    @Test
    public void theCreatorSeesThePinnedEngagementUnpinsItAndRenamesTheGroup() throws Exception {
        Map<String, Object> creator = AppRun.register("13900002421");
        Map<String, Object> member = FriendSelActivityTest.befriend("13900002422", creator);
        String id = EngagementListTest.create(creator, "周末骑行", "39.9", "116.4", 5);
        YWTribeCreationParam param = new YWTribeCreationParam();
        param.setTribeName("骑行群");
        param.setUsers(java.util.Arrays.asList((String) member.get("CustomerID")));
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
        AppRun.post("/api/appointment/bind?cid=" + creator.get("ID") + "&sessionid=" + creator.get("SessionId") + "&id=" + id + "&tid=" + tid[0], "");

        Activity main = FriendSelActivityTest.login("13900002421");
        // a member writes in the group: the group's conversation shows in the creator's messages tab
        YWAPI.getIMKitInstance((String) member.get("CustomerID"), null).getConversationService().createTribeConversation(tid[0])
                .getMessageSender().sendMessage(YWMessageChannel.createTextMessage("大家几点集合"), 60, null);
        ListView list = MessagesTabTest.conversations(main);
        int row = MessagesTabTest.rowNamed(list, "骑行群");
        list.performItemClick(list.getChildAt(row), row, 0);
        Activity chat = AppRun.follow(main);
        assertEquals(YuetuChattingActivity.class, chat.getClass());
        assertEquals(tid[0], chat.getIntent().getLongExtra("extraTribeId", 0));

        assertEquals("周末骑行", ((TextView) chat.findViewById(R.id.tv_appointment_title)).getText().toString());
        TextView state = (TextView) chat.findViewById(R.id.tv_appointment_state);
        assertEquals(chat.getString(R.string.tribe_cancel_to_top), state.getText().toString());
        state.performClick();
        AppRun.settle(1500);
        if (chat.findViewById(R.id.tv_appointment_state).getVisibility() == View.VISIBLE && ((View) state.getParent()).isShown()) {
            state.performClick();
            AppRun.settle(1500);
        }
        assertTrue(((java.util.List<?>) AppRun.post("/api/appointment/getbytribeid", "cid=" + member.get("ID") + "&sessionid=" + member.get("SessionId") + "&tid=" + tid[0]).get("Data")).isEmpty());

        chat.findViewById(R.id.tv_menu).performClick();
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_manager).performClick();
        Activity manage = AppRun.follow(chat);
        assertEquals(TribeManageMembersActivity.class, manage.getClass());
        manage.findViewById(R.id.rl_tribe_name).performClick();
        AppRun.settle(300);
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_name)).setText("香山骑行群");
        name.findViewById(R.id.btn_confirm).performClick();
        AppRun.settle(300);
        assertEquals("香山骑行群", ((TextView) manage.findViewById(R.id.tv_tribe_name)).getText().toString());
        assertEquals("香山骑行群", YWAPI.TRIBES.get(tid[0]).getTribeName());
    }
}
