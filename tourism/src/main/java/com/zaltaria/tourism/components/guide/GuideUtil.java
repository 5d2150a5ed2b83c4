/*
 * Records in the application's shared preferences which one-time guides have already been shown,
 * and builds the matching BlurFragment for each of them. Every guide method marks its tag as shown
 * before building, then delegates to initialization with its fixed text and hole shape.
 * initialization returns null when there is no target view, so callers must check the result
 * before showing it. shouldGuide reads the same keys and treats a missing key as not yet shown,
 * while resetGuide sets the keys back to true.
 */
package com.zaltaria.tourism.components.guide;

import android.content.SharedPreferences;
import android.view.View;

import com.zaltaria.tourism.YuetuApplication;

public class GuideUtil
{
    /**
     * Key prefix; the tag me is stored under the key GUIDE_ID_me.
     */
    private static final String GUIDE_ID = "GUIDE_ID_";

    // identifiers
    public static final String TAG_OPEN_CONTACT  = "open_contact";
    public static final String TAG_MOBILE_INPUT  = "mobile_input";
    public static final String TAG_ME            = "me";
    public static final String TAG_PUBLISH       = "publish";
    public static final String TAG_FRIEND        = "friend";
    public static final String TAG_SETTING       = "setting";
    public static final String TAG_DISCOVER      = "discover";
    public static final String TAG_CITY          = "city";

    /**
     * 首次显示
     */
    public static void setGuide(String id)
    {
        SharedPreferences.Editor editor = YuetuApplication.getInstance().sharedPreferences.edit();
        // false marks the guide as already shown; commit writes the change synchronously.
        editor.putBoolean(GUIDE_ID + id, false).commit();
    }

    /**
     * 是否首次显示
     */
    public static boolean shouldGuide(String id)
    {
        // Defaults to true, so a guide whose key was never written is reported as due.
        return YuetuApplication.getInstance().sharedPreferences.getBoolean(GUIDE_ID + id, true);
    }

    /**
     * 重设引导
     */
    public static void resetGuide()
    {
        SharedPreferences.Editor editor = YuetuApplication.getInstance().sharedPreferences.edit();
        // Writes true under the key of every guide tag. Only the key built from the exact
        // id given to shouldGuide affects its result.
        for (String tag : new String[]{TAG_OPEN_CONTACT, TAG_MOBILE_INPUT, TAG_ME, TAG_PUBLISH, TAG_FRIEND, TAG_SETTING, TAG_DISCOVER, TAG_CITY})
        {
            editor.putBoolean(GUIDE_ID + tag, true);
        }
        // A single commit for all eight keys after the loop.
        editor.commit();
    }

    public static BlurFragment guideMe(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        // Marked before the target check, so the guide counts as shown even when targetView is
        // null and null is returned.
        setGuide(TAG_ME);
        String content = "点击这里登录后更好玩";
        return initialization(targetView, TAG_ME, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }

    public static BlurFragment guideCity(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_CITY);
        String content = "点击这里, 更换目的地\n看看达人们都在推荐哪些好地方";
        return initialization(targetView, TAG_CITY, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }


    public static BlurFragment guideSetting(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_SETTING);
        String content = "点这里编辑你美美的头像和昵称哟~";
        return initialization(targetView, TAG_SETTING, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }

    public static BlurFragment guideAddFriend(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_FRIEND);
        String content = "通过微信加好友更便捷";
        return initialization(targetView, TAG_FRIEND, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }

    public static BlurFragment guidePublish(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_PUBLISH);
        String content = "发布一条您的推荐处女秀吧~";
        return initialization(targetView, TAG_PUBLISH, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }

    public static BlurFragment guideModelInput(View targetView, View[] views, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_MOBILE_INPUT);
        String content = "通过手机号可以快速找到好友\n第三方登陆也是可以的哟~";
        // Rect hole around the input; sub views set after build still reach the view, because the
        // fragment reads them only when its dialog is created.
        BlurFragment blurFragment = initialization(targetView, TAG_MOBILE_INPUT, VVGuideBlurView.CLEAR_TYPE_RECT, content, listener);
        if (blurFragment != null) blurFragment.setSubViews(views);
        return blurFragment;
    }

    public static BlurFragment guideOpenContact(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_OPEN_CONTACT);
        String content = "猛戳这里, 邀请好友, 让更多朋友可\n以看到你的推荐~";
        return initialization(targetView, TAG_OPEN_CONTACT, VVGuideBlurView.CLEAR_TYPE_RECT, content, listener);
    }

    public static BlurFragment guideDiscover(View targetView, BlurFragment.BlurFragmentListener listener)
    {
        setGuide(TAG_DISCOVER);
        String content = "没有内容? 看看大家推荐什么";
        return initialization(targetView, TAG_DISCOVER, VVGuideBlurView.CLEAR_TYPE_CIRCLE, content, listener);
    }

    /**
     * BlurFragment初始化
     */
    private static BlurFragment initialization(View targetView, String id, int type, String content, BlurFragment.BlurFragmentListener listener)
    {
        // Without a target there is nothing to cut a hole around, so no fragment is built; sub
        // views are never passed through here.
        if (targetView == null)
            return null;
        return BlurFragment.createBuilder()
         .setIdentifier(id)
         .setTargetView(targetView)
         .setContent(content)
         .setType(type)
         .setListener(listener)
         .build();
    }
}
