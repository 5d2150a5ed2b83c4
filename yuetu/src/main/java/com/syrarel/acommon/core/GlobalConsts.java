/*
 * String key names, implicitly public static final as interface fields, covering token and refresh
 * data, the logged-in user's identity and profile, chat credentials and a parameter object, so
 * that every reader and writer uses the same spelling.
 */
package com.syrarel.acommon.core;

/**
 * @Explain : 全局定义的Key
 *
 */
public interface GlobalConsts {

    String KEY_REFRESH_TOKEN = "refresh_token";

    String KEY_TOKEN = "token";

    String KEY_TOKEN_LAST_REFRESH_TIME = "token_last_refresh_time";

    String KEY_TOKEN_EXPIRE = "token_expire";

    String KEY_LOGIN_ID = "login_id";

    String KEY_USER_ID = "user_id";

    String KEY_USER_TYPE = "user_type";

    String KEY_MOBILE_NO = "mobile_no";

    String KEY_NICKNAME = "nickname";

    String KEY_NAME = "name";

    String KEY_AVATAR = "avatar";

    String KEY_CHAT_ID = "chat_id";

    String KEY_CHAT_PASSWORD = "chat_password";

    String KEY_PARAMETER_DTO = "parameter_dto";
}
