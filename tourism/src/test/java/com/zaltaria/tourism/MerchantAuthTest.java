/*
 * Follows a merchant through official authentication, entered by simulating a tap on a push of the
 * store kind. The push opens MyAuthActivity, whose apply button leads through one more screen to
 * OfficaialAuthActivity. There the form is filled and a licence photo is picked from the album and
 * uploaded. After submitting, the uploaded file is fetched back and compared byte for byte with
 * the photo, and a second push shows WaitAuthFragment with the pending status. fragment and
 * withText come from PublishTest, and waitFor from CoinTest.
 */
package com.zaltaria.tourism;

import static com.zaltaria.tourism.PublishTest.fragment;
import static com.zaltaria.tourism.PublishTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zaltaria.tourism.components.activitys.MyAuthActivity;
import com.zaltaria.tourism.components.activitys.OfficaialAuthActivity;
import com.zaltaria.tourism.components.dialogs.AlertDialog;
import com.zaltaria.tourism.components.fragments.WaitAuthFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Merchant (official) authentication, reached through its push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoinTest.NewUser.class)
public class MerchantAuthTest {

    @BeforeClass
    public static void server() {
        // Starts the test server once for the class.
        AppRun.startServer();
    }

    @Before
    public void grant() throws Exception {
        // Gives each test a new event bus, and grants location and storage permissions on the
        // application before anything is launched.
        AppRun.newEventBus();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A push of the merchant kind arrives and is tapped; the screen it opens. */
    private static Activity storePush(Activity main) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage();
        message.title = "商家认证";
        // exist_key store marks the push as the merchant kind, with an empty key_map;
        // handleMessage then runs the registered click handler, as a tap on the notification
        // would.
        message.extra.put("exist_key", "store");
        message.extra.put("key_map", "{}");
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Takes the next activity main started for a result off Robolectric's queue before
        // following to the screen the push opened.
        shadowOf(main).getNextStartedActivityForResult();
        return AppRun.follow(main);
    }

    private static void tapFirst(AbsListView list) {
        // Clicks item 0 with a newly bound view of it, the way the list's item-click listener
        // receives it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void merchantSubmitsTheFormWithItsLicenceAndThenSeesItsStatus() throws Exception {
        // the phone's photo library: one photo, of the business licence
        File licence = AppRun.photo("Camera/licence.png", null);
        Activity main = AppRun.launch(SplashoActivity.class);

        Activity auth = storePush(main);
        assertEquals(MyAuthActivity.class, auth.getClass());
        // The apply button only exists once the screen has loaded, so the test waits for it before
        // clicking.
        CoinTest.waitFor(() -> auth.findViewById(R.id.btn_store_apply) != null);
        auth.findViewById(R.id.btn_store_apply).performClick();
        Activity delegate = AppRun.follow(auth);
        delegate.findViewById(R.id.btn_next).performClick();
        Activity form = AppRun.follow(delegate);
        assertEquals(OfficaialAuthActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.et_user_name)).setText("西湖茶社");
        ((EditText) form.findViewById(R.id.et_user_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_user_email)).setText("tea@example.com");
        // Adding a picture opens an ActionSheet fragment; 300 ms lets it show before its album
        // option is found by its text.
        form.findViewById(R.id.ll_add_auth_picture).performClick();
        AppRun.settle(300);
        withText(fragment(form, ActionSheet.class).getDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Activity album = AppRun.follow(form);
        AbsListView folders = album.findViewById(R.id.lv_ablum_category);
        // With the single photo saved above, the album lists exactly one folder.
        CoinTest.waitFor(() -> folders.getAdapter().getCount() == 1);
        tapFirst(folders);
        Activity gallery = AppRun.follow(album);
        tapFirst(gallery.findViewById(R.id.gv_ablum));
        // Picking the photo must return to the same form instance.
        assertEquals(form, AppRun.follow(gallery));
        ImageView picture = form.findViewById(R.id.iv_auth_picture);
        assertTrue(picture.isShown());
        // The picture's tag becomes an http URL once the upload is done, and the check after
        // submitting reads that URL back.
        CoinTest.waitFor(() -> String.valueOf(picture.getTag()).startsWith("http"));
        withText(form.getWindow().getDecorView(), "提交").performClick();
        // Submitting shows the app's own AlertDialog fragment; its view must exist before its
        // confirm button can be clicked, after which the form gives way to MainActivity.
        CoinTest.waitFor(() -> fragment(form, AlertDialog.class) != null && fragment(form, AlertDialog.class).getView() != null);
        fragment(form, AlertDialog.class).getView().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(MainActivity.class, AppRun.follow(form).getClass());

        // the licence is kept where it was put; the request's status shows on the next visit
        try (InputStream in = new URL((String) picture.getTag()).openStream()) {
            // The bytes behind the tag URL must equal the licence file, so the upload kept the
            // photo unchanged.
            assertArrayEquals(Files.readAllBytes(licence.toPath()), in.readAllBytes());
        }
        // A second push to the same main opens the screen again, now holding WaitAuthFragment,
        // whose title reads 审核中.
        Activity again = storePush(main);
        CoinTest.waitFor(() -> fragment(again, WaitAuthFragment.class) != null && fragment(again, WaitAuthFragment.class).getView() != null);
        WaitAuthFragment status = fragment(again, WaitAuthFragment.class);
        assertEquals("审核中", ((TextView) status.getView().findViewById(R.id.tv_verify_title)).getText().toString());
    }
}
