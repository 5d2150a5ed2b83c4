/*
 * Holds key strings and third-party login settings as instance fields, which are set in a private
 * constructor. getSingleton builds a new Constants on every call and stores it in singleton before
 * returning it.
 */
package com.zaltaria.tourism.utils;

public class Constants {

    public String TransitionPicture;
    public String HeadImage;
    public String UserName;
    public String HeadTitle;
    public String isNeedDel;

    private static Constants singleton;
    // 第三方登录
    public String WEIBO_APP_KEY;
    public String WEIBO_REDIRECT_URL;
    public String WEIBO_SCOPE;


    private Constants() {

        isNeedDel = "isNeedDel";
        TransitionPicture = "transition_picture";
        HeadImage = "head_image";
        UserName = "user_name";
        HeadTitle = "head_title";

        // Settings for the third-party login named by these fields. WEIBO_SCOPE is a single
        // comma-separated list of permission names.
        WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
        WEIBO_REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write";
    }

    public static Constants getSingleton() {
        singleton = new Constants();
        return singleton;
    }

}
