/*
 * Base for typed preference stores: each subclass names one private SharedPreferences file. Every
 * value is written as a string, and a missing key reads back as an empty string. The file is
 * looked up again through BaseApplication on each call, so that instance must exist before any
 * read or write.
 */
package com.syrarel.acommon.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Explain : SharedPreferences数据对象基类, 每个子类对应一个存储文件
 *
 */
public abstract class BaseSharedPreferences {

    private final String mName;

    protected BaseSharedPreferences(String name) {
        mName = name;
    }

    private SharedPreferences getPreferences() {
        // Not cached: each call asks the application for the named file again.
        return BaseApplication.getInstance().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    /**
     * 不存在时返回空字符串(调用处直接取其长度)
     */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    /**
     * 保存值(按字符串保存), null则删除
     */
    public void setValue(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            // Every value is stored as its String.valueOf text, so an Integer 3 reads back as "3".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while the in-memory value changes at once.
        editor.apply();
    }

    /**
     * 清除全部数据
     */
    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
