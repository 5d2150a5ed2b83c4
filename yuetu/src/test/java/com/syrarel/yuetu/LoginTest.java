/*
 * Logs in by phone from a first start. openLogin taps the second footer item on the main screen,
 * follows it to the login screen, types the number and requests a code from the stub server. One
 * test enters the code the server issued and must land on main with the stored login and the
 * messages tab. The other enters a different code and must stay on the login screen with no stored
 * user.
 */
package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;
import com.syrarel.yuetu.ui.fragment.MessageFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone login from the start, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept from openLogin so that the first test can read its tab after the login returns to it.
     */
    private Activity main;

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() {
        LoginUserDao.removeLoginState();
    }

    /** From the start, the messages tab asks for a login; the code is sent to the typed number. */
    private Activity openLogin(String phone) throws Exception {
        main = StartTest.firstRun();
        main.findViewById(R.id.rl_footer_bar_item2).performClick();
        Activity login = AppRun.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        ((TextView) login.findViewById(R.id.et_mobile)).setText(phone);
        login.findViewById(R.id.btn_req_valid_code).performClick();
        // The wait lets the code request finish before the test asks the server for the code.
        AppRun.settle(3000);
        return login;
    }

    @Test
    public void phoneLoginRegistersAndLandsOnMain() throws Exception {
        Activity login = openLogin("13900000030");
        ((TextView) login.findViewById(R.id.et_valid_code)).setText(AppRun.server.codeFor("13900000030"));
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
        assertEquals("13900000030", LoginUserDao.getLoginUser().getLoginID());
        // Once logged in, tab index 1 must be the messages fragment.
        assertTrue(StartTest.tab(main, 1) instanceof MessageFragment);
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        Activity login = openLogin("13900000031");
        String code = AppRun.server.codeFor("13900000031");
        ((TextView) login.findViewById(R.id.et_valid_code)).setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();

        assertEquals(LoginActivity.class, AppRun.follow(login).getClass());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // The refused login must leave no stored user behind.
        assertNull(LoginUserDao.getLoginUser());
    }
}
