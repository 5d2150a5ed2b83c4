/*
 * Tests the add-friend flow from the me tab: search by phone, send a request with a comment, check
 * the row's status and the search history, and invite through a share. It also offers row, which
 * lays out a ListView at a fixed 720×1280 so its children exist, and search, which walks the
 * add-friend screen, the search screen and the IME search to the result list; other test classes
 * reuse both.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.FriendsAddActivity;
import com.syrarel.yuetu.ui.SearchFriendActivity;
import com.syrarel.yuetu.ui.SearchFriendListActivity;
import com.syrarel.yuetu.ui.dialog.SendFriendReqDialogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Find users by nickname or phone and send one a friend request; invite through a share. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAddTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** Row i of a list as it is laid out on the screen. */
    static View row(ListView list, int i) {
        // Measuring and laying out at an exact 720×1280 makes the list create its child views,
        // which it lacks before a layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Children are indexed from the first visible row, so the position is shifted by
        // getFirstVisiblePosition; a row beyond the 1280-pixel height has no child and gives null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** From the "me" tab's add-friend button, searches with the keyword; returns the result list. */
    static Activity search(Activity main, String keyword) {
        StartTest.tab(main, 3);
        main.findViewById(R.id.iv_add_friend).performClick();
        Activity add = AppRun.follow(main);
        assertEquals(FriendsAddActivity.class, add.getClass());
        add.findViewById(R.id.btn_search_friend).performClick();
        Activity search = AppRun.follow(add);
        assertEquals(SearchFriendActivity.class, search.getClass());
        EditText text = (EditText) search.findViewById(R.id.et_search);
        text.setText(keyword);
        // The search runs on the IME search action rather than a button, and opens
        // SearchFriendListActivity.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppRun.follow(search);
        assertEquals(SearchFriendListActivity.class, found.getClass());
        return found;
    }

    @Test
    public void searchByPhoneAndSendRequestWithComment() throws Exception {
        Map<String, Object> other = AppRun.register("13900002322");
        AppRun.register("13900002321");
        Activity main = FriendSelActivityTest.login("13900002321");

        Activity found = search(main, "13900002322");
        ListView list = (ListView) found.findViewById(R.id.lv_contact_list);
        assertEquals(1, list.getAdapter().getCount());
        View user = row(list, 0);
        assertEquals(other.get("Name"), ((TextView) user.findViewById(R.id.tv_contact_name)).getText().toString());
        // The add button opens the request dialog; the comment typed there is sent with the
        // request.
        user.findViewById(R.id.btn_add_friend).performClick();
        Activity dialog = AppRun.follow(found);
        assertEquals(SendFriendReqDialogActivity.class, dialog.getClass());
        ((TextView) dialog.findViewById(R.id.et_send_comment)).setText("一起去旅行吧");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(SearchFriendListActivity.class, AppRun.follow(dialog).getClass());

        assertTrue(ShadowToast.showedToast("好友申请已发送"));
        // The list is laid out again so that the row reflects the new 已申请 status after the dialog
        // closes.
        TextView status = (TextView) row(list, 0).findViewById(R.id.tv_contact_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("已申请", status.getText().toString());
        // Read from the other user's side: the first request carries the comment and Status 4, a
        // Double as Gson reads numbers.
        List<Map<String, Object>> asked = (List<Map<String, Object>>) AppRun.post("/api/friend/addinginfo", "cid=" + other.get("ID")).get("Data");
        assertEquals("一起去旅行吧", asked.get(0).get("Comment"));
        assertEquals(4.0, asked.get(0).get("Status"));

        // the search is kept in the history of the search screen
        found.findViewById(R.id.btn_close).performClick();
        Activity add = AppRun.follow(found);
        assertEquals(FriendsAddActivity.class, add.getClass());
        add.findViewById(R.id.btn_search_friend).performClick();
        Activity again = AppRun.follow(add);
        ListView history = (ListView) again.findViewById(R.id.lv_search_history);
        assertEquals("13900002322", ((TextView) row(history, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void inviteThroughShareReportsBack() throws Exception {
        AppRun.register("13900002323");
        Activity main = FriendSelActivityTest.login("13900002323");
        StartTest.tab(main, 3);
        main.findViewById(R.id.iv_add_friend).performClick();
        Activity add = AppRun.follow(main);
        // A fresh share API stub is set before the tap so that the share's reply can arrive.
        AppRun.newWechatApi();
        add.findViewById(R.id.rl_add_weixin).performClick();
        // WeChat answers through the app's WXEntryActivity; the share's listener shows it
        assertEquals(add, AppRun.follow(add));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
