/*
 * Base for screens that can go back. The on-screen back icon and the hardware back key both end
 * the activity with the stored result code and resultIntent.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.ImageViewUtil;

public abstract class BaseCanBackActivity extends BaseYueTuActivity {
    /**
     * 当前返回结果代码。
     */
    private int resultCode = RLT_CODE_GO_BACK;
    
    /**
     * 当前返回结果数据。
     */
    protected Intent resultIntent = new Intent();

    @Override
    protected void onCreateDone() {
        View btnGoBack = findViewById(R.id.iv_go_back);
        // Layouts without an iv_go_back view get no back button.
        if (btnGoBack != null) {
            setBackButton(btnGoBack);
        }
    }

    protected void setBackButton(View btnBack) {
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultBackHandle();
                }
            });

            ImageViewUtil.addTouchDrak(btnBack);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled;
        switch(keyCode) {
            // The back key is always consumed here, while other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                defaultBackHandle();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    protected void defaultBackHandle() {
        setResult(resultCode, resultIntent);
        finish();
    }

    protected void updateResultIntent() {

    }

    public void setResultCode(int resultCode) {
        // Sets the result at once, and a later back press sets it again together with
        // resultIntent.
        setResult(resultCode);
        this.resultCode = resultCode;
    }
}
