/*
 * Takes a phone login through the splash into IDActivity and checks the real-name form. An empty
 * name and a wrong ID number are refused with toasts while the screen stays open, and a valid pair
 * closes it. A second login of the same phone then goes straight to MainActivity without passing
 * IDActivity.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.IDActivity;
import com.zaltaria.tourism.models.LoginTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name (ID) verification, which the splash asks for after a login until the server holds a record. */
@RunWith(RobolectricTestRunner.class)
public class IDTest {

    @BeforeClass
    public static void server() {
        // Starts the test server once for the class, before any login.
        AppRun.startServer();
    }

    static Activity phoneLogin(String phone) {
        Activity splash = AppRun.launch(SplashoActivity.class);
        splash.findViewById(R.id.iv_login_phone).performClick();
        Activity login = AppRun.follow(splash);
        ((TextView) login.findViewById(R.id.tf_phone_number)).setText(phone);
        login.findViewById(R.id.tv_send_verify_code).performClick();
        AppRun.settle(1000);
        ((TextView) login.findViewById(R.id.tv_verify_code)).setText(AppRun.server.codeFor(phone));
        login.findViewById(R.id.tv_login).performClick();
        return AppRun.follow(login);
    }

    private static void submit(Activity id, String name, String number) {
        ((TextView) id.findViewById(R.id.tf_id_name)).setText(name);
        ((TextView) id.findViewById(R.id.tf_id_number)).setText(number);
        id.findViewById(R.id.tv_id_confirm).performClick();
    }

    @Test
    public void idCardIsVerifiedAndThePromptStops() {
        phoneLogin("13900000030");
        Activity id = AppRun.find(IDActivity.class);

        // With the name left empty, the form refuses with the id_info_tip text.
        submit(id, "", "11010519491231002X");
        assertTrue(ShadowToast.showedToast(id.getString(R.string.id_info_tip)));
        // This number differs from the accepted one only in its last character, 1 instead of X,
        // and must be refused with 身份证号码不正确 while the screen stays open.
        submit(id, "张三", "110105194912310021");
        AppRun.settle(1000);
        assertTrue(ShadowToast.showedToast("身份证号码不正确"));
        assertFalse(id.isFinishing());

        submit(id, "张三", "11010519491231002X");
        AppRun.settle(1000);
        assertTrue(id.isFinishing());

        // the next login of this user is not asked again
        LoginTable.deleteAll(LoginTable.class);
        YuetuApplication.getInstance().user = null;
        assertEquals(MainActivity.class, phoneLogin("13900000030").getClass());
        // Besides landing on MainActivity, the second login must not have opened IDActivity on the
        // way.
        assertTrue(AppRun.opened.contains(MainActivity.class));
        assertFalse(AppRun.opened.contains(IDActivity.class));
    }
}
