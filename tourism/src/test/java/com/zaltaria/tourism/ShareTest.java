package com.zaltaria.tourism;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zaltaria.tourism.components.auth.WXHelper;
import com.zaltaria.tourism.components.share.QQShareHelper;
import com.zaltaria.tourism.components.share.WBShareHelper;
import com.zaltaria.tourism.components.share.WXShareHelper;
import com.zaltaria.tourism.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A recommendation shared from its detail's menu to WeChat reports done to the app's entry screen, which closes (Weibo and QQ: RecommendDetailTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeFeedTest.Me.class)
public class ShareTest {

    @BeforeClass
    public static void server() {
        AppRun.startServer();
    }

    /** As in a new process (before and after): no WeChat, Weibo or QQ helper that the app made for an earlier test's device. */
    @Before
    @After
    public void newProcess() throws Exception {
        Object[][] helpers = {{WXHelper.class, "wxHelper"}, {WXShareHelper.class, "wxShareHelper"}, {WBShareHelper.class, "wbShareHelper"},
                {QQShareHelper.class, "shareHelper"}};
        for (Object[] helper : helpers) {
            java.lang.reflect.Field field = ((Class<?>) helper[0]).getDeclaredField((String) helper[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Taps the share window's item; the platform's answer reaches the app's entry screen, which closes on the detail. */
    private static void share(Activity detail, int item, Class<? extends Activity> entry) {
        AppRun.opened.clear();
        RecommendDetailTest.menu(detail, 2).findViewById(item).performClick();
        assertEquals(detail, AppRun.follow(detail));
        assertEquals(entry, AppRun.opened.get(AppRun.opened.size() - 1));
    }

    @Test
    public void aShareToWeChatEndsInTheAppsEntryScreen() {
        HomeFeedTest.publish(HomeFeedTest.Me.newUser(), "灵隐寺", "");
        Activity detail = RecommendDetailTest.openFromFeed();

        share(detail, R.id.tv_share_wechat_friend, WXEntryActivity.class);
        // QQ: the app asks itself whether QQ is on the device (RecommendDetailTest shares with QQ there)
        RecommendDetailTest.menu(detail, 2).findViewById(R.id.tv_share_qq).performClick();
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
