/*
 * Robolectric tests that walk the booking and payment flow against a server that is started once
 * for the class, with each test starting logged out. openBuy goes from the travel tab through a
 * place list and its detail to the booking form, fills it in, picks a payment option and waits;
 * each test then taps buy. The payment result is set beforehand with PayTask.payNextOrder or
 * WXAPIFactory.payNextOrder; the cancel test taps buy without that call and expects a cancelled
 * toast. Results are checked on the screens and also by reading the user's orders straight from
 * the server through orders.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.OrderDetailDto;
import com.syrarel.yuetu.ui.AddressDetailActivity;
import com.syrarel.yuetu.ui.AddressListActivity;
import com.syrarel.yuetu.ui.BuyServiceActivity;
import com.syrarel.yuetu.ui.BuyServiceSuccessActivity;
import com.syrarel.yuetu.ui.MyOrderListActivity;
import com.syrarel.yuetu.ui.OrderDetailActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Book and pay for a place from its detail's tv_reserve, then my orders and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class BuyServiceTest {

    /**
     * The server lives for the whole class, so orders from earlier tests stay on it; each test
     * logs in under its own phone number, which keeps each user's order list separate.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Drops any saved login so a test never inherits the previous test's user; each test logs
        // in itself through loginAs.
        LoginUserDao.removeLoginState();
    }

    /** From the start: the travel tab's places, the first one's detail, its reserve button; the form filled in. */
    private static Activity openBuy(String phone, int payment) throws Exception {
        Activity main = TravelHomeTest.travelTab();
        // Tab index 2 holds the travel fragment, and its iv_target_addr icon opens the list of
        // places.
        StartTest.tab(main, 2).getView().findViewById(R.id.iv_target_addr).performClick();
        Activity list = AppRun.follow(main);
        assertEquals(AddressListActivity.class, list.getClass());
        // Row 0 is the first place, and the booking form that follows is for that place.
        RoutesTest.tapRow(RoutesTest.list(list, R.id.lv_tour_travel_list), 0);
        Activity detail = AppRun.follow(list);
        assertEquals(AddressDetailActivity.class, detail.getClass());
        AppRun.settle(2000);
        detail.findViewById(R.id.tv_reserve).performClick();
        Activity buy = AppRun.follow(detail);
        assertEquals(BuyServiceActivity.class, buy.getClass());
        buy.findViewById(R.id.ll_select_datetime).performClick();
        // Opening the date picker and confirming the dialog in front accepts the date it offers,
        // so a date is always set before the form is submitted.
        ShareDetailTest.front(buy, R.id.btn_confirm).findViewById(R.id.btn_confirm).performClick();
        ((EditText) buy.findViewById(R.id.ed_name)).setText("小张");
        ((EditText) buy.findViewById(R.id.ed_mobile_no)).setText(phone);
        // payment is a view id, rb_alipay or rb_wechat_payment, and clicking it selects that radio
        // button.
        buy.findViewById(payment).performClick();
        // the screen takes one click a second (of real time)
        AppRun.settle(2000);
        return buy;
    }

    private static List<Map<String, Object>> orders(Map<String, Object> user) throws Exception {
        // Posts with the ID and SessionId in the query and an empty body, and returns the
        // response's Data as a list of order maps; the callers read out_trade_no and Status from
        // it.
        return (List<Map<String, Object>>) AppRun.post("/api/order/list?cid=" + user.get("ID") + "&sessionid=" + user.get("SessionId"), "").get("Data");
    }

    @Test
    public void paidByAlipayOpensSuccessThenMyOrdersAndTheDetail() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900023201");
        Activity buy = openBuy("13900023201", R.id.rb_alipay);
        String place = ((TextView) buy.findViewById(R.id.tv_order_title)).getText().toString();
        // Makes the next Alipay payment succeed; without this call the same tap ends in a
        // cancelled payment, as the second test shows.
        PayTask.payNextOrder();
        buy.findViewById(R.id.btn_buy).performClick();
        Activity success = AppRun.follow(buy);
        assertEquals(BuyServiceSuccessActivity.class, success.getClass());
        assertTrue(((TextView) success.findViewById(R.id.tv_order_title)).getText().toString().contains(place));
        // The order number is read from the server so the detail screen can be compared with it
        // later.
        String no = (String) orders(me).get(0).get("out_trade_no");

        // The buy tap was the last click, so the test waits before the next one is accepted.
        AppRun.settle(2000);
        success.findViewById(R.id.btn_my_orders).performClick();
        Activity mine = AppRun.follow(success);
        assertEquals(MyOrderListActivity.class, mine.getClass());
        ListView lv = (ListView) mine.findViewById(R.id.lv_my_orders);
        OrderDetailDto row = (OrderDetailDto) lv.getItemAtPosition(0);
        assertEquals(place, row.getProductName());
        // A paid order is listed with the status "未使用", not "未支付".
        assertEquals("未使用", row.getStatus());
        // Clicks row 0 with a null view and id 0, which is enough to fire the list's item click
        // handler.
        lv.performItemClick(null, 0, 0);
        Activity detail = AppRun.follow(mine);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals(no, ((TextView) detail.findViewById(R.id.tv_order_code)).getText().toString());
        assertEquals("未使用", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("小张", ((TextView) detail.findViewById(R.id.tv_order_user_name)).getText().toString());
    }

    @Test
    public void cancelledPaymentLeavesTheOrderUnpaidThenWechatPaysANewOne() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900023202");
        Activity buy = openBuy("13900023202", R.id.rb_alipay);
        buy.findViewById(R.id.btn_buy).performClick();
        AppRun.settle(2000);
        // No payment was set up, so the payment is cancelled: a toast appears, the booking screen
        // stays open and the server keeps the order as "未支付".
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals("未支付", orders(me).get(0).get("Status"));

        // then paid by WeChat: the server is told, and my orders show the new order paid
        AppRun.newWechatApi();
        buy.findViewById(R.id.rb_wechat_payment).performClick();
        // Makes the next WeChat payment succeed, just as payNextOrder does for Alipay.
        WXAPIFactory.payNextOrder();
        buy.findViewById(R.id.btn_buy).performClick();
        Activity success = AppRun.follow(buy);
        AppRun.settle(2000);
        success.findViewById(R.id.btn_my_orders).performClick();
        ListView lv = (ListView) AppRun.follow(success).findViewById(R.id.lv_my_orders);
        // The new order is at row 0 and shows as paid.
        assertEquals("未使用", ((OrderDetailDto) lv.getItemAtPosition(0)).getStatus());
    }

    @Test
    public void deletingOneDigitOfTheMobileKeepsBuyEnabled() throws Exception {
        EngagementListTest.loginAs("13900023203");
        Activity buy = openBuy("13900023203", R.id.rb_alipay);
        Editable mobile = ((EditText) buy.findViewById(R.id.ed_mobile_no)).getText();
        // Removes the last digit, leaving a ten-digit number; the buy button must stay enabled.
        mobile.delete(mobile.length() - 1, mobile.length());
        assertTrue(buy.findViewById(R.id.btn_buy).isEnabled());
    }

    @Test
    public void successKeepsThePlaceWhenTheScreenIsRotated() throws Exception {
        EngagementListTest.loginAs("13900023204");
        Activity buy = openBuy("13900023204", R.id.rb_alipay);
        String place = ((TextView) buy.findViewById(R.id.tv_order_title)).getText().toString();
        PayTask.payNextOrder();
        buy.findViewById(R.id.btn_buy).performClick();
        // The success screen is not followed directly; its starting intent is taken from the
        // booking screen and built by hand with an ActivityController so that the test can
        // recreate it.
        AppRun.settle(3000);
        ActivityController<BuyServiceSuccessActivity> success =
                Robolectric.buildActivity(BuyServiceSuccessActivity.class, shadowOf(buy).getNextStartedActivity()).setup();
        // recreate tears the screen down and builds it again, as a rotation does, so the title
        // must come back from the intent or the saved state.
        success.recreate();
        assertTrue(((TextView) success.get().findViewById(R.id.tv_order_title)).getText().toString().contains(place));
    }
}
