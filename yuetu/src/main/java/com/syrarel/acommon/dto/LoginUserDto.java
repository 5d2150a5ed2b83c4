/*
 * Holds the logged-in user's fields through the BaseSharedPreferences base, under the store name
 * "login_user", and hands out one lazily created shared instance. Each getter reads a string by a
 * fixed key. Each setter writes that key and returns the same instance, so calls chain, as in
 * i().setToken(t).setUserId(u).setName(n). Several Java names differ from their stored keys, so
 * code that reads the store directly must use the key strings, not the method names.
 */
package com.syrarel.acommon.dto;

import com.syrarel.acommon.core.BaseSharedPreferences;

/**
 * 登录用户信息。仅模型。
 *
 */
@SuppressWarnings("unused")
public class LoginUserDto extends BaseSharedPreferences {
    /**
     * Null until the first i() call; after that it holds the object that i() returns.
     */
    protected static LoginUserDto mInstance;

    /**
     * Protected, so outside code obtains the object through i() unless it subclasses.
     */
    protected LoginUserDto() {
        super("login_user");
    }

    /**
     * Creates the object on the first call and returns that same object on every later call, so
     * all callers read and write one store.
     */
    public static LoginUserDto i() {
        if (mInstance == null) {
            mInstance = new LoginUserDto();
        }
        return mInstance;
    }

    public String getToken() {
        return getString("token");
    }

    public LoginUserDto setToken(String token) {
        setValue("token", token);
        return this;
    }

    public String getMobileNo() {
        return getString("mobile_no");
    }

    public LoginUserDto setMobileNo(String phone) {
        setValue("mobile_no", phone);
        return this;
    }

    public String getName() {
        return getString("name");
    }

    public LoginUserDto setName(String name) {
        setValue("name", name);
        return this;
    }

    public String getNickname() {
        return getString("nickname");
    }

    public LoginUserDto setNickname(String nickname) {
        setValue("nickname", nickname);
        return this;
    }

    public String getAvatar() {
        return getString("avatar");
    }

    public LoginUserDto setAvatar(String avatar) {
        setValue("avatar", avatar);
        return this;
    }

    public String getLoginId() {
        return getString("login_id");
    }

    public LoginUserDto setLoginId(String user_login_id) {
        setValue("login_id", user_login_id);
        return this;
    }

    public String getImUserId() {
        // Reads the key "chat_id", the same key setImUserId writes.
        return getString("chat_id");
    }

    /**
     * Stored under "chat_id", so getImUserId and this setter must keep using that key together.
     */
    public LoginUserDto setImUserId(String chatId) {
        setValue("chat_id", chatId);
        return this;
    }

    public String getUserId() {
        return getString("user_id");
    }

    /**
     * Stored under "user_id", which is a different key from "login_id" and "chat_id".
     */
    public LoginUserDto setUserId(String userId) {
        setValue("user_id", userId);
        return this;
    }

    public String getChatPassword() {
        return getString("chat_password");
    }

    public LoginUserDto setChatPassword(String chatPassword) {
        setValue("chat_password", chatPassword);
        return this;
    }

    public String getRefreshToken() {
        return getString("refresh_token");
    }

    /**
     * The value goes to "refresh_token", a separate key from "token", so each needs its own setter
     * call.
     */
    public LoginUserDto setRefreshToken(String refresh_token) {
        setValue("refresh_token", refresh_token);
        return this;
    }

    public String getUserType() {
        return getString("user_type");
    }

    public LoginUserDto setUserType(String user_type) {
        setValue("user_type", user_type);
        return this;
    }
}
