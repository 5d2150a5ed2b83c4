/*
 * Robolectric tests of the "me" tab's personal info screen, run with a stored user against the
 * local server started once per class. openPersonInfo reaches the screen from the splash screen.
 * edit, choose and answerWithPicture then drive the editor, the action sheets, and the camera and
 * crop screens. The first test reads the profile back from the server, and again from the "me" tab
 * and the local LoginTable after a fresh start. The second test decodes the shown QR code with
 * ZXing. Other test classes also use tap, confirm and choose.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.zaltaria.tourism.components.activitys.MyQrCodeActivity;
import com.zaltaria.tourism.components.activitys.UserInfoEditorAcitivity;
import com.zaltaria.tourism.models.LoginTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/** The "me" tab's personal info screen: profile, my QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class PersonInfoTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /** From the start with a stored user: the "me" tab, then its personal info row. */
    static Activity openPersonInfo() {
        // The "me" tab is opened from the main screen, and its my_plus_friends row leads to the
        // personal info screen.
        Activity main = AppRun.launch(SplashoActivity.class);
        main.findViewById(R.id.item_me).performClick();
        // Lets the tab switch finish before its views are looked up.
        AppRun.settle(500);
        main.findViewById(R.id.my_plus_friends).performClick();
        return AppRun.follow(main);
    }

    /** Taps the row (or other clickable view) that shows the text. */
    static void tap(Activity activity, String text) {
        // Climbs from the view that shows the text to the nearest ancestor with a click listener,
        // so a label inside a clickable row can be tapped. The loop relies on some ancestor having
        // a listener.
        View view = ThirdLoginTest.findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Confirms the app's AlertDialog that the activity shows. */
    static void confirm(Activity activity) {
        AppRun.settle(300);
        // The dialog fragment is looked up by a tag equal to the activity's class name, and its
        // view must hold a dialog_confirm button.
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(activity.getClass().getName());
        dialog.getView().findViewById(R.id.dialog_confirm).performClick();
    }

    /** Taps a button of the action sheet in front. */
    static void choose(String text) {
        AppRun.settle(300);
        // Only the most recent dialog is searched, so the sheet must be the last dialog shown.
        ThirdLoginTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /** The device's camera or crop screen: writes a picture where the app asked for it and answers OK. */
    private static File answerWithPicture(Activity activity, int color) throws Exception {
        // Polls up to 20 times, 50 ms apart (about one second), for the next activity started for
        // a result. If none comes, asked stays null.
        IntentForResult asked = null;
        for (int i = 0; i < 20 && asked == null; i++) {
            AppRun.settle(50);
            asked = shadowOf(activity).getNextStartedActivityForResult();
        }
        // The app names the output file through the EXTRA_OUTPUT Uri of its request, and the
        // picture is written there.
        File file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 200×200 single-color JPEG at quality 90. The two calls in the test pass different
        // colors, so the camera file and the crop file differ.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with an empty Intent, as the camera or crop screen would.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        return file;
    }

    /** Edits a row in the editor screen, saves, and returns the screen in front then. */
    private static Activity edit(Activity info, int row, String text) {
        // Opens the editor from the given row, types the text, saves, and follows to whatever
        // screen comes to the front after saving.
        info.findViewById(row).performClick();
        Activity editor = AppRun.follow(info);
        assertEquals(UserInfoEditorAcitivity.class, editor.getClass());
        ((TextView) editor.findViewById(R.id.et_user_info_editor)).setText(text);
        tap(editor, editor.getString(R.string.save));
        return AppRun.follow(editor);
    }

    @Test
    public void profileEditsAreStoredAndShownAgain() throws Exception {
        Activity info = openPersonInfo();
        // A nickname of a single space is refused with a toast. The screen returned is closed by
        // hand and followed back before the next edit.
        Activity refused = edit(info, R.id.rl_nick_name, " ");
        assertTrue(ShadowToast.showedToast(info.getString(R.string.nick_name_empty)));
        refused.finish();
        AppRun.follow(refused);
        edit(info, R.id.rl_nick_name, "山间旅人");
        edit(info, R.id.rl_summary, "爱看日出");
        info.findViewById(R.id.rl_gender).performClick();
        // The gender sheet is answered with the female string. The server stores this as Sex "1".
        choose(info.getString(R.string.female));
        info.findViewById(R.id.rl_profile_image).performClick();
        choose(info.getString(R.string.take_picture));
        // The first picture answers the camera and the second the crop screen. Only the cropped
        // file is compared with the uploaded head image.
        answerWithPicture(info, Color.BLUE);
        File cropped = answerWithPicture(info, Color.RED);
        // Gives the upload and the profile saves time to finish.
        AppRun.settle(1500);

        LoginTable me = YuetuApplication.getInstance().user;
        // mduser returns the profile stored for this cid and session.
        Map<?, ?> stored = (Map<?, ?>) AppRun.post("/api/user/mduser", "cid=" + me.getCid() + "&sessionid=" + me.getSessionId()).get("Data");
        assertEquals("山间旅人", stored.get("Name"));
        assertEquals("爱看日出", stored.get("Commend"));
        assertEquals("1", stored.get("Sex"));
        // The head image URL serves the exact bytes of the cropped file.
        try (InputStream in = new URL((String) stored.get("CloudHeadimg")).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }

        // the next start shows them in the "me" tab
        Activity main = AppRun.launch(SplashoActivity.class);
        main.findViewById(R.id.item_me).performClick();
        AppRun.settle(500);
        assertEquals("山间旅人", ((TextView) main.findViewById(R.id.my_is_name)).getText().toString());
        assertEquals("爱看日出", ((TextView) main.findViewById(R.id.my_brief_introduction)).getText().toString());
        // The newest LoginTable row saved on the device holds the gender and the cloud head image
        // URL.
        LoginTable saved = LoginTable.last(LoginTable.class);
        assertEquals("1", saved.getGender());
        assertEquals(stored.get("CloudHeadimg"), saved.getProfile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeHoldsTheInviteLink() throws Exception {
        Activity info = openPersonInfo();
        info.findViewById(R.id.rl_qr).performClick();
        Activity qr = AppRun.follow(info);
        assertEquals(MyQrCodeActivity.class, qr.getClass());

        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Copies the shown bitmap's ARGB pixels into an array of width × height entries, in the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        // The expected text is the server's tourism.awakehost setting, then "/awake?id=", then the
        // user's cid.
        assertEquals(AppRun.server.settings().get("tourism.awakehost") + "/awake?id=" + YuetuApplication.getInstance().user.getCid(), text);
    }
}
