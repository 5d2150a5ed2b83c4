/*
 * A bottom-anchored, full-width menu shown in a chat screen. The two constructor flags decide
 * which rows appear. Every button forwards its view id to one listener and then closes the dialog.
 * The setters return the fragment so calls can be chained before show, and show logs any exception
 * instead of throwing it.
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
public class ChattingUIMenuDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set only through the two-argument constructor; the no-argument constructor leaves both flags
     * false.
     */
    private boolean mIsTribe = false;

    private boolean mIsManager = false;

    private View mContentView;

    private DialogInterface.OnClickListener onButtonClickListener;

    public ChattingUIMenuDialog() {
        super();
    }

    public ChattingUIMenuDialog(boolean isTribe, boolean isManager) {
        super();
        this.mIsTribe = isTribe;
        this.mIsManager = isManager;
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            // The clicked view's resource id is passed as the which argument, so listeners must
            // compare it with R.id values, not DialogInterface button constants.
            onButtonClickListener.onClick(this.getDialog(), v.getId());
        }
        // Dismisses even when no listener is set, so every wired button, including cancel, closes
        // the menu.
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chatting_menu);
        // A tap outside the dialog cancels it, with no callback to the listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity plus match-parent width lay the dialog out as a sheet along the bottom
        // edge.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        View viewMembers = dialog.findViewById(R.id.ll_tribe);
        View viewManager = dialog.findViewById(R.id.ll_manager);
        View viewReport = dialog.findViewById(R.id.ll_report);

        // For a tribe, a manager sees only the manager row, while other members see the members
        // and report rows. Outside a tribe only the report row shows, whatever mIsManager holds.
        if (mIsTribe) {
            if (mIsManager) {
                viewMembers.setVisibility(View.GONE);
                viewReport.setVisibility(View.GONE);
                viewManager.setVisibility(View.VISIBLE);
            } else {
                viewMembers.setVisibility(View.VISIBLE);
                viewReport.setVisibility(View.VISIBLE);
                viewManager.setVisibility(View.GONE);
            }
        } else {
            viewMembers.setVisibility(View.GONE);
            viewManager.setVisibility(View.GONE);
            viewReport.setVisibility(View.VISIBLE);
        }

        // Listeners go on the inner text views, whose ids are what onClick forwards. The
        // appointment and delete entries get no visibility change here, so the layout alone
        // decides whether they show.
        dialog.findViewById(R.id.tv_view_members).setOnClickListener(this);
        dialog.findViewById(R.id.tv_manager).setOnClickListener(this);
        dialog.findViewById(R.id.tv_create_appointment).setOnClickListener(this);
        dialog.findViewById(R.id.tv_view_members).setOnClickListener(this);
        dialog.findViewById(R.id.tv_delete).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);

        return dialog;
    }

    /**
     * Wraps setCancelable, which controls whether back-press dismissal is allowed, and returns
     * this for chaining.
     */
    public ChattingUIMenuDialog setCanCancel(boolean canCancel) {
        super.setCancelable(canCancel);
        return this;
    }

    public ChattingUIMenuDialog setOnButtonClickListener(DialogInterface.OnClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Committing the fragment can throw, for example after the activity has saved its
            // state; the error is only logged, and the dialog then does not appear.
            super.show(manager, tag);
        } catch (Exception e) {
            Log.e("yuetu.app", "确认对话框发生异常。", e);
        }
    }

}
