/*
 * Carries a page's onActivityResult arguments to a third-party login handler.
 */
package com.zaltaria.tourism.components.auth;

import android.content.Intent;

/**
 * 把页面的onActivityResult转给第三方登录
 */
public interface LifecycleListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
