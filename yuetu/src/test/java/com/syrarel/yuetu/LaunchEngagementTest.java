/*
 * Drives the engagement-creation screen end to end under Robolectric: each test logs a phone
 * number in, opens the launch screen from the main screen, fills it through the static helpers and
 * saves. The server is started once for the class, and every test begins logged out. The helpers
 * let posted work run through AppRun.settle between steps, and pickPhoto and
 * saveIsRefusedAndTheScreenStays are also called from LaunchShareTest. The first test checks the
 * saved engagement on the home list, in the tribe registry, in the stored images and on the detail
 * screen. The other two check that refused or incomplete saves leave the screen usable.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.ContentInEditorTextDto;
import com.syrarel.yuetu.responsedto.AppointmentInfoData;
import com.syrarel.yuetu.responsedto.HomepageEngagementRespDto.DateInfo;
import com.syrarel.yuetu.ui.EngagementDetailActivity;
import com.syrarel.yuetu.ui.LaunchEngagementActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.fragment.ShareDialogFragment;
import com.syrarel.yuetu.utils.OSSUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

/** Create an engagement from MainActivity's iv_new_tour, against the stub server, the OSS client and OpenIM. */
@RunWith(RobolectricTestRunner.class)
public class LaunchEngagementTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, so every test posts to the same server.
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        // Clears any stored login so that a user from an earlier test does not carry over into the
        // next one.
        LoginUserDao.removeLoginState();
    }

    /**
     * Logs the number in, reaches MainActivity through the first start, taps the new-tour icon and
     * asserts the started screen's class. The tests pass different numbers, so each acts as its
     * own user on the shared server.
     */
    private static Activity openLaunch(String phone) throws Exception {
        EngagementListTest.loginAs(phone);
        Activity main = StartTest.firstRun();
        main.findViewById(R.id.iv_new_tour).performClick();
        Activity launch = AppRun.follow(main);
        assertEquals(LaunchEngagementActivity.class, launch.getClass());
        return launch;
    }

    /** A photo on the device, picked through the photo dialog's album. */
    static void pickPhoto(Activity launch, int viewId, File photo) {
        // Set up before the click so that the album screen has this photo to list.
        AppRun.pictures("image/png", photo.getPath());
        launch.findViewById(viewId).performClick();
        Activity dialog = AppRun.follow(launch);
        dialog.findViewById(R.id.tv_open_album).performClick();
        Activity album = AppRun.follow(dialog);
        // The album list is reached by position: the first child of the content view, then that
        // child's second child. Its item at position 1 is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ((AdapterView<?>) root.getChildAt(1)).performItemClick(null, 1, 1);
        // The pick must close the album and the photo dialog and come back to the launch screen.
        assertEquals(launch, AppRun.follow(album));
    }

    /**
     * Waits for the fragment to be shown, then looks it up by its tag. If no fragment carries that
     * tag, getDialog is called on null and the test fails there.
     */
    static Dialog dialog(Activity front) {
        AppRun.settle(300);
        return ((DialogFragment) front.getFragmentManager().findFragmentByTag("")).getDialog();
    }

    static void pickDate(Activity launch) {
        launch.findViewById(R.id.tr_edit_datetime).performClick();
        Dialog d = dialog(launch);
        // One month past the current day always falls after today. For example, on 31 January
        // Calendar.add moves the date to the last day of February.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        d.findViewById(R.id.btn_confirm).performClick();
        // the screen takes one click a second (of real time)
        AppRun.settle(2000);
    }

    static File photo(String name) throws Exception {
        // A blank 20x20 bitmap is written as PNG into the cache dir under the given name,
        // replacing any file of that name. Its bytes are later compared with the bytes downloaded
        // from the image store.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The address row's place list: its first place. */
    static void pickPlace(Activity launch) {
        launch.findViewById(R.id.tr_edit_address).performClick();
        Activity places = AppRun.follow(launch);
        ListView pois = ((PullToRefreshListView) places.findViewById(R.id.lv_pois)).getRefreshableView();
        // Header views count toward positions, so the first place sits at getHeaderViewsCount()
        // and not at 0.
        pois.performItemClick(null, pois.getHeaderViewsCount(), 0);
        assertEquals(launch, AppRun.follow(places));
        AppRun.settle(1500);
    }

    /** The save that the server refuses for a blank title: the screen stays open, ready for a second save. */
    static void saveIsRefusedAndTheScreenStays(Activity launch) {
        // The toast asking for a title must appear. Then the save button must still be enabled and
        // the screen must not be finishing, so a second save is possible.
        launch.findViewById(R.id.iv_save).performClick();
        AppRun.settle(2000);
        assertTrue(ShadowToast.showedToast("请填写标题"));
        // the window regains its focus (the notification shade, another app; Robolectric sends no focus changes)
        launch.onWindowFocusChanged(true);
        assertFalse(launch.isFinishing());
        assertTrue(launch.findViewById(R.id.iv_save).isEnabled());
    }

    @Test
    public void createdWithCoverPicturesPlaceAndTribeShowsOnHomeAndDetail() throws Exception {
        // Fills every field the detail screen later reads back: cover, title, text with an inline
        // image, date, cost, type and place.
        Activity launch = openLaunch("13900002201");
        File cover = photo("cover.png");
        File inline = photo("inline.png");
        pickPhoto(launch, R.id.ll_sel_img_empty, cover);
        ((EditText) launch.findViewById(R.id.et_title)).setText("周末爬香山");
        ((EditText) launch.findViewById(R.id.edit_text)).setText("山顶见");
        pickPhoto(launch, R.id.iv_add_image, inline);
        pickDate(launch);
        // The 30 typed here is what the detail screen must report as the single fee.
        launch.findViewById(R.id.tr_edit_cost).performClick();
        Dialog cost = dialog(launch);
        ((TextView) cost.findViewById(R.id.et_cost)).setText("30");
        cost.findViewById(R.id.btn_confirm).performClick();
        AppRun.settle(2000);
        launch.findViewById(R.id.tr_edit_type).performClick();
        // This type choice is the one the detail data must report as Private.
        dialog(launch).findViewById(R.id.tv_item_assign).performClick();
        AppRun.settle(2000);
        pickPlace(launch);

        launch.findViewById(R.id.iv_save).performClick();
        // The longer wait covers both image uploads and the save request before the success dialog
        // is looked up.
        AppRun.settle(3000);
        // the success dialog offers the share
        dialog(launch).findViewById(R.id.btn_confirm).performClick();
        AppRun.settle(300);
        // The share dialog is found by type among all fragments rather than by tag. If several
        // match, the last one wins. If none matches, share stays null and the next line fails.
        Dialog share = null;
        for (android.app.Fragment f : launch.getFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment) {
                share = ((ShareDialogFragment) f).getDialog();
            }
        }
        assertTrue(share.findViewById(R.id.tv_share_yuetu).isShown());
        share.findViewById(R.id.btn_cancel).performClick();
        // Cancelling the share has to finish the launch screen and return to MainActivity.
        Activity main = AppRun.follow(launch);
        assertEquals(MainActivity.class, main.getClass());
        AppRun.settle(1500);

        ListView home = EngagementListTest.list(StartTest.tab(main, 0));
        DateInfo created = null;
        // Only DateInfo rows are compared, so other kinds of rows are skipped. The matching row is
        // clicked, which starts the detail screen followed below. If the title matched twice,
        // created would hold the last match.
        for (int i = 0; i < home.getCount(); i++) {
            if (home.getItemAtPosition(i) instanceof DateInfo && ((DateInfo) home.getItemAtPosition(i)).getTitle().equals("周末爬香山")) {
                created = (DateInfo) home.getItemAtPosition(i);
                home.performItemClick(null, i, i);
            }
        }
        // The tribe id carried by the listed engagement must resolve to a tribe that has the
        // engagement's title as its name.
        YWTribe tribe = YWAPI.TRIBES.get(created.getTribeId().longValue());
        assertEquals("周末爬香山", tribe.getTribeName());
        // The first picture key is turned into a URL by OSSUtil, and the downloaded bytes must
        // equal the cover file byte for byte.
        try (InputStream in = new URL(OSSUtil.getImageUrl(created.getPictures().get(0))).openStream()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), in.readAllBytes());
        }

        Activity detail = AppRun.follow(main);
        assertEquals(EngagementDetailActivity.class, detail.getClass());
        AppointmentInfoData data = (AppointmentInfoData) ((EngagementDetailActivity) detail).getParameterDto();
        String text = null;
        String inlineKey = null;
        // The description mixes text and image entries. The loop keeps the last entry of each
        // kind.
        for (ContentInEditorTextDto content : data.getDescriptionList()) {
            if (content.isTextContent()) {
                text = content.getContent();
            } else {
                inlineKey = content.getContent();
            }
        }
        assertEquals("山顶见", text.trim());
        try (InputStream in = new URL(OSSUtil.getImageUrl(inlineKey)).openStream()) {
            assertArrayEquals(Files.readAllBytes(inline.toPath()), in.readAllBytes());
        }
        assertTrue(data.getAddress().length() > 0);
        assertEquals(30.0, data.getSingleFee(), 0);
        assertEquals("Private", data.getType());
        // a private engagement is listed only for its creator and members
        Map<String, Object> other = AppRun.register("13900002203");
        // A newly registered second user requests all engagements, and the Data field, turned into
        // a string, must not contain the title.
        Object others = AppRun.post("/api/appointment/list?type=all&cid=" + other.get("ID") + "&sessionid=" + other.get("SessionId"), "").get("Data");
        assertFalse(String.valueOf(others).contains("周末爬香山"));
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndItsInputForASecondTry() throws Exception {
        // Sends a whitespace-only title first, then corrects it on the same screen, showing that
        // the earlier input survives the refusal.
        Activity launch = openLaunch("13900002204");
        pickPhoto(launch, R.id.ll_sel_img_empty, photo("again.png"));
        // blank to the server, which refuses it
        ((EditText) launch.findViewById(R.id.et_title)).setText("  ");
        pickDate(launch);
        pickPlace(launch);
        saveIsRefusedAndTheScreenStays(launch);

        ((EditText) launch.findViewById(R.id.et_title)).setText("香山看红叶");
        // Waits after typing, before the next click, in keeping with the one-click-a-second limit
        // noted in pickDate.
        AppRun.settle(2000);
        launch.findViewById(R.id.iv_save).performClick();
        AppRun.settle(3000);
        // Cancel in the success dialog skips the share dialog, unlike the first test, and leads
        // straight back to MainActivity.
        dialog(launch).findViewById(R.id.btn_cancel).performClick();
        assertEquals(MainActivity.class, AppRun.follow(launch).getClass());
    }

    @Test
    public void noTitleOrNoDateIsNotSent() throws Exception {
        Activity launch = openLaunch("13900002202");
        pickPhoto(launch, R.id.ll_sel_img_empty, photo("c.png"));
        launch.findViewById(R.id.iv_save).performClick();
        // The toast is checked without any settle, so this refusal happens on the click itself.
        assertTrue(ShadowToast.showedToast("请填写标题"));
        ((EditText) launch.findViewById(R.id.et_title)).setText("没有时间的约会");
        AppRun.settle(2000);
        launch.findViewById(R.id.iv_save).performClick();
        assertTrue(ShadowToast.showedToast("请填写时间"));
        // No activity was started, so neither refusal left the screen.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertTrue(launch.findViewById(R.id.iv_save).isEnabled());
    }
}
