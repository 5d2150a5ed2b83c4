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

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A merchant's commodity, published through the server's own publish path (a test's setup call); its Id. */
    static String publish(Map<String, String> merchant, String title) throws Exception {
        String picture = System.getProperty("tourism.host") + "/files/plain.png";
        Map<String, Object> r = AppRun.post("/api/appointment/create?cid=" + merchant.get("ID") + "&sessionid=" + merchant.get("SessionId"),
                "Title=" + enc(title) + "&SingleFee=88&Address=" + enc("北京市东城区景山前街4号") + "&Latitude=39.916345&Longitude=116.397155"
                        + "&Pictures=" + enc("[\"" + picture + "\"]") + "&Description=" + enc("[{\"type\":\"1\",\"content\":\"含门票和讲解\"}]"));
        return (String) ((Map<?, ?>) r.get("Data")).get("Id");
    }

    static Map<?, ?> stored(String id, String viewer) throws Exception {
        return (Map<?, ?>) AppRun.post("/api/appointment/get?id=" + id + "&cid=" + viewer, "").get("Data");
    }

    /** From the start: the card that the merchant shared in a chat opens the commodity's detail. */
    static Activity openSharedDetail(Map<String, String> merchant, String id) throws Exception {
        String me = YuetuApplication.getInstance().user.getCustomerid();
        Activity remind = ChatTest.openConversations();
        YuetuMessageBody card = new YuetuMessageBody();
        card.setCommodityData(stored(id, merchant.get("ID")));
        YWConversation theirs = ChatTest.conversationOf(merchant.get("CustomerID"), me);
        theirs.getMessageSender().sendMessage(YWMessageChannel.createCustomMessage(card), 60, null);
        AppRun.settle(300);
        ChatTest.tapRow(ChatTest.listIn(((com.zaltaria.tourism.components.activitys.RemindActivity) remind).fragments.get(1).getView()), "[商品分享]");
        Activity chat = AppRun.follow(remind);
        ChatTest.tapRow(ChatTest.listIn(chat.getWindow().getDecorView()), (String) stored(id, merchant.get("ID")).get("Title"));
        Activity detail = AppRun.follow(chat);
        assertEquals(CommodityDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void aSharedCardOpensTheDetailWhereTheUserSignsUp() throws Exception {
        Map<String, String> merchant = ChatTest.otherUser();
        String id = publish(merchant, "故宫半日游");
        Activity detail = openSharedDetail(merchant, id);
        assertEquals("故宫半日游", ((TextView) detail.findViewById(R.id.tv_commodity_title)).getText().toString());
        assertEquals("88", ((TextView) detail.findViewById(R.id.tv_commodity_fee)).getText().toString());
        assertEquals(merchant.get("Name"), ((TextView) detail.findViewById(R.id.tv_commodity_creator_name)).getText().toString());

        detail.findViewById(R.id.tv_commodity_entry).performClick();
        Activity entry = AppRun.follow(detail);
        assertEquals(CommodityEntryActivity.class, entry.getClass());
        ((TextView) entry.findViewById(R.id.et_entry_phone)).setText("13912345678");
        entry.findViewById(R.id.tv_entry_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(100);
        entry.findViewById(R.id.btn_entry_commit).performClick();
        Activity success = AppRun.follow(entry);
        assertEquals(CommodityEntrySuccessActivity.class, success.getClass());
        success.finish();
        Activity chat = AppRun.follow(success);
        assertEquals(com.alibaba.mobileim.ui.WxChattingActvity.class, chat.getClass());

        LoginTable me = YuetuApplication.getInstance().user;
        Map<?, ?> joined = stored(id, me.getCid());
        assertEquals("true", joined.get("IsMember"));
        Map<?, ?> member = (Map<?, ?>) ((List<?>) joined.get("Members")).get(0);
        assertEquals(me.getCid(), member.get("MemberId"));
        assertEquals("13912345678", member.get("Phone"));
        assertEquals("1", member.get("PersonCount"));
        assertFalse(((String) member.get("AttendTime")).isEmpty());

        // back in the chat, the card opens the detail again: signed up; its mail icon chats with the merchant
        ChatTest.tapRow(ChatTest.listIn(chat.getWindow().getDecorView()), "故宫半日游");
        detail = AppRun.follow(chat);
        TextView entryView = detail.findViewById(R.id.tv_commodity_entry);
        assertFalse(entryView.isEnabled());
        assertEquals(detail.getString(R.string.entry_finished), entryView.getText().toString());
        tapIcon(detail, R.drawable.icons_mails);
        Activity withMerchant = AppRun.follow(detail);
        assertEquals(merchant.get("CustomerID"), withMerchant.getIntent().getStringExtra("extraUserId"));
        assertEquals(merchant.get("Name"), ((TextView) withMerchant.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Taps the title bar's icon of that drawable. */
    static void tapIcon(Activity activity, int drawable) {
        android.view.View icon = iconIn(activity.getWindow().getDecorView(), drawable);
        icon.performClick();
    }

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
