/*
 * Wraps a loading animation view in a cancelable Dialog that ignores outside taps. show, hide and
 * dismiss each check isShowing first, so repeated calls do nothing and the indicator starts and
 * stops together with the dialog. A Back cancel also goes through dismiss, so it stops the
 * indicator too.
 */
package com.zaltaria.tourism.components.dialogs;

import android.app.Dialog;
import android.content.Context;

import com.zaltaria.tourism.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ProgressIndicator extends Dialog {
    private AVLoadingIndicatorView indicatorView;

    public ProgressIndicator(Context context) {
        super(context, R.style.yuetu_progress_dialog);
        setContentView(R.layout.dialog_progress);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        indicatorView = (AVLoadingIndicatorView) findViewById(R.id.av_indicator);
    }

    @Override
    public void show() {
        if(!isShowing()) {
            indicatorView.show();
            super.show();
        }
    }

    @Override
    public void hide() {
        if(isShowing()) {
            indicatorView.hide();
            super.hide();
        }
    }

    @Override
    public void dismiss() {
        if(isShowing()) {
            indicatorView.hide();
            super.dismiss();
        }
    }
}
