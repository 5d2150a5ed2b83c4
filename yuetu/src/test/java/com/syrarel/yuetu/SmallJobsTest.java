/*
 * Drives the app under Robolectric against the stub server to check three small jobs: the
 * full-screen picture viewer of a route, the picker that appears when the service phone has
 * several numbers, and the people wheel and date dialog of a new engagement. Each test logs its
 * own user in through helpers of the other test classes, then works forward from the main
 * activity. callPicking serves both screens that show a service phone. The phone test writes the
 * server's number setting back in a finally block, so later tests see the old value.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.syrarel.yuetu.component.ShowBigPicActivity;
import com.syrarel.yuetu.component.WheelView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.AddressDetailActivity;
import com.syrarel.yuetu.ui.BuyServiceActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.TourTravelDetailActivity;
import com.syrarel.yuetu.ui.dialog.SelectTelActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.AdminData;

/** Pictures full screen, the service phone with several numbers, the small input dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {

    /**
     * Runs once before any test here, so every test in the class posts to the same server and its
     * records.
     */
    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Clearing the stored login before each test keeps one test's user from carrying into the
     * next.
     */
    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** The service phone's button opens the numbers to pick from; the one picked is dialled. */
    static void callPicking(Activity screen, int button, String number) {
        // Without this wait the click below would fall inside the screen's one-tap-a-second guard
        // and be dropped.
        AppRun.settle(1500); // the screens take one tap a second
        screen.findViewById(button).performClick();
        Activity tels = AppRun.follow(screen);
        // Exactly three children are expected for the two-number setting; the loop clicks only a
        // TextView whose text equals the wanted number, so any other child is skipped.
        assertEquals(SelectTelActivity.class, tels.getClass());
        ViewGroup rows = (ViewGroup) tels.findViewById(R.id.ll_dialog);
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && number.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // The picker's result code and intent are handed to the calling screen through its shadow;
        // the dial intent checked next is read only after this.
        shadowOf(screen).receiveResult(tels.getIntent(), shadowOf(tels).getResultCode(), shadowOf(tels).getResultIntent());
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in and places no call; the data is
        // "tel:" followed by the exact text of the row that was picked.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void aRoutesPicturesSwipeAndTheServicePhonesSeveralNumbersArePickedFrom() throws Exception {
        RoutesTest.logIn("13900002491");
        // the staff give the service phone a second number
        String tel = AdminData.set(AppRun.server, "officialtel", "400-820-8820,010-65132255");
        try {
            Activity main = TravelHomeTest.travelTab();
            ((ViewGroup) main.findViewById(R.id.ll_tour_travel)).getChildAt(0).findViewById(R.id.ll_hot_tour_travel).performClick();
            Activity route = AppRun.follow(main);
            assertEquals(TourTravelDetailActivity.class, route.getClass());

            // the route's pictures full screen: a swipe shows the next one
            ((ViewGroup) route.findViewById(R.id.sv_banner).findViewById(R.id.viewPager)).getChildAt(0).performClick();
            Activity big = AppRun.follow(route);
            assertEquals(ShowBigPicActivity.class, big.getClass());
            // The assertions treat this TextView as the position counter, which reads position
            // over total: two pictures give "1/2", and after setCurrentItem(1) it reads "2/2".
            TextView count = ChatTest.first(big.findViewById(android.R.id.content), TextView.class, null);
            assertEquals("1/2", count.getText().toString());
            ChatTest.first(big.findViewById(android.R.id.content), ViewPager.class, null).setCurrentItem(1);
            // The short wait lets the page change run before the counter is read again.
            AppRun.settle(300);
            assertEquals("2/2", count.getText().toString());
            // Finishing the viewer and following it brings the route back to the front for the
            // phone step.
            big.finish();
            AppRun.follow(big);

            // The route dials the second number and the booking page below dials the first, so
            // each entry of the setting is picked once.
            callPicking(route, R.id.ll_call_yuetu, "010-65132255");
            route.finish();
            AppRun.follow(route);

            // and on the booking page of a place
            main.findViewById(R.id.iv_target_addr).performClick();
            Activity list = AppRun.follow(main);
            RoutesTest.tapRow(RoutesTest.list(list, R.id.lv_tour_travel_list), 0);
            Activity place = AppRun.follow(list);
            assertEquals(AddressDetailActivity.class, place.getClass());
            // The place screen has the same one-tap-a-second guard, so the reserve tap waits too.
            AppRun.settle(1500);
            place.findViewById(R.id.tv_reserve).performClick();
            Activity buy = AppRun.follow(place);
            assertEquals(BuyServiceActivity.class, buy.getClass());
            callPicking(buy, R.id.tv_call_yuetu, "400-820-8820");
        } finally {
            // Writing the saved value back even when an assertion fails keeps the two-number
            // setting out of other tests that share the server.
            AdminData.set(AppRun.server, "officialtel", tel);
        }
    }

    @Test
    public void theNumberOfPeopleIsPickedOnTheWheelAndAPastTimeIsRefused() throws Exception {
        EngagementListTest.loginAs("13900002521");
        Activity main = StartTest.firstRun();
        main.findViewById(R.id.iv_new_tour).performClick();
        Activity launch = AppRun.follow(main);
        assertEquals(LaunchEngagementActivity.class, launch.getClass());

        launch.findViewById(R.id.tr_edit_people).performClick();
        Dialog people = LaunchEngagementTest.dialog(launch);
        WheelView wheel = (WheelView) people.findViewById(R.id.wheel_view_wv);
        // The scroll is four item heights, with the height measured from the first child of the
        // wheel's inner layout; the confirm then writes "4" into the people field.
        wheel.scrollTo(0, 4 * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP, with its down time and event time both set to now, stands for the
        // finger lifting after the scroll; the wait after it lets the wheel settle before confirm.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.settle(500);
        people.findViewById(R.id.btn_confirm).performClick();
        assertEquals("4", ((TextView) launch.findViewById(R.id.tv_people)).getText().toString());

        AppRun.settle(1500); // the screen takes one tap a second
        launch.findViewById(R.id.tr_edit_datetime).performClick();
        Dialog date = LaunchEngagementTest.dialog(launch);
        // Yesterday is taken from the clock at run time, so the date stays in the past on any day
        // the test runs.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.findViewById(R.id.btn_confirm).performClick();
        AppRun.settle(300);
        // A past date is refused three ways: the error toast shows, the dialog stays open and the
        // datetime field stays empty.
        assertEquals(launch.getString(R.string.msg_err_datetime), ShadowToast.getTextOfLatestToast());
        assertTrue(date.isShowing());
        assertEquals("", ((TextView) launch.findViewById(R.id.tv_datetime)).getText().toString());
    }
}
