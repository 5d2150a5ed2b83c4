/*
 * Implements a confirm/cancel prompt as a full-screen PopupWindow over an activity rather than as
 * a DialogFragment. The views are inflated and wired in the constructor, so the text setters write
 * straight into them and can be called before or after show. A button tap passes the popup and a
 * code to the listener and then dismisses. Dismissal by any path calls backgroundAlpha(1.0f),
 * which pairs with the 0.5f set in show.
 */
package com.zaltaria.tourism.components.dialogs;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class PermissionDialog extends PopupWindow implements View.OnClickListener {
    private PermissionDialogListener dialogListener;
    private Window window;
    private View dialogView;
    private TextView titleView, contentView, confirmView, cancelView;

    public interface PermissionDialogListener {
        public void onClick(PopupWindow dialog, int which);
    }

    /**
     * activity supplies the inflater context. dialogListener may be null, in which case taps only
     * dismiss.
     */
    public PermissionDialog(Activity activity, PermissionDialogListener dialogListener) {
        super(activity);
        this.dialogListener = dialogListener;
        this.window = activity.getWindow();

        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null);

        setContentView(dialogView);

        // Matching the parent in both directions makes the semi-transparent black background, with
        // alpha 0xB0, fill the whole area behind the layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive Back and close on it, while outside touches are
        // turned off.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        this.titleView = (TextView) dialogView.findViewById(R.id.dialog_title);

        this.contentView = (TextView) dialogView.findViewById(R.id.dialog_content);

        this.confirmView = (TextView) dialogView.findViewById(R.id.dialog_confirm);
        this.confirmView.setOnClickListener(this);

        this.cancelView = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        this.cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel reports -1 and confirm 0, the same codes the other dialogs use.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                if (dialogListener != null) dialogListener.onClick(this, -1);
                break;
            case R.id.dialog_confirm:
                if (dialogListener != null) dialogListener.onClick(this, 0);
                break;
        }
        dismiss();
    }

    public PermissionDialog setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    public PermissionDialog setContent(String content) {
        this.contentView.setText(content);
        return this;
    }

    public PermissionDialog setConfirmText(String confirmText) {
        this.confirmView.setText(confirmText);
        return this;
    }

    public PermissionDialog setCancelText(String cancelText) {
        this.cancelView.setText(cancelText);
        return this;
    }

    public void show(View rootView) {
        backgroundAlpha(0.5f);
        // Centered in rootView's window with no offset.
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    public void backgroundAlpha(float alpha) {
    }
}
