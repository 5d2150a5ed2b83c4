/*
 * Runs phone login from the splash against the test server. openPhoneLogin reaches
 * MobileLoginActivity, types the phone and requests a code; each test then types either the code
 * the server issued or a different one. The right code must open MainActivity and store a
 * LoginTable row whose cid matches the application's user. A wrong one keeps the login screen with
 * a toast and stores nothing.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.MobileLoginActivity;
import com.zaltaria.tourism.models.LoginTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone login from the start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    private Activity openPhoneLogin(String phone) {
        Activity splash = AppRun.launch(SplashoActivity.class);
        splash.findViewById(R.id.iv_login_phone).performClick();
        Activity login = AppRun.follow(splash);
        assertEquals(MobileLoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.tf_phone_number)).setText(phone);
        // Requesting the code first makes the server issue one for this phone, which the tests
        // then read with codeFor.
        login.findViewById(R.id.tv_send_verify_code).performClick();
        AppRun.settle(1000);
        return login;
    }

    @Test
    public void phoneLoginRegistersAndLandsOnMain() {
        Activity login = openPhoneLogin("13900000010");
        ((TextView) login.findViewById(R.id.tv_verify_code)).setText(AppRun.server.codeFor("13900000010"));
        login.findViewById(R.id.tv_login).performClick();
        AppRun.follow(login);

        assertTrue(AppRun.opened.contains(MainActivity.class));
        LoginTable saved = LoginTable.last(LoginTable.class);
        assertEquals("13900000010", saved.getLoginId());
        // The stored login and the application's in-memory user must agree on cid.
        assertEquals(saved.getCid(), YuetuApplication.getInstance().user.getCid());
    }

    @Test
    public void wrongCodeIsRefused() {
        Activity login = openPhoneLogin("13900000011");
        String code = AppRun.server.codeFor("13900000011");
        ((TextView) login.findViewById(R.id.tv_verify_code)).setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.tv_login).performClick();
        Activity front = AppRun.follow(login);

        assertEquals(MobileLoginActivity.class, front.getClass());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused login must leave LoginTable empty.
        assertNull(LoginTable.last(LoginTable.class));
    }
}
