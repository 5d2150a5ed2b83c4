/*
 * A lazily created shared preferences wrapper that uses the name "globals" and is obtained through
 * i(); the protected constructor leaves room for subclasses.
 */
package com.syrarel.acommon.config;

import com.syrarel.acommon.core.BaseSharedPreferences;

/**
 * @Explain : SharePreferences数据对象
 *
 */
public class ApplicationPreferences extends BaseSharedPreferences {

    private static ApplicationPreferences instance = null;

    public static ApplicationPreferences i() {
        if (instance == null) {
            instance = new ApplicationPreferences();
        }
        return instance;
    }

    protected ApplicationPreferences() {
        super("globals");
    }
}
