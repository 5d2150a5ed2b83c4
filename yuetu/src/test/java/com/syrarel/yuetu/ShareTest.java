package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.platform.QQShareResponseActivity;
import com.syrarel.yuetu.platform.WeiboShareResponseActivity;
import com.syrarel.yuetu.ui.TourTravelDetailActivity;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;
import com.syrarel.yuetu.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The share stand-ins report done through the app's listener, whose toast shows. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
        AppRun.newWechatApi();
    }

    /** The share dialog of a route (as of a tour or a place: ShareDialogActivity, then ShareUtils); the platform's screen answers and closes. */
    private static void share(Activity detail, int item, Class<? extends Activity> platform) {
        ShadowToast.reset();
        AppRun.opened.clear();
        AppRun.settle(1500); // the screen takes one tap a second
        detail.findViewById(R.id.iv_share).performClick();
        Activity dialog = AppRun.follow(detail);
        assertEquals(ShareDialogActivity.class, dialog.getClass());
        dialog.findViewById(item).performClick();
        assertEquals(detail, AppRun.follow(dialog));
        assertTrue(AppRun.opened.contains(platform));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The share menu of an engagement or a resource (ShareDialogFragment, then ShareUtils with the picture's URL). */
    private static void shareFromMenu(Activity detail, int item, Class<? extends Activity> platform) {
        ShadowToast.reset();
        AppRun.opened.clear();
        AppRun.settle(1200);
        detail.findViewById(R.id.iv_share).performClick();
        ShareDetailTest.front(detail, item).findViewById(item).performClick();
        assertEquals(detail, AppRun.follow(detail));
        assertTrue(AppRun.opened.contains(platform));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteSharedToWeChatAndWeiboReportsDone() throws Exception {
        RoutesTest.logIn("13900050001");
        Activity main = TravelHomeTest.travelTab();
        ((ViewGroup) main.findViewById(R.id.ll_tour_travel)).getChildAt(0).findViewById(R.id.ll_hot_tour_travel).performClick();
        Activity detail = AppRun.follow(main);
        assertEquals(TourTravelDetailActivity.class, detail.getClass());

        share(detail, R.id.ll_share_dialog_wx, WXEntryActivity.class);
        share(detail, R.id.ll_share_dialog_weibo, WeiboShareResponseActivity.class);
    }

    @Test
    public void anEngagementSharedToQqAndWeChatMomentsReportsDone() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900050002");
        EngagementListTest.create(me, "游后海", "39.94", "116.38", 0);
        Activity main = StartTest.firstRun();
        Activity detail = EngagementListTest.openRow(main, "游后海");

        // the QQ share's screen gets QQ's answer in onActivityResult, tells the listener and closes
        shareFromMenu(detail, R.id.tv_share_qq, QQShareResponseActivity.class);
        shareFromMenu(detail, R.id.tv_share_friend_circle, WXEntryActivity.class);
    }
}
