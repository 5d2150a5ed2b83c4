/*
 * Drives the three third-party sign-in buttons on the splash screen against the test server
 * started once for the class. signIn launches the splash, clicks a button and returns the activity
 * that opened next. For a first sign-in this is the invite screen, which pass skips and enterCode
 * fills in. The invite test creates an inviter through the server's invitation-code endpoint. It
 * then checks that a wrong code is rejected, that a right code spends one of the inviter's
 * invites, and that the reward reaches the title-bar balance.
 */
package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.components.activitys.ThirdLoginInviteActivity;
import com.zaltaria.tourism.components.fragments.SceneFragment;
import com.zaltaria.tourism.models.LoginTable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The splash's WeChat, Weibo and QQ sign-ins, and the invite code screen a first sign-in opens. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /**
     * Each call launches a new splash, so a test can sign in again after clearing the stored user.
     */
    private Activity signIn(int button) {
        Activity splash = AppRun.launch(SplashoActivity.class);
        splash.findViewById(button).performClick();
        // follow returns the activity that is in front after the click's work settles.
        return AppRun.follow(splash);
    }

    /** Skips the invite code: taps "跳过" in the invite screen's title bar. */
    private static void pass(Activity invite) {
        assertEquals(ThirdLoginInviteActivity.class, invite.getClass());
        findText(invite.getWindow().getDecorView(), invite.getString(R.string.pass)).performClick();
        AppRun.follow(invite);
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals text,
     * or null if none matches. contentEquals compares the characters, so spans on the view's text
     * do not matter.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void weChatSignInRegistersThenLogsInTheDeviceUser() {
        // A first WeChat sign-in stops on the invite screen, and skipping it must still open the
        // main screen.
        pass(signIn(R.id.iv_login_we_chat));
        assertTrue(AppRun.opened.contains(MainActivity.class));
        LoginTable first = LoginTable.last(LoginTable.class);
        assertTrue(first.getName(), first.getName().startsWith("微信用户"));
        // The profile picture must be the one served from the test server's files.
        assertTrue(first.getProfile(), first.getProfile().endsWith("/files/plain.png"));

        // the same device's user again: an old user, straight to the main screen
        first.delete();
        // Clears both the stored row and the in-memory user, so the next sign-in starts as if
        // logged out. The server still knows this device's user.
        YuetuApplication.getInstance().user = null;
        signIn(R.id.iv_login_we_chat);
        assertTrue(AppRun.opened.contains(MainActivity.class));
        // A second sign-in must reuse the same server account (same cid and name) instead of
        // registering a new one.
        assertEquals(first.getCid(), LoginTable.last(LoginTable.class).getCid());
        assertEquals(first.getName(), LoginTable.last(LoginTable.class).getName());
    }

    @Test
    public void weiboSignInRegistersTheDeviceUser() {
        pass(signIn(R.id.iv_login_wb));
        assertTrue(AppRun.opened.contains(MainActivity.class));
        assertTrue(LoginTable.last(LoginTable.class).getName().startsWith("微博用户"));
    }

    @Test
    public void qqSignInRegistersTheDeviceUser() {
        pass(signIn(R.id.iv_login_qq));
        assertTrue(AppRun.opened.contains(MainActivity.class));
        assertTrue(LoginTable.last(LoginTable.class).getName().startsWith("QQ用户"));
    }

    private static void enterCode(Activity invite, String code) {
        int[] fields = {R.id.et_third_invite_code_first, R.id.et_third_invite_code_second, R.id.et_third_invite_code_third, R.id.et_third_invite_code_fourth};
        // Puts one character in each of the four fields. code needs at least four characters, or
        // substring throws.
        for (int i = 0; i < 4; i++) {
            ((TextView) invite.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
    }

    private static String invitesLeft(String cid) throws Exception {
        // Reads the remaining-invites count from the same endpoint that hands out the code; the
        // test expects this call not to change it.
        return (String) ((Map<?, ?>) AppRun.post("/api/invitationcode/createinvitationcode", "cid=" + cid).get("Data")).get("frequency");
    }

    @Test
    public void inviteCodeIsCheckedThenBookedOnTheInvitersCode() throws Exception {
        String inviter = AppRun.register("13900000020").get("ID");
        // The inviter gets a real code from the server, so the later step checks a code that
        // exists.
        String code = (String) ((Map<?, ?>) AppRun.post("/api/invitationcode/createinvitationcode", "cid=" + inviter).get("Data")).get("invitationcode");
        String left = invitesLeft(inviter);
        Activity invite = signIn(R.id.iv_login_qq);
        assertEquals(ThirdLoginInviteActivity.class, invite.getClass());

        enterCode(invite, "0000");
        // With an unknown code, follow returns the same invite activity: no screen is opened.
        assertEquals(invite, AppRun.follow(invite));
        assertTrue(ShadowToast.showedToast("邀请码不存在"));
        // No user may be stored after the rejected code.
        assertNull(LoginTable.last(LoginTable.class));

        enterCode(invite, code);
        AppRun.follow(invite);
        assertTrue(AppRun.opened.contains(MainActivity.class));
        assertTrue(LoginTable.last(LoginTable.class).getName().startsWith("QQ用户"));
        // A successful code spends exactly one invite. For example, "5" before must become "4".
        assertEquals(String.valueOf(Integer.parseInt(left) - 1), invitesLeft(inviter));
        // the title bar's balance: the invite code's reward (60), which the invite screen mined, and today's login reward (1)
        SceneFragment scene = (SceneFragment) ((MainActivity) AppRun.find(MainActivity.class)).tabBarFragment.getFragment(0);
        // Polls until the balance text matches, because the rewards arrive after the main screen
        // opens.
        CoinTest.waitFor(() -> "小柿饼 61.00000".equals(((TextView) scene.mTitleBar.getLeftView()).getText().toString()));
    }
}
