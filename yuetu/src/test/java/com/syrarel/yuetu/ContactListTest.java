/*
 * Tests finding friends through the phone's address book. AppRun.provide fills the contacts
 * provider with three people: one registered user who is not yet a friend, one friend, and one
 * number with no account. The test uploads the contacts, checks each row's status, sends a friend
 * request and an invitation, then reopens the list to see that the server returns the same
 * statuses. rowOf finds a row by the contact's name through the adapter's items, and status reads
 * that row's status label.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.GetContactinfoRespDto;
import com.syrarel.yuetu.ui.ContactListActivity;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Friends from the phone's contacts: uploaded, told which are users and friends, asked or invited. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((GetContactinfoRespDto.Data) list.getAdapter().getItem(i)).getName())) {
                // The match is made on the adapter's data, not on the row's text, and
                // FriendsAddTest.row then returns the row view at that position.
                return FriendsAddTest.row(list, i);
            }
        }
        // Fails the test with the name when no contact of that name is listed.
        throw new AssertionError("no contact " + name);
    }

    private static String status(ListView list, String name) {
        TextView status = (TextView) rowOf(list, name).findViewById(R.id.tv_contact_status);
        // A hidden label counts as "", so a contact with no relation to me compares equal to the
        // empty string.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    @Test
    public void uploadContactsThenAskAUserAndInviteAnother() throws Exception {
        Map<String, Object> me = AppRun.register("13900002331");
        Map<String, Object> user = AppRun.register("13900002332");
        // Makes 13900002333 a friend of mine, so its contact row (李四) should show "已添加".
        FriendSelActivityTest.befriend("13900002333", me);
        // the phone's address book: name and number of each contact
        AppRun.provide(ContactsContract.AUTHORITY, null, null, new Object[]{1, "张三", "139 0000 2332", "张三", 1, 0, "lookup0"},
                new Object[]{2, "李四", "13900002333", "李四", 2, 0, "lookup1"}, new Object[]{3, "王五", "13900002339", "王五", 3, 0, "lookup2"});
        Activity main = FriendSelActivityTest.login("13900002331");

        StartTest.tab(main, 3);
        main.findViewById(R.id.iv_add_friend).performClick();
        Activity add = AppRun.follow(main);
        add.findViewById(R.id.rl_add_contact).performClick();
        Activity ask = AppRun.follow(add);
        assertEquals(ContactListActivity.class, ask.getClass());
        // Using the address book uploads the contacts and opens the list again, and the uploaded
        // flag is then saved for the logged-in user.
        ask.findViewById(R.id.btn_using_address_book).performClick();
        Activity contacts = AppRun.follow(ask);
        assertEquals(ContactListActivity.class, contacts.getClass());
        assertTrue(LoginUserDao.getLoginUser().isContactUploaded());

        ListView list = (ListView) contacts.findViewById(R.id.lv_contact_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("已添加", status(list, "李四"));
        assertEquals("", status(list, "张三"));
        // 张三's number is stored with spaces yet belongs to 13900002332, so the row offers an add
        // button and the request reaches that user.
        rowOf(list, "张三").findViewById(R.id.btn_add_friend).performClick();
        Activity dialog = AppRun.follow(contacts);
        assertEquals(SendFriendReqDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.follow(dialog);
        assertEquals("已申请", status(list, "张三"));
        // The request list of the user who was asked holds my LoginID as its first entry.
        List<Map<String, Object>> asked = (List<Map<String, Object>>) AppRun.post("/api/friend/addinginfo", "cid=" + user.get("ID")).get("Data");
        assertEquals(me.get("LoginID"), asked.get(0).get("LoginID"));

        // 王五 has no account, so the row offers an invitation rather than a friend request.
        rowOf(list, "王五").findViewById(R.id.btn_invite).performClick();
        dialog = AppRun.follow(contacts);
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.follow(dialog);
        assertTrue(ShadowToast.showedToast("邀请已发送"));
        assertEquals("已申请", status(list, "王五"));

        // the server tells the same again when the list is opened anew
        contacts.findViewById(R.id.btn_close).performClick();
        AppRun.follow(contacts);
        add.findViewById(R.id.rl_add_contact).performClick();
        Activity again = AppRun.follow(add);
        ListView list2 = (ListView) again.findViewById(R.id.lv_contact_list);
        // The list is built again from a fresh upload, so these statuses come from the server and
        // not from the old screen.
        assertEquals("已申请", status(list2, "王五"));
        assertEquals("已申请", status(list2, "张三"));
    }
}
