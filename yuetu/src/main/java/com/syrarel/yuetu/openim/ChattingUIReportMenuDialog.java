/*
 * A bottom-anchored, full-width sheet offering five report options and a cancel button. Any button
 * click passes the clicked view's id to the registered listener and then dismisses the sheet. The
 * chainable setters and the exception-logging show work the same way as in the chat menu dialog.
 */
package com.syrarel.yuetu.openim;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrarel.yuetu.R;

@SuppressLint("ValidFragment")
public class ChattingUIReportMenuDialog extends DialogFragment implements View.OnClickListener {

    private View mContentView;

    private DialogInterface.OnClickListener onButtonClickListener;

    public ChattingUIReportMenuDialog() {
        super();
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            // The view id reaches the listener as the which argument; a caller tells the five
            // reasons apart by matching tv_report_0 through tv_report_4.
            onButtonClickListener.onClick(this.getDialog(), v.getId());
        }
        // Runs on every button, so the sheet closes even when no listener was registered.
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chatting_report_menu);
        // An outside tap cancels the sheet without notifying the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Gravity and width settings take effect only once written back through setAttributes.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_0).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_1).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_2).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_3).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_4).setOnClickListener(this);

        return dialog;
    }

    public ChattingUIReportMenuDialog setCanCancel(boolean canCancel) {
        super.setCancelable(canCancel);
        return this;
    }

    public ChattingUIReportMenuDialog setOnButtonClickListener(DialogInterface.OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the fragment transaction fails, the exception is logged and the sheet simply does
            // not show.
            super.show(manager, tag);
        } catch (Exception e) {
            Log.e("yuetu.app", "确认对话框发生异常。", e);
        }
    }

}
