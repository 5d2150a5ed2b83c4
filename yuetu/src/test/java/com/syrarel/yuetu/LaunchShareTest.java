/*
 * Drives the resource-publishing screen opened from the resource list: each test logs in, opens
 * the list through ShareListTest, taps publish, fills the form and saves. Form input goes through
 * the helpers here and pickPhoto from LaunchEngagementTest. The first test reads the saved
 * resource back from the server's create list and its cover from the image store. It then reopens
 * the list from the main screen's third tab and checks the row and the detail screen. The other
 * tests check that a refused save keeps the entered address, and that a missing area stops the
 * save before anything reaches the server.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.yuetu.component.WheelView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.LaunchShareActivity;
import com.syrarel.yuetu.ui.ShareListActivity;
import com.syrarel.yuetu.utils.OSSUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Publish a resource from the resource list's tv_publish (area picker, address, cost, cover through OSS). */
@RunWith(RobolectricTestRunner.class)
public class LaunchShareTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    static File photo() throws Exception {
        // Every call writes the same file name, so each test replaces the file. The 24x16 PNG
        // bytes are compared after download.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resource.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps publish on the given list screen and asserts that LaunchShareActivity is what it
     * started.
     */
    static Activity openLaunch(Activity list) {
        list.findViewById(R.id.tv_publish).performClick();
        Activity launch = AppRun.follow(list);
        assertEquals(LaunchShareActivity.class, launch.getClass());
        return launch;
    }

    /** A value typed into the input dialog that the row opens. */
    static void input(Activity launch, int row, int field, String value) {
        // Waits before clicking the row. ShareDetailTest.front then yields the front dialog that
        // holds the given field, whose confirm button applies the typed value.
        AppRun.settle(2000);
        launch.findViewById(row).performClick();
        Dialog d = ShareDetailTest.front(launch, field);
        ((EditText) d.findViewById(field)).setText(value);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /** Scrolls the picker's province wheel to that row and lets it go, then confirms. */
    static void pickArea(Activity launch, int province) {
        AppRun.settle(2000);
        launch.findViewById(R.id.tr_edit_city).performClick();
        AppRun.settle(1000);
        // The picker is reached by position in the latest dialog: the content's first child is the
        // picker, and the first child of its second child is the province wheel.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) root.getChildAt(0);
        WheelView provinces = (WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // The offset is the row index times the measured height of the wheel's first row. For
        // example, province 2 scrolls down two row heights.
        provinces.scrollTo(0, province * ((ViewGroup) provinces.getChildAt(0)).getChildAt(0).getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the scrolled offset acts as the finger's release, letting the wheel
        // settle on that row before the first child's third view is clicked to confirm.
        provinces.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.settle(500);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void publishedWithAreaAddressCostAndCoverShowsInTheListAndDetail() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900022901");
        Activity list = ShareListTest.openList();
        Activity launch = openLaunch(list);
        File cover = photo();
        LaunchEngagementTest.pickPhoto(launch, R.id.ll_sel_img_empty, cover);
        ((EditText) launch.findViewById(R.id.et_title)).setText("皮划艇出租");
        // Row 2 must give the province and city asserted next.
        pickArea(launch, 2);
        assertEquals("江苏省", ((TextView) launch.findViewById(R.id.tv_province)).getText().toString());
        assertEquals("南京市", ((TextView) launch.findViewById(R.id.tv_city)).getText().toString());
        input(launch, R.id.tr_edit_address, R.id.et_detail_address, "玄武湖南门");
        input(launch, R.id.tr_edit_cost, R.id.et_cost, "80");
        AppRun.settle(2000);
        launch.findViewById(R.id.iv_save).performClick();
        AppRun.settle(2000);
        // The result dialog is closed through its cancel button. After the focus call, the launch
        // screen must have returned to the same list screen.
        ShareDetailTest.front(launch, R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        // the window regains its focus when the dialog closes (Robolectric sends no focus changes)
        launch.onWindowFocusChanged(true);
        assertEquals(list, AppRun.follow(launch));

        // Reads this user's created resources back from the server and takes the first entry. The
        // county, city, city code and fee are checked as stored, and the fee comes back as the
        // string 80.
        List<Map<String, Object>> mine = (List<Map<String, Object>>) AppRun.post("/api/resource/list?type=create&cid=" + me.get("ID")
                + "&sessionid=" + me.get("SessionId"), "").get("Data");
        Map<String, Object> sent = mine.get(0);
        assertEquals("玄武区", sent.get("CountyName"));
        assertEquals("南京市", sent.get("CityName"));
        assertEquals("320100", sent.get("CityCode"));
        assertEquals("80", sent.get("Fee"));
        try (InputStream in = new URL(OSSUtil.getImageUrl((String) ((List<?>) sent.get("Pictures")).get(0))).openStream()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), in.readAllBytes());
        }

        // opened again from the travel tab
        list.onBackPressed();
        Activity main = AppRun.follow(list);
        StartTest.tab(main, 2).getView().findViewById(R.id.iv_share_thing).performClick();
        list = AppRun.follow(main);
        assertEquals(ShareListActivity.class, list.getClass());
        AppRun.settle(1500);
        ListView lv = ShareListTest.list(list);
        assertEquals("皮划艇出租", ShareListTest.titles(lv).get(0));
        // The row view is built directly from the adapter at the first position after the headers.
        // Its address joins county and city with a middle dot.
        TextView address = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tv_address);
        assertEquals("玄武区·南京市", address.getText().toString());
        Activity detail = ShareListTest.tapRow(list, "皮划艇出租");
        assertEquals("玄武区", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("南京市", ((TextView) detail.findViewById(R.id.tv_address_detail)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_fee)).getText().toString().contains("80"));
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndItsInput() throws Exception {
        EngagementListTest.loginAs("13900022903");
        Activity launch = openLaunch(ShareListTest.openList());
        LaunchEngagementTest.pickPhoto(launch, R.id.ll_sel_img_empty, photo());
        // blank to the server, which refuses it
        ((EditText) launch.findViewById(R.id.et_title)).setText("  ");
        pickArea(launch, 2);
        input(launch, R.id.tr_edit_address, R.id.et_detail_address, "玄武湖南门");
        AppRun.settle(2000);
        LaunchEngagementTest.saveIsRefusedAndTheScreenStays(launch);
        // The typed address must still be shown after the refusal.
        assertEquals("玄武湖南门", ((TextView) launch.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void noAreaPickedIsNotSent() throws Exception {
        Map<String, Object> me = EngagementListTest.loginAs("13900022902");
        Activity launch = openLaunch(ShareListTest.openList());
        LaunchEngagementTest.pickPhoto(launch, R.id.ll_sel_img_empty, photo());
        ((EditText) launch.findViewById(R.id.et_title)).setText("没有地区的资源");
        input(launch, R.id.tr_edit_address, R.id.et_detail_address, "某处");
        AppRun.settle(2000);
        launch.findViewById(R.id.iv_save).performClick();
        // The area check fires on the click itself, without any settle.
        assertEquals("请填写所在地区", ShadowToast.getTextOfLatestToast());
        assertTrue(launch.findViewById(R.id.iv_save).isEnabled());
        // This user's create list on the server is empty, so nothing was sent.
        assertTrue(((List<?>) AppRun.post("/api/resource/list?type=create&cid=" + me.get("ID") + "&sessionid=" + me.get("SessionId"), "").get("Data")).isEmpty());
    }
}
