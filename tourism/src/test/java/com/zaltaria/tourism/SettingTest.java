/*
 * Covers the settings screen reached from the personal info page. Logging out must clear the
 * stored login, the application's user and the IM kit and bring back the login buttons. The second
 * test fills the image cache with a 1 MiB file, checks the shown size before and after clearing,
 * then visits About and Feedback in turn from the same settings screen.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.zaltaria.tourism.components.activitys.AboutActivity;
import com.zaltaria.tourism.components.activitys.FeedbackActivity;
import com.zaltaria.tourism.components.activitys.SettingActivity;
import com.zaltaria.tourism.models.LoginTable;
import com.zaltaria.tourism.utils.FolderManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings: clear the cache, about, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.StoredUser.class)
public class SettingTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    private static Activity openSetting() {
        // Settings is reached through the personal info page's rl_setting row, and the screen that
        // opens must be SettingActivity.
        Activity info = PersonInfoTest.openPersonInfo();
        info.findViewById(R.id.rl_setting).performClick();
        Activity setting = AppRun.follow(info);
        assertEquals(SettingActivity.class, setting.getClass());
        return setting;
    }

    @Test
    public void logoutReturnsToTheLoginButtons() {
        Activity setting = openSetting();
        PersonInfoTest.tap(setting, "退出登录");
        // The logout needs confirming in its dialog before anything is cleared.
        PersonInfoTest.confirm(setting);
        Activity front = AppRun.follow(setting);

        assertEquals(SplashoActivity.class, front.getClass());
        assertTrue(front.findViewById(R.id.iv_login_phone).isShown());
        // After logout there is no stored login row, no user on the application and no IM kit.
        assertNull(LoginTable.last(LoginTable.class));
        assertNull(YuetuApplication.getInstance().user);
        assertNull(YWAPI.getCurrentIMKit());
    }

    @Test
    public void clearCacheAboutAndFeedback() throws Exception {
        // One file of exactly 1024*1024 zero bytes in the image cache makes the shown size 1.00M.
        File cached = new File(FolderManager.getInstance().getOSSImageCacheDir(), "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024 * 1024]);
        }
        Activity setting = openSetting();
        assertNotNull(ThirdLoginTest.findText(setting.getWindow().getDecorView(), "1.00M"));
        PersonInfoTest.tap(setting, "清除缓存");
        PersonInfoTest.confirm(setting);
        // Gives the clearing time to finish before the file and the refreshed 0.00M label are
        // checked.
        AppRun.settle(300);
        assertFalse(cached.exists());
        assertNotNull(ThirdLoginTest.findText(setting.getWindow().getDecorView(), "0.00M"));

        PersonInfoTest.tap(setting, "关于约途");
        Activity about = AppRun.follow(setting);
        assertEquals(AboutActivity.class, about.getClass());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Finishing About and following it returns to the same settings screen, which the feedback
        // step below taps again.
        about.finish();
        AppRun.follow(about);

        PersonInfoTest.tap(setting, "意见反馈");
        Activity feedback = AppRun.follow(setting);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // Sending with an empty input must only toast the empty-feedback message and stay on the
        // screen.
        PersonInfoTest.tap(feedback, feedback.getString(R.string.send));
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_empty_dialog)));
        ((TextView) feedback.findViewById(R.id.input)).setText("地图上的景点能再多一些");
        PersonInfoTest.tap(feedback, feedback.getString(R.string.send));
        // A filled-in feedback is sent and the screen closes back to settings with the success
        // toast.
        assertEquals(SettingActivity.class, AppRun.follow(feedback).getClass());
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_success)));
    }
}
