/*
 * Makes the back key call an overridable hook, which by default finishes the activity through
 * ApplicationKit, while every other key goes to the superclass.
 */
package com.syrarel.acommon.ui.activity;

import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.syrarel.acommon.kits.ApplicationKit;
import com.syrarel.acommon.ui.BaseActivity;

public abstract class BaseBackActivity extends BaseActivity {
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The superclass is not called for the back key, so the framework does not start
                // its own back handling as well; returning true marks the key as consumed.
                doBackPressedEvent();
                flag = true;

                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /**
     * 返回键结束当前Activity
     */
    protected void doBackPressedEvent() {
        ApplicationKit.finish(this);
    }
}
