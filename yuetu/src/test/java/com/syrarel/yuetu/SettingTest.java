/*
 * Drives the settings screen opened from the "me" tab, using Robolectric with native graphics so
 * bitmaps are really encoded and decoded. Each test registers a user on the AppRun server, stores
 * it as the logged-in user and opens settings. The main and me fields keep the main activity and
 * the "me" fragment, so checks can read them after settings closes. Helpers type into the editor a
 * row opens, pick an avatar from a one-picture album, write a solid-colour JPEG and confirm the
 * latest dialog. The tests cover profile edits seen by another user, an empty nickname, a failed
 * upload, cache cleaning with feedback, about and logout, the logout dialog across a rotation, and
 * a session the server dropped.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.google.gson.Gson;
import com.syrarel.yuetu.component.SelectPicWithCropActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.ui.AboutUsActivity;
import com.syrarel.yuetu.ui.FeedbackActivity;
import com.syrarel.yuetu.ui.InputTextActivity;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** Edit my profile, clear the cache, feedback, about, log out; from the "me" tab's setting button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
    /**
     * Both fields are set by openSettings and read after settings finishes, so each test must open
     * settings before using them.
     */
    private Activity main;
    private Fragment me;

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void device() {
        LoginUserDao.removeLoginState();
    }

    /** A user registered on the server and kept on the device; from the start, the "me" tab's setting button. */
    private Activity openSettings(Map<String, Object> user) throws Exception {
        Gson gson = new Gson();
        LoginUserDao.saveLoginUserInfo(gson.fromJson(gson.toJson(user), LoginData.class));
        main = StartTest.firstRun();
        me = StartTest.tab(main, 3);
        me.getView().findViewById(R.id.iv_setting).performClick();
        Activity settings = AppRun.follow(main);
        assertEquals(SettingActivity.class, settings.getClass());
        return settings;
    }

    /** Opens the text editor of a row, types and saves; returns the activity in front after. */
    private Activity type(Activity settings, int row, String text) {
        settings.findViewById(row).performClick();
        Activity input = AppRun.follow(settings);
        assertEquals(InputTextActivity.class, input.getClass());
        // The editor shows either a single-line or a multi-line field depending on the row, and
        // the text goes into whichever one is visible.
        View single = input.findViewById(R.id.et_input);
        ((EditText) (single.getVisibility() == View.VISIBLE ? single : input.findViewById(R.id.et_multi_input))).setText(text);
        input.findViewById(R.id.tv_save).performClick();
        // The activity returned is where saving led: settings on success, the editor itself when
        // the text is refused, or the login screen when the session is gone.
        return AppRun.follow(input);
    }

    /** The avatar row: the album of SelectPicWithCropActivity, the one picture of MediaStore. */
    private void pickAvatar(Activity settings, File picture) {
        AppRun.pictures("image/jpeg", picture.getAbsolutePath());
        settings.findViewById(R.id.tr_head_img).performClick();
        Activity pick = AppRun.follow(settings);
        assertEquals(SelectPicWithCropActivity.class, pick.getClass());
        pick.findViewById(R.id.tv_open_album).performClick();
        Activity album = AppRun.follow(pick);
        // The grid is found by its place in the layout, as the second child of the album's root
        // view, so a layout change there breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(1);
        // Position and id 1 are clicked with no view; after that, the album must lead straight
        // back to settings.
        grid.performItemClick(null, 1, 1);
        assertEquals(SettingActivity.class, AppRun.follow(album).getClass());
    }

    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single solid colour is enough, because only the decoded width (120) is checked after
        // the round trip through the server.
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A JPEG at quality 90 gives a valid, non-empty file, unlike the zero-length
            // broken.jpg used in the failed-upload test.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void confirm() {
        // The short wait lets the dialog appear before getLatestDialog reads it.
        AppRun.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // the screen takes one click a second
        AppRun.settle(2000);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void editProfileShowsOnMeTabAndToOthers() throws Exception {
        Activity settings = openSettings(AppRun.register("13918000001"));
        pickAvatar(settings, picture(120, 90));
        type(settings, R.id.tr_nick_name, "山海旅人");
        type(settings, R.id.tr_commend, "走遍千山万水");
        settings.findViewById(R.id.tr_sex).performClick();
        Activity sex = AppRun.follow(settings);
        sex.findViewById(R.id.tv_female).performClick();
        AppRun.follow(sex);
        assertEquals("山海旅人", text(settings.findViewById(R.id.tv_nick_name)));
        assertEquals("女", text(settings.findViewById(R.id.tv_sex)));

        settings.findViewById(R.id.iv_go_back).performClick();
        assertEquals(MainActivity.class, AppRun.follow(settings).getClass());
        assertEquals("山海旅人", text(me.getView().findViewById(R.id.tv_nick_name)));
        assertEquals("走遍千山万水", text(me.getView().findViewById(R.id.tv_commend)));
        LoginUserDto user = LoginUserDao.getLoginUser();
        // Sex is kept as a string code: picking female stores "1", which the server echoes back
        // below.
        assertEquals("1", user.getSex());

        // another user reads them from the server, and the avatar is served back
        Map<String, Object> other = AppRun.register("13918000002");
        // The other user's own session asks for this user's info, so the check reads what the
        // server stored rather than the device's copy.
        Map<?, ?> seen = (Map<?, ?>) AppRun.post("/api/user/getinfo", "cid=" + other.get("ID") + "&sessionid=" + other.get("SessionId")
                + "&customerid=" + user.getCustomerID()).get("Data");
        assertEquals("山海旅人", seen.get("Name"));
        assertEquals("1", seen.get("Sex"));
        assertEquals("走遍千山万水", seen.get("Commend"));
        assertEquals(user.getHeadImg(), seen.get("Headimg"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // The head image path is made absolute by AppUrls.buildFullUrl and fetched over the
        // network from the test server.
        try (InputStream in = new URL(AppUrls.buildFullUrl(user.getHeadImg())).openStream()) {
            in.transferTo(served);
        }
        Bitmap avatar = BitmapFactory.decodeByteArray(served.toByteArray(), 0, served.size());
        // A width of 120 shows that the served bytes decode to the 120 by 90 picture that was
        // picked.
        assertEquals(120, avatar.getWidth());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        Activity settings = openSettings(AppRun.register("13918000003"));
        String name = text(settings.findViewById(R.id.tv_nick_name));
        // Two spaces count as empty, so the editor stays in front, a toast shows, and the stored
        // name is unchanged.
        assertEquals(InputTextActivity.class, type(settings, R.id.tr_nick_name, "  ").getClass());
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        assertEquals(name, LoginUserDao.getLoginUser().getName());
    }

    @Test
    public void failedUploadKeepsTheAvatar() throws Exception {
        Activity settings = openSettings(AppRun.register("13918000004"));
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        // A zero-length file cannot be decoded as a picture, so picking it takes the upload down
        // its failure path.
        broken.createNewFile();
        pickAvatar(settings, broken);
        assertTrue(ShadowToast.showedToast("头像上传失败"));
        assertEquals("", LoginUserDao.getLoginUser().getHeadImg());
    }

    @Test
    public void cleanCacheFeedbackAboutAndLogOut() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (OutputStream out = new FileOutputStream(junk)) {
            // 4096 zero bytes make the cache size non-zero, so the label differs from 0.00B before
            // cleaning.
            out.write(new byte[4096]);
        }
        Activity settings = openSettings(AppRun.register("13918000005"));
        assertNotEquals("0.00B", text(settings.findViewById(R.id.tv_clean_cache)));
        settings.findViewById(R.id.tr_clean_cache).performClick();
        confirm();
        assertEquals("0.00B", text(settings.findViewById(R.id.tv_clean_cache)));
        assertFalse(junk.exists());

        settings.findViewById(R.id.tr_feedback).performClick();
        Activity feedback = AppRun.follow(settings);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.et_feedback_input)).setText("希望多些路线");
        ((EditText) feedback.findViewById(R.id.et_mobile)).setText("13918000005");
        feedback.findViewById(R.id.tv_save).performClick();
        assertEquals(SettingActivity.class, AppRun.follow(feedback).getClass());
        assertTrue(ShadowToast.showedToast("感谢您的反馈"));
        List<Map<String, Object>> stored = AppRun.server.records("feedback");
        assertEquals("希望多些路线", stored.get(stored.size() - 1).get("Content"));
        // The feedback record holds the logged-in user's id as a string, so the id is converted
        // before comparing.
        assertEquals(String.valueOf(LoginUserDao.getLoginUser().getUserId()), stored.get(stored.size() - 1).get("CustID"));

        settings.findViewById(R.id.tr_about_us).performClick();
        Activity about = AppRun.follow(settings);
        assertEquals(AboutUsActivity.class, about.getClass());
        about.findViewById(R.id.iv_go_back).performClick();
        AppRun.follow(about);

        settings.findViewById(R.id.tr_logout).performClick();
        confirm();
        // Logout must return to MainActivity and clear the login, stop polling, drop the IM kit
        // and show the login prompt on the "me" tab. It must also make the second footer item open
        // LoginActivity again.
        assertEquals(MainActivity.class, AppRun.follow(settings).getClass());
        assertTrue(LoginUserDao.needLogin());
        assertFalse(YueTuApplication.POLL_MSG_WORK);
        assertNull(YWAPI.getCurrentIMKit());
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.ll_login).getVisibility());
        StartTest.tab(main, 0);
        main.findViewById(R.id.rl_footer_bar_item2).performClick();
        assertEquals(LoginActivity.class, AppRun.follow(main).getClass());
    }

    @Test
    public void theLogOutConfirmKeepsItsQuestionWhenTheScreenIsRotated() throws Exception {
        Activity settings = openSettings(AppRun.register("13918000007"));
        settings.findViewById(R.id.tr_logout).performClick();
        AppRun.settle(300);
        // a rotation: the screen and its dialog are built again from the state they saved
        settings.recreate();
        AppRun.settle(300);
        assertEquals("确定退出登录吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
    }

    @Test
    public void sessionTheServerNoLongerHoldsLeadsToLogin() throws Exception {
        Map<String, Object> user = AppRun.register("13918000006");
        Activity settings = openSettings(user);
        // the same user logs in on another device: the server holds another session now
        AppRun.register("13918000006");
        // Registering the same phone again leaves the device's session stale, so saving a nickname
        // leads to the login screen with the expired-session toast.
        assertEquals(LoginActivity.class, type(settings, R.id.tr_nick_name, "新名字").getClass());
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        // A third registration reads the server's copy, whose name must still be the original,
        // showing the rejected edit was never applied.
        assertEquals(user.get("Name"), AppRun.register("13918000006").get("Name"));
    }
}
