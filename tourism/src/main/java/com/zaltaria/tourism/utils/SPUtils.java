/*
 * Wraps one private SharedPreferences file, named after the app's package, with typed save and
 * read helpers plus a pair for Base64-wrapped strings. getSp creates the instance lazily, and
 * every helper goes through it. Saves write with commit(), which blocks until the value is on
 * disk, and do nothing for a null or empty key. For such a key, reads return the given default,
 * except getStringSP, which returns null.
 */
package com.zaltaria.tourism.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltaria.tourism.YuetuApplication;

import java.nio.charset.Charset;

public class SPUtils {
    /**
     * Read once when the class loads, so the application instance must already be available the
     * first time SPUtils is used.
     */
    private static String APP_NAME = YuetuApplication.getInstance().getPackageName();
    /**
     * volatile combined with the double check in getSp lets all threads share one instance without
     * taking the lock on every read.
     */
    private static volatile SharedPreferences sp;

    private SPUtils() {
    }

    public static SharedPreferences getSp() {
        if (sp == null) {
            synchronized (SPUtils.class) {
                if (sp == null) {
                    sp = YuetuApplication.getInstance().getSharedPreferences(APP_NAME,
                            Context.MODE_PRIVATE);
                }
            }
        }
        return sp;
    }

    /**
     * 保存任何类型String到SP里
     */
    public static void saveStringToSP(String key, String str) {
        if (!TextUtils.isEmpty(key)) {
            Editor e = getSp().edit();
            e.putString(key, str);
            e.commit();
        }
    }

    public static void saveBooleanToSP(String key, boolean b) {
        if (!TextUtils.isEmpty(key)) {
            Editor e = getSp().edit();
            e.putBoolean(key, b);
            e.commit();
        }
    }

    public static boolean getBooleanSP(String key, boolean defaultValue) {
        SharedPreferences sp = getSp();
        if (!TextUtils.isEmpty(key)) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 存储Int到Sp
     */
    public static void saveIntToSP(String key, int i) {
        if (!TextUtils.isEmpty(key)) {
            Editor e = getSp().edit();
            e.putInt(key, i);
            e.commit();
        }
    }

    public static void saveFloatToSP(String key, float value) {
        if (!TextUtils.isEmpty(key)) {
            Editor e = getSp().edit();
            e.putFloat(key, value);
            e.commit();
        }
    }

    public static int getIntSP(String key, int defaultValue) {
        SharedPreferences sp = getSp();
        if (!TextUtils.isEmpty(key)) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static float getFloatSP(String key, float defaultValue) {
        SharedPreferences sp = getSp();
        if (!TextUtils.isEmpty(key)) {
            return sp.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 获取String类型value From SP
     */
    public static String getStringSP(String key, String defaultValue) {
        SharedPreferences sp = getSp();
        if (!TextUtils.isEmpty(key)) {
            return sp.getString(key, defaultValue);
        }
        return null;
    }

    /**
     * Base64解码方式返回 value
     */
    public static String getByDes(String key) {
        // A missing key and a stored empty string both give null; any other stored text is
        // Base64-decoded with the device's default charset.
        String encode = !TextUtils.isEmpty(key) ? getSp().getString(key, "") : null;
        return encode != null && !"".equals(encode) ? decodeBase64Str(encode) : null;
    }

    /**
     * 保存任何类型String到SP里(Base64编码)
     */
    public static void saveByDes(String key, String value) {
        // A null value is ignored rather than stored, so any existing entry for the key stays as
        // it is.
        if (!TextUtils.isEmpty(key) && value != null) {
            Editor e = getSp().edit();
            e.putString(key, encodeBase64Str(value));
            e.commit();
        }
    }

    /**
     * 删除SP中的KeyValue
     */
    public static void delete(Context ctx, String key) {
        // Unlike the save helpers, this does not check the key for emptiness before calling
        // remove().
        Editor e = getSp().edit();
        e.remove(key);
        e.commit();
    }

    public static String encodeBase64(final byte... input) {
        // Base64.DEFAULT wraps long output and ends it with a newline; decodeBase64 uses the same
        // flag and accepts that form.
        return Base64.encodeToString(input, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static String encodeBase64Str(String input) {
        return encodeBase64Str(input, null);
    }

    public static String encodeBase64Str(String input, @Nullable Charset charset) {
        if (charset == null) {
            // Encoding and decoding both fall back to the default charset, so a round trip gives
            // back the original text only when both sides use the same charset.
            charset = Charset.defaultCharset();
        }
        return encodeBase64(input.getBytes(charset));
    }

    public static String decodeBase64Str(String input) {
        return decodeBase64Str(input, null);
    }

    public static String decodeBase64Str(String input, @Nullable Charset charset) {
        if (charset == null) {
            charset = Charset.defaultCharset();
        }
        return new String(decodeBase64(input), charset);
    }
}
