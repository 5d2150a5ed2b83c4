/*
 * Covers the route detail screen reached from the first hot route of the travel tab, using
 * Robolectric and the AppRun test server. One test reads the title, price, schedule rows, tags,
 * address profiles and engagement count. It then follows the cost, detail and banner links, and
 * checks a like both at once and after the screen is reopened. The other confirms the call dialog,
 * shares through shareToWeibo, and launches an engagement for the route.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.platform.WeiboShareResponseActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.TourTravelDetailActivity;
import com.syrarel.yuetu.ui.TourTravelSubDetailActivity;
import com.syrarel.yuetu.ui.TravelDetailActivity;
import com.syrarel.yuetu.ui.dialog.ShareDialogActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A route's detail, opened from the travel tab. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** The first hot route of the travel tab. */
    private static Activity firstHotRoute(Activity main) {
        ((ViewGroup) main.findViewById(R.id.ll_tour_travel)).getChildAt(0).findViewById(R.id.ll_hot_tour_travel).performClick();
        Activity detail = AppRun.follow(main);
        assertEquals(TourTravelDetailActivity.class, detail.getClass());
        return detail;
    }

    private static int drawable(Activity screen, int id) {
        // getCreatedFromResId is the resource id Robolectric's shadow records when a drawable is
        // inflated, so icons can be compared with R.drawable ids; a drawable not made from a
        // resource would not match.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheRouteItsSubPagesAndPicturesAndItsLikeIsStored() throws Exception {
        RoutesTest.logIn("13900000191");
        Activity main = TravelHomeTest.travelTab();
        Activity detail = firstHotRoute(main);
        assertEquals("北京经典四日游", TravelHomeTest.text(detail, R.id.tv_tour_travel_title));
        assertEquals("¥2280.0", TravelHomeTest.text(detail, R.id.tv_tourPrice));
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.tl_travelSchedules)).getChildCount());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.tag_group)).getChildCount());
        ListView profiles = (ListView) detail.findViewById(R.id.lv_addressProfiles);
        // After list headers and footers are removed from the adapter count, 2 address profile
        // rows are expected.
        assertEquals(2, profiles.getAdapter().getCount() - profiles.getHeaderViewsCount() - profiles.getFooterViewsCount());
        assertEquals("已有 0 个约会", TravelHomeTest.text(detail, R.id.tv_meeting_count));

        detail.findViewById(R.id.rl_costDescription).performClick();
        Activity cost = AppRun.follow(detail);
        assertEquals(TourTravelSubDetailActivity.class, cost.getClass());
        assertTrue(TravelHomeTest.text(cost, R.id.tv_tour_travel_subcontent).startsWith("费用包含：3晚酒店住宿"));
        assertEquals(TravelDetailActivity.class, TravelHomeTest.opens(detail, detail.findViewById(R.id.tv_travel_detail)));
        ViewGroup pager = (ViewGroup) detail.findViewById(R.id.sv_banner).findViewById(R.id.viewPager);
        // The first page of the banner's view pager is the one tapped to open the picture viewer.
        assertEquals(ShowBigPicActivity.class, TravelHomeTest.opens(detail, pager.getChildAt(0)));

        detail.findViewById(R.id.iv_tour_travel_like).performClick();
        // The like goes to the server first; the one-second wait lets the reply arrive before the
        // toast and icon are checked.
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("点赞成功"));
        assertEquals(R.drawable.icons_shoucang_click, drawable(detail, R.id.iv_tour_travel_like));

        // opened again, the route shows the like the server keeps
        detail.finish();
        // Following the finished screen returns to main, so the hot route can be opened anew and
        // its like read back from the server.
        AppRun.follow(detail);
        assertEquals(R.drawable.icons_shoucang_click, drawable(firstHotRoute(main), R.id.iv_tour_travel_like));
    }

    /** The device has Weibo: the user picks it in the share dialog, and the share reports done through the app's callback. */
    static void shareToWeibo(Activity detail) {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        AppRun.settle(1500); // the screen takes one tap a second
        detail.findViewById(R.id.iv_share).performClick();
        Activity dialog = AppRun.follow(detail);
        assertEquals(ShareDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.ll_share_dialog_weibo).performClick();
        // The dialog leads back to the detail screen itself, and WeiboShareResponseActivity must
        // have been opened along the way for the success toast to show.
        assertEquals(detail, AppRun.follow(dialog));
        assertTrue(AppRun.opened.contains(WeiboShareResponseActivity.class));
        assertTrue(ShadowToast.showedToast("分享成功"));
    }

    @Test
    public void callShareAndLaunchAnEngagementForTheRoute() throws Exception {
        RoutesTest.logIn("13900000192");
        Activity detail = firstHotRoute(TravelHomeTest.travelTab());
        detail.findViewById(R.id.ll_call_yuetu).performClick();
        AppRun.settle(200);
        DialogFragment confirm = (DialogFragment) detail.getFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();
        // ACTION_DIAL only fills in the dialer, and the shadow records the intent instead of
        // launching anything, so the number is checked through its data string.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());

        shareToWeibo(detail);
        AppRun.settle(1500); // the screen takes one tap a second
        detail.findViewById(R.id.ll_launch_meet).performClick();
        Activity launch = AppRun.follow(detail);
        assertEquals(LaunchEngagementActivity.class, launch.getClass());
        // The route id handed on must be "1", the id the first hot route carries on the test
        // server.
        assertEquals("1", launch.getIntent().getStringExtra("param_tour_travel_id"));
    }
}
