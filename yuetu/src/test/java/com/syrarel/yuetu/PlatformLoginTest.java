package com.syrarel.yuetu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.ui.LoginActivity;
import com.syrarel.yuetu.ui.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Log in with QQ, Weibo or WeChat from the login screen's buttons, as this device's user of each. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    @Before
    public void loggedOut() throws Exception {
        LoginUserDao.removeLoginState();
        // WeChat's answer reaches LoginActivity through the event bus
        AppRun.newEventBus();
        AppRun.newWechatApi();
    }

    /** The messages tab asks for a login; the platform's button signs in and lands on MainActivity again. */
    private LoginUserDto signIn(Activity main, int button) {
        main.findViewById(R.id.rl_footer_bar_item1).performClick();
        main.findViewById(R.id.rl_footer_bar_item2).performClick();
        Activity login = AppRun.follow(main);
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(button).performClick();
        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
        LoginUserDto user = LoginUserDao.getLoginUser();
        assertTrue(LoginUserDao.isLogined());
        LoginUserDao.logout();
        return user;
    }

    @Test
    public void eachPlatformSignsInAndTheSameUserAgain() throws Exception {
        Activity main = StartTest.firstRun();
        LoginUserDto qq = signIn(main, R.id.btn_qq_login);
        Set<String> logins = new HashSet<>();
        logins.add(qq.getLoginID());
        logins.add(signIn(main, R.id.btn_weibo_login).getLoginID());
        logins.add(signIn(main, R.id.btn_wx_login).getLoginID());
        assertEquals(3, logins.size());

        LoginUserDto again = signIn(main, R.id.btn_qq_login);
        assertEquals(qq.getUserId(), again.getUserId());
        assertEquals(qq.getLoginID(), again.getLoginID());
    }
}
