package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 37: friends from the phone's contacts: uploaded, told which are users and friends, asked or invited. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    /** The phone's address book: name and number of each contact. */
    public static class Contacts extends ContentProvider {
        static String[][] people;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < people.length; i++) {
                c.addRow(new Object[]{i + 1, people[i][0], people[i][1], people[i][0], i + 1, 0, "lookup" + i});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void server() {
        AppRun.startServer();
        // setup calls go to this sandbox's server, the one the app's hosts were read from
        AppRun.server.settings().forEach(System::setProperty);
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((GetContactinfoRespDto.Data) list.getAdapter().getItem(i)).getName())) {
                return FriendsAddTest.row(list, i);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    private static String status(ListView list, String name) {
        TextView status = (TextView) rowOf(list, name).findViewById(R.id.tv_contact_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    @Test
    public void uploadContactsThenAskAUserAndInviteAnother() throws Exception {
        Map<String, Object> me = AppRun.register("13900002331");
        Map<String, Object> user = AppRun.register("13900002332");
        FriendSelActivityTest.befriend("13900002333", me);
        Contacts.people = new String[][]{{"张三", "139 0000 2332"}, {"李四", "13900002333"}, {"王五", "13900002339"}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity main = FriendSelActivityTest.login("13900002331");

        StartTest.tab(main, 3);
        main.findViewById(R.id.iv_add_friend).performClick();
        Activity add = AppRun.follow(main);
        add.findViewById(R.id.rl_add_contact).performClick();
        Activity ask = AppRun.follow(add);
        assertEquals(ContactListActivity.class, ask.getClass());
        ask.findViewById(R.id.btn_using_address_book).performClick();
        Activity contacts = AppRun.follow(ask);
        assertEquals(ContactListActivity.class, contacts.getClass());
        assertTrue(LoginUserDao.getLoginUser().isContactUploaded());

        ListView list = (ListView) contacts.findViewById(R.id.lv_contact_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("已添加", status(list, "李四"));
        assertEquals("", status(list, "张三"));
        rowOf(list, "张三").findViewById(R.id.btn_add_friend).performClick();
        Activity dialog = AppRun.follow(contacts);
        assertEquals(SendFriendReqDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.btn_confirm).performClick();
        AppRun.follow(dialog);
        assertEquals("已申请", status(list, "张三"));
        List<Map<String, Object>> asked = (List<Map<String, Object>>) AppRun.post("/api/friend/addinginfo", "cid=" + user.get("ID")).get("Data");
        assertEquals(me.get("LoginID"), asked.get(0).get("LoginID"));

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
        assertEquals("已申请", status(list2, "王五"));
        assertEquals("已申请", status(list2, "张三"));
    }
}
