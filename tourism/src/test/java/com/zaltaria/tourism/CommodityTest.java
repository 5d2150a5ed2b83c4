/*
 * Runs the commodity screens under Robolectric against a local server that is started once per
 * class. Each test first sets up server state with direct form posts: it approves a merchant,
 * publishes a commodity or signs a guest up. It then reaches the screens as a user would, through
 * a chat card, a push notification or a list row, and checks both the views and what the server
 * returns afterwards. The helpers are static so other test classes reuse them: publish and
 * approveMerchant prepare data, openSharedDetail and openMyAuth reach a screen from a fresh
 * launch, and tapIcon with iconIn find title-bar images by the drawable they were created from.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.zaltaria.tourism.components.activitys.CommodityDetailActivity;
import com.zaltaria.tourism.components.activitys.CommodityEntryActivity;
import com.zaltaria.tourism.components.activitys.CommodityEntrySuccessActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaltaria.tourism.components.activitys.EntryUserDetailActivity;
import com.zaltaria.tourism.components.activitys.MyAuthActivity;
import com.zaltaria.tourism.components.activitys.PublishCommodityActivity;
import com.zaltaria.tourism.components.im.YuetuMessageBody;
import com.zaltaria.tourism.models.LoginTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Commodities ("appointments" on the wire): publish, my commodities, the detail and its sign-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class CommodityTest {

    /**
     * Starts the server once before any test of the class; every post below goes to it through
     * AppRun.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Runs ChatTest's per-test setup on a throwaway instance, so each test here starts from the
     * state the chat helpers it calls expect.
     */
    @org.junit.Before
    public void locate() {
        new ChatTest().locate();
    }

    /**
     * Form bodies are built as plain strings, so every non-ASCII title or address must pass
     * through here as UTF-8 before concatenation.
     */
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A merchant's commodity, published through the server's own publish path (a test's setup call); its Id. */
    static String publish(Map<String, String> merchant, String title) throws Exception {
        // The picture points at a file under the server's own host setting rather than at any
        // device file.
        String picture = AppRun.server.settings().get("tourism.host") + "/files/plain.png";
        // The merchant's ID and SessionId go in the query and the commodity fields in the body;
        // Pictures and Description are JSON arrays sent as encoded strings, and the fee is fixed
        // at 88, which the detail test then reads back from the screen.
        Map<String, Object> r = AppRun.post("/api/appointment/create?cid=" + merchant.get("ID") + "&sessionid=" + merchant.get("SessionId"),
                "Title=" + enc(title) + "&SingleFee=88&Address=" + enc("北京市东城区景山前街4号") + "&Latitude=39.916345&Longitude=116.397155"
                        + "&Pictures=" + enc("[\"" + picture + "\"]") + "&Description=" + enc("[{\"type\":\"1\",\"content\":\"含门票和讲解\"}]"));
        // The new Id sits in the response's Data object; if Data is absent the cast yields null
        // and the get throws a NullPointerException.
        return (String) ((Map<?, ?>) r.get("Data")).get("Id");
    }

    /**
     * Reads the commodity as the given viewer sees it, so viewer-specific fields such as IsMember
     * and HasCollected depend on that cid; the deletion test expects null here once the commodity
     * is gone.
     */
    static Map<?, ?> stored(String id, String viewer) throws Exception {
        return (Map<?, ?>) AppRun.post("/api/appointment/get?id=" + id + "&cid=" + viewer, "").get("Data");
    }

    /** From the start: the card that the merchant shared in a chat opens the commodity's detail. */
    static Activity openSharedDetail(Map<String, String> merchant, String id) throws Exception {
        // The current user's IM id, which is the receiving side of the merchant's conversation
        // below.
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Activity remind = ChatTest.openConversations();
        // The card carries the commodity as the merchant's own view returns it, so its title
        // matches what the chat row shows later.
        YuetuMessageBody card = new YuetuMessageBody();
        card.setCommodityData(stored(id, merchant.get("ID")));
        // The message is sent from the merchant's end of the conversation, so it arrives for the
        // current user as an unread card.
        YWConversation theirs = ChatTest.conversationOf(merchant.get("CustomerID"), me);
        theirs.getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(card), 60, null);
        // Gives the send time to land before the conversation list is read; without it the row
        // lookup below may find nothing.
        AppRun.settle(300);
        // The second fragment of the reminders screen holds the conversation list, and a
        // conversation whose latest message is a card previews it with the share text.
        ChatTest.tapRow(ChatTest.listIn(((com.zaltaria.tourism.components.activitys.RemindActivity) remind).fragments.get(1).getView()), "[商品分享]");
        Activity chat = AppRun.follow(remind);
        // The title is fetched again rather than passed in, so the tap matches whatever title the
        // server stored.
        ChatTest.tapRow(ChatTest.listIn(chat.getWindow().getDecorView()), (String) stored(id, merchant.get("ID")).get("Title"));
        Activity detail = AppRun.follow(chat);
        assertEquals(CommodityDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void aSharedCardOpensTheDetailWhereTheUserSignsUp() throws Exception {
        Map<String, String> merchant = ChatTest.otherUser();
        // The merchant is approved before publishing, the same order openMyAuth uses for the
        // current user.
        approveMerchant(merchant.get("ID"), merchant.get("SessionId"));
        String id = publish(merchant, "故宫半日游");
        Activity detail = openSharedDetail(merchant, id);
        assertEquals("故宫半日游", ((TextView) detail.findViewById(R.id.tv_commodity_title)).getText().toString());
        assertEquals("88", ((TextView) detail.findViewById(R.id.tv_commodity_fee)).getText().toString());
        assertEquals(merchant.get("Name"), ((TextView) detail.findViewById(R.id.tv_commodity_creator_name)).getText().toString());

        // The entry button starts the sign-up form; follow returns the activity started from the
        // detail.
        detail.findViewById(R.id.tv_commodity_entry).performClick();
        Activity entry = AppRun.follow(detail);
        assertEquals(CommodityEntryActivity.class, entry.getClass());
        ((TextView) entry.findViewById(R.id.et_entry_phone)).setText("13912345678");
        // The time field opens a date picker, and its positive button keeps the preselected date,
        // so AttendTime is later checked only for being non-empty.
        entry.findViewById(R.id.tv_entry_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date is applied through the dialog's callback, which the settle lets run before
        // commit.
        AppRun.settle(100);
        entry.findViewById(R.id.btn_entry_commit).performClick();
        // A successful commit leads to the success page, and finishing that page falls back to the
        // chat the card was opened from.
        Activity success = AppRun.follow(entry);
        assertEquals(CommodityEntrySuccessActivity.class, success.getClass());
        success.finish();
        Activity chat = AppRun.follow(success);
        assertEquals(com.alibaba.mobileim.ui.WxChattingActvity.class, chat.getClass());

        LoginTable me = YuetuApplication.getInstance().user;
        // As the signed-up viewer, the server reports IsMember as the string "true" and lists this
        // user first among Members.
        Map<?, ?> joined = stored(id, me.getCid());
        assertEquals("true", joined.get("IsMember"));
        Map<?, ?> member = (Map<?, ?>) ((List<?>) joined.get("Members")).get(0);
        assertEquals(me.getCid(), member.get("MemberId"));
        assertEquals("13912345678", member.get("Phone"));
        // PersonCount comes back as 1 although the form never sets a count.
        assertEquals("1", member.get("PersonCount"));
        assertFalse(((String) member.get("AttendTime")).isEmpty());

        // back in the chat, the card opens the detail again: signed up; its mail icon chats with the merchant
        ChatTest.tapRow(ChatTest.listIn(chat.getWindow().getDecorView()), "故宫半日游");
        // Reopening the detail after sign-up shows the entry button disabled with the finished
        // label, so a second sign-up can't start from here.
        detail = AppRun.follow(chat);
        TextView entryView = detail.findViewById(R.id.tv_commodity_entry);
        assertFalse(entryView.isEnabled());
        assertEquals(detail.getString(R.string.entry_finished), entryView.getText().toString());
        // favourite (kept by the server for this viewer) and report
        tapIcon(detail, R.drawable.icons_shoucang);
        AppRun.settle(500);
        assertTrue(iconIn(detail.getWindow().getDecorView(), R.drawable.icons_shoucang_click) != null);
        assertFalse("-1".equals(stored(id, me.getCid()).get("HasCollected")));
        tapIcon(detail, R.drawable.h_fenxiang);
        // The share icon opens a popup window; the report item there only shows a toast, and the
        // detail stays in front.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_report).performClick();
        AppRun.settle(500);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(detail.getString(R.string.report_success)));
        tapIcon(detail, R.drawable.icons_mails);
        // The mail icon opens a chat keyed by the merchant's CustomerID in the extraUserId extra,
        // titled with the merchant's name.
        Activity withMerchant = AppRun.follow(detail);
        assertEquals(merchant.get("CustomerID"), withMerchant.getIntent().getStringExtra("extraUserId"));
        assertEquals(merchant.get("Name"), ((TextView) withMerchant.findViewById(R.id.tv_title)).getText().toString());
        withMerchant.finish();
        // Finishing that chat returns to the same detail instance.
        assertEquals(detail, AppRun.follow(withMerchant));

        // shared to a group from the friend picker's group list: the card arrives there and opens this detail
        Map<String, String> friend = ChatTest.otherUser();
        // A group set up by GroupTest.tribeOf with the friend and the current user, so the
        // friend's side can be checked after the share.
        com.alibaba.mobileim.gingko.model.tribe.YWTribe tribe = GroupTest.tribeOf(friend.get("CustomerID"), "故宫游伴", me.getCustomerid());
        tapIcon(detail, R.drawable.h_fenxiang);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_yuetu).performClick();
        // The share-to-app item opens the friend picker, where GroupTest.pickTribe chooses the
        // group by name and lands in its chat.
        Activity pick = AppRun.follow(detail);
        Activity groupChat = GroupTest.pickTribe(pick, "故宫游伴");
        assertEquals("故宫游伴", ((TextView) groupChat.findViewById(R.id.tv_title)).getText().toString());
        // The friend's own IM kit instance sees the group conversation; a latest content equal to
        // the share text and an unread count of 1 show exactly one card reached them.
        YWConversation friends = com.alibaba.mobileim.YWAPI.getIMKitInstance(friend.get("CustomerID"), "YOUR_OPENIM_APP_KEY")
                .getConversationService().getTribeConversation(tribe.getTribeId());
        assertEquals("[商品分享]", friends.getLatestContent());
        assertEquals(1, friends.getUnreadCount());
        ChatTest.tapRow(ChatTest.listIn(groupChat.getWindow().getDecorView()), "故宫半日游");
        Activity again = AppRun.follow(groupChat);
        assertEquals(CommodityDetailActivity.class, again.getClass());
        // The card in the group opens the detail for the same Id through the PARAM_COMMODITY_ID
        // extra.
        assertEquals(id, again.getIntent().getStringExtra(CommodityDetailActivity.PARAM_COMMODITY_ID));
    }

    /** The device's camera or crop screen: writes a picture where the app asked for it and answers OK. */
    static void answerWithPicture(Activity activity, int color) throws Exception {
        // Polls up to 20 times with a 50 ms settle each, about one second, for the request the
        // activity started for a result; if none comes, asked stays null and the next line throws.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = null;
        for (int i = 0; i < 20 && asked == null; i++) {
            AppRun.settle(50);
            asked = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        }
        // The picture is written to the path of the EXTRA_OUTPUT Uri the activity supplied,
        // because the app reads the file from there instead of from the result intent.
        java.io.File file = new java.io.File(((android.net.Uri) asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        // A solid 200 by 200 bitmap of the given colour, stored as JPEG at quality 90, is enough
        // for the upload to carry real bytes.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The request's own intent is echoed back with RESULT_OK and an empty data intent, since
        // the picture already sits at the agreed path.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new android.content.Intent());
    }

    @Test
    public void aMerchantPublishesACommodityResumedFromItsDraft() throws Exception {
        Activity auth = openMyAuth();
        PersonInfoTest.tap(auth, auth.getString(R.string.publish_commodity));
        Activity publish = AppRun.follow(auth);
        assertEquals(PublishCommodityActivity.class, publish.getClass());
        publish.findViewById(R.id.ll_add_commodity).performClick();
        PersonInfoTest.choose(publish.getString(R.string.take_picture));
        // Two requests are answered in turn, each with its own colour, so the second request gets
        // a distinct picture.
        answerWithPicture(publish, android.graphics.Color.GREEN);
        answerWithPicture(publish, android.graphics.Color.YELLOW);
        ((TextView) publish.findViewById(R.id.et_commodity_name)).setText("长城一日游");
        publish.findViewById(R.id.rl_price).performClick();
        AppRun.settle(300);
        // The fee dialog is a support DialogFragment that the activity shows under its own class
        // name as the tag; the settle before lets the show complete so the lookup finds it.
        android.support.v4.app.DialogFragment fee = (android.support.v4.app.DialogFragment) ((android.support.v7.app.AppCompatActivity) publish)
                .getSupportFragmentManager().findFragmentByTag(publish.getClass().getName());
        ((TextView) fee.getView().findViewById(R.id.et_fee_input)).setText("199");
        fee.getView().findViewById(R.id.dialog_confirm).performClick();
        ((TextView) publish.findViewById(R.id.et_input_commodity_detail)).setText("含往返大巴和午餐");
        publish.findViewById(R.id.rl_location).performClick();
        // The location row opens the place list, and tapping a place returns to the same publish
        // screen.
        Activity places = AppRun.follow(publish);
        ChatTest.tapRow(ChatTest.listIn(places.getWindow().getDecorView()), "故宫博物院");
        assertEquals(publish, AppRun.follow(places));

        // backing out keeps a draft; the draft sheet resumes it
        publish.onBackPressed();
        PersonInfoTest.choose(publish.getString(R.string.save_draft));
        assertEquals(auth, AppRun.follow(publish));
        assertEquals(1, com.zaltaria.tourism.models.CommodityTable.count(com.zaltaria.tourism.models.CommodityTable.class));
        PersonInfoTest.tap(auth, auth.getString(R.string.publish_commodity));
        // With a draft saved, the publish entry shows a choice whose draft option leads to the
        // draft list.
        PersonInfoTest.choose(auth.getString(R.string.draft_pick));
        Activity drafts = AppRun.follow(auth);
        ChatTest.tapRow((android.widget.ListView) drafts.findViewById(R.id.lv_draft), "长城一日游");
        publish = AppRun.follow(drafts);
        // The resumed draft restores the name and the fee of 199 entered through the dialog.
        assertEquals("长城一日游", ((TextView) publish.findViewById(R.id.et_commodity_name)).getText().toString());
        assertEquals("199", ((TextView) publish.findViewById(R.id.tv_fee_value)).getText().toString());
        PersonInfoTest.tap(publish, publish.getString(R.string.publish));
        assertEquals(auth, AppRun.follow(publish));
        // Publishing removes the draft, so the local table is back to zero rows.
        assertEquals(0, com.zaltaria.tourism.models.CommodityTable.count(com.zaltaria.tourism.models.CommodityTable.class));

        // stored by the server with its uploaded picture, place and description; listed in my commodities
        LoginTable me = YuetuApplication.getInstance().user;
        // The merchant's own list, type=create page 1; its first entry is the only commodity this
        // test publishes.
        Map<?, ?> mine = (Map<?, ?>) ((List<?>) AppRun.post("/api/appointment/list?type=create&p=1&cid=" + me.getCid() + "&sessionid=" + me.getSessionId(), "").get("Data")).get(0);
        assertEquals("长城一日游", mine.get("Title"));
        assertEquals("199", mine.get("SingleFee"));
        // The stored address joins the chosen place's name and its street with a newline.
        assertEquals("故宫博物院\n北京市东城区景山前街4号", mine.get("Address"));
        assertTrue(((String) mine.get("Description")).contains("含往返大巴和午餐"));
        // Opening the first picture URL and reading bytes shows the server kept the uploaded
        // picture.
        try (java.io.InputStream in = new java.net.URL((String) ((List<?>) mine.get("Pictures")).get(0)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // The merchant screen's list already shows the new commodity when it is back in front.
        assertTrue(ThirdLoginTest.findText(auth.getWindow().getDecorView(), "长城一日游") != null);
    }

    /** A user whose merchant authentication the staff approved (a test's setup calls, as the user and as the staff). */
    static void approveMerchant(String cid, String sessionId) throws Exception {
        // The user's own authentication request with type 2 and a business licence picture,
        // followed by the staff review post on the admin path.
        AppRun.post("/api/user/authstore", "cid=" + cid + "&sessionid=" + sessionId + "&name=" + enc("胡同旅行社") + "&phone=13800000000"
                + "&email=trip@example.com&type=2&businesslicense=" + enc(AppRun.server.settings().get("tourism.host") + "/files/plain.png"));
        AppRun.post("/admin/authstore/review", "cid=" + cid + "&status=1");
    }

    /** From the start, as an approved merchant: the merchant push opens MyAuthActivity with my commodities. */
    static Activity openMyAuth() throws Exception {
        // The current user is approved first, then the app is launched through the splash screen.
        LoginTable me = YuetuApplication.getInstance().user;
        approveMerchant(me.getCid(), me.getSessionId());
        Activity main = AppRun.launch(SplashoActivity.class);
        // A push message with exist_key "store" and an empty key_map, handed to the push agent's
        // click handler as though the notification had been tapped.
        UMessage message = new UMessage();
        message.title = "商家认证";
        message.extra.put("exist_key", "store");
        message.extra.put("key_map", "{}");
        PushAgent.getInstance(main).getNotificationClickHandler().handleMessage(main.getApplication(), message);
        // The started-for-result intent is taken off the queue here before follow reads the next
        // started activity.
        org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        Activity auth = AppRun.follow(main);
        assertEquals(MyAuthActivity.class, auth.getClass());
        return auth;
    }

    /** From my commodities, the creator's detail: delete from its share window; the screen in front then. */
    static Activity deleteFromDetail(Activity auth, String title) {
        // Taps the commodity's row in the merchant list; the detail opened from there belongs to
        // its creator, so its share popup offers delete.
        ChatTest.tapRow(ChatTest.listIn(auth.getWindow().getDecorView()), title);
        Activity detail = AppRun.follow(auth);
        assertEquals(CommodityDetailActivity.class, detail.getClass());
        tapIcon(detail, R.drawable.h_fenxiang);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_delete).performClick();
        AppRun.settle(500);
        // Returns the merchant screen when the deletion closes the detail, or the detail itself
        // when the server refuses and it stays open.
        return AppRun.follow(detail);
    }

    @Test
    public void myCommoditiesShowTheirMembersAndOnlyOnesWithoutMembersAreDeleted() throws Exception {
        LoginTable me = YuetuApplication.getInstance().user;
        approveMerchant(me.getCid(), me.getSessionId());
        // A merchant map built from the current user, so publish creates commodities this user
        // owns.
        Map<String, String> merchant = new java.util.HashMap<>();
        merchant.put("ID", me.getCid());
        merchant.put("SessionId", me.getSessionId());
        String taken = publish(merchant, "胡同骑行");
        String free = publish(merchant, "景山看日落");
        Activity auth = openMyAuth();
        Map<String, String> guest = ChatTest.otherUser();
        String join = "/api/appointment/join?cid=" + guest.get("ID") + "&sessionid=" + guest.get("SessionId");
        // A guest signs up for one commodity with two persons; the other stays without members.
        AppRun.post(join, "Id=" + taken + "&Name=" + enc("王小明") + "&Phone=13811112222&PersonCount=2&attendtime=2026-12-20");

        // one with no sign-up is deleted, and the list reloads
        assertEquals(auth, deleteFromDetail(auth, "景山看日落"));
        // Once deleted, the server's get returns no Data and the merchant list drops the row.
        assertEquals(null, stored(free, me.getCid()));
        assertEquals(null, ThirdLoginTest.findText(auth.getWindow().getDecorView(), "景山看日落"));
        android.view.View row = ThirdLoginTest.findText(auth.getWindow().getDecorView(), "胡同骑行");
        // Climbs from the title's TextView to the first ancestor holding the count view, which is
        // the list row.
        while (row.findViewById(R.id.tv_scheduled_user_count) == null) {
            row = (android.view.View) row.getParent();
        }
        // The count is of sign-ups, not persons: one sign-up for two persons shows as one.
        assertEquals("1人报名", ((TextView) row.findViewById(R.id.tv_scheduled_user_count)).getText().toString());
        row.findViewById(R.id.tv_scheduled_user).performClick();
        // The members link opens the list of sign-ups, showing the guest's name, phone and contact
        // name.
        Activity members = AppRun.follow(auth);
        assertEquals(EntryUserDetailActivity.class, members.getClass());
        android.view.View member = members.getWindow().getDecorView();
        assertEquals(guest.get("Name"), ((TextView) member.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(((TextView) member.findViewById(R.id.tv_user_phone_number)).getText().toString().endsWith("13811112222"));
        assertTrue(((TextView) member.findViewById(R.id.tv_user_contact)).getText().toString().endsWith("王小明"));
        members.finish();
        AppRun.follow(members);

        // one with a sign-up is not deleted
        Activity refused = deleteFromDetail(auth, "胡同骑行");
        // The refusal shows as a toast and leaves the detail in front; the commodity is still on
        // the server.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("已有用户报名，不能删除"));
        refused.finish();
        assertEquals(auth, AppRun.follow(refused));
        assertTrue(stored(taken, me.getCid()) != null);

        // the sign-up is among the merchant's reminders, which open the commodity
        auth.finish();
        // Finishing the merchant screen returns to main, where the me tab's message icon opens the
        // reminders.
        Activity main = AppRun.follow(auth);
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.iv_message).performClick();
        Activity remind = AppRun.follow(main);
        // The expected reminder text is the resource template filled with the guest's name and the
        // quoted title.
        String text = String.format(remind.getString(R.string.who_entry_your_what_commodity), guest.get("Name"), "\"胡同骑行\"");
        android.view.View reminder = ThirdLoginTest.findText(remind.getWindow().getDecorView(), text);
        // Climbs from the text to the view that is a direct child of the ListView, so
        // performItemClick gets the row and its position.
        while (!(reminder.getParent() instanceof android.widget.ListView)) {
            reminder = (android.view.View) reminder.getParent();
        }
        android.widget.ListView reminders = (android.widget.ListView) reminder.getParent();
        reminders.performItemClick(reminder, reminders.getPositionForView(reminder), 0);
        Activity detail = AppRun.follow(remind);
        // The reminder opens the detail of the signed-up commodity.
        assertEquals(taken, detail.getIntent().getStringExtra(CommodityDetailActivity.PARAM_COMMODITY_ID));
    }

    /** Taps the title bar's icon of that drawable. */
    static void tapIcon(Activity activity, int drawable) {
        // If no matching icon exists, iconIn returns null and the click throws a
        // NullPointerException.
        android.view.View icon = iconIn(activity.getWindow().getDecorView(), drawable);
        icon.performClick();
    }

    /**
     * Depth-first search of the view tree, returning the first clickable ImageView whose drawable
     * Robolectric records as created from the given resource id; non-clickable images with that
     * drawable are skipped.
     */
    private static android.view.View iconIn(android.view.View view, int drawable) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners() && ((android.widget.ImageView) view).getDrawable() != null
                && org.robolectric.Shadows.shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = iconIn(((android.view.ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
