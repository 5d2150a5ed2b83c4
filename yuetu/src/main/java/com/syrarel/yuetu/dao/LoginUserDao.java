/*
 * Keeps the logged-in user as a Java-serialized, Base64-encoded string under the "userInfo" key of
 * the application's private SharedPreferences, with a static in-memory copy in front of it. Writes
 * go through updateLoginUserInfo, which stores the user and then caches it. Reads go through
 * getLoginUser, which decodes the stored string only while the cache is empty. Login state comes
 * from the cached user's session id. A session-only flag and the user's contact-uploaded field
 * decide whether the contact upload tip is shown.
 */
package com.syrarel.yuetu.dao;

import android.content.SharedPreferences;
import android.util.Log;

import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.responsedto.LoginData;
import com.syrarel.yuetu.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

public class LoginUserDao {
    /**
     * Cache shared by every method. Null means not loaded yet or nothing stored, so getLoginUser
     * reads the preferences again on each call until a user is found.
     */
    private static LoginUserDto loginUser = null;
    /**
     * Held only in memory, so a tip closed for the session comes back after the process restarts.
     */
    private static boolean isClosedUploadContactList = false;

    public static LoginUserDto saveLoginUserInfo(LoginData userInfo) {
        LoginUserDto userDto = convertDto(userInfo);
        return updateLoginUserInfo(userDto);
    }

    /**
     * Writes the whole object through ObjectOutputStream, so LoginUserDto must be Serializable.
     * The cache is set even when storing throws, so the running process still sees the user.
     */
    public static LoginUserDto updateLoginUserInfo(LoginUserDto userInfo) {
        SharedPreferences preferences = YueTuApplication.privateSharedPreferences;

        //序列化对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(userInfo);
            String userInfoBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userInfo", userInfoBase64);
            // commit writes synchronously and blocks until the preferences are saved, unlike
            // apply.
            editor.commit();

            Log.i("yuetu.app", "登录用户信息存储成功");
        } catch (Exception e) {
            Log.e("yuetu.app", "登录用户信息存储异常", e);
        }

        loginUser = userInfo;
        return userInfo;
    }

    public static LoginUserDto getLoginUser() {
        if (loginUser == null) {
            try {
                SharedPreferences preferences = YueTuApplication.privateSharedPreferences;

                String userInfoBase64 = preferences.getString("userInfo", "");
                // A missing key returns the blank default, so nothing is decoded and the method
                // returns null.
                if (StringUtils.isNotBlank(userInfoBase64)) {
                    //反序列化对象
                    byte[] base64 = Base64.decodeBase64(userInfoBase64.getBytes());
                    ByteArrayInputStream bais = new ByteArrayInputStream(base64);

                    try {
                        ObjectInputStream bis = new ObjectInputStream(bais);
                        loginUser = (LoginUserDto) bis.readObject();
                    } catch (StreamCorruptedException e) {
                        Log.e("yuetu.app", "登录用户信息解析异常-StreamCorruptedException", e);
                    } catch (ClassNotFoundException e) {
                        Log.e("yuetu.app", "登录用户信息解析异常-ClassNotFoundException", e);
                    } catch (InvalidClassException e) {
                        Log.e("yuetu.app", "登录用户信息解析异常-InvalidClassException", e);
                    } catch (IOException e) {
                        Log.e("yuetu.app", "登录用户信息解析异常-IOException", e);
                    }
                }
            } catch (Exception e) {
                Log.e("yuetu.app", "登录用户信息读取异常", e);
            }
        }

        return loginUser;
    }

    public static String getLoginCustomerId() {
        // Gives an empty string instead of null when no user is stored.
        return getLoginUser()!=null?getLoginUser().getCustomerID():"";
    }

    public static LoginUserDto convertDto(LoginData userInfo) {
        return new LoginUserDto(userInfo);
    }

    public static void removeLoginState() {
        loginUser = null;

        SharedPreferences preferences = YueTuApplication.privateSharedPreferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("userInfo");
        editor.commit();
        Log.d("yuetu.app", "已清除登陆状态。");
    }

    public static boolean isClosedUploadContactTip() {
        // The tip counts as closed if it was closed this session or the stored user already has
        // contacts uploaded.
        return isClosedUploadContactList || (getLoginUser()!=null && getLoginUser().isContactUploaded());
    }

    public static void setClosedUploadContactTip(boolean closed, boolean closedAlways) {
        // Example: (false, true) sets the flag and also persists contactUploaded as true, so the
        // tip stays closed after a restart. (false, false) reopens it for this session only and
        // leaves the stored field alone.
        isClosedUploadContactList = closed || closedAlways;
        if (getLoginUser()!=null && closedAlways) {
            loginUser.setContactUploaded(closedAlways);
            updateLoginUserInfo(loginUser);
        }
    }

    public static void setClosedUploadContactTip(boolean closed) {
        setClosedUploadContactTip(closed, false);
    }

    public static void setClosedUploadContactTip() {
        setClosedUploadContactTip(true, false);
    }


    public static boolean needLogin() {
        // A user whose session id is blank, as after logout, still needs to log in.
        return getLoginUser()==null || StringUtils.isBlank(getLoginUser().getSessionId());
    }

    public static boolean isLogined() {
        return !needLogin();
    }

    public static boolean logout() {
        // Only the session id is blanked and the record stays. needLogin then turns true while
        // getLoginCustomerId still returns the old customer id. removeLoginState drops the user
        // entirely.
        if (getLoginUser()!=null) {
            loginUser.setSessionId("");
            updateLoginUserInfo(loginUser);
        }
        return true;
    }
}
