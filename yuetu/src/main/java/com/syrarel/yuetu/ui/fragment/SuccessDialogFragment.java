/*
 * Shows a fixed message dialog whose text can be replaced before it is built. A tap on either of
 * its two buttons passes the button id to an optional listener and then dismisses the dialog.
 * Outside touches do not close it.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.utils.StringUtils;

public class SuccessDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = SuccessDialogFragment.class.getSimpleName();
    private DialogInterface.OnClickListener onButtonClickListener;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is built. Null or empty
     * keeps the layout's own text.
     */
    private String mContentMsg = null;

    public void setmContentMsg(String mContentMsg) {
        this.mContentMsg = mContentMsg;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The listener gets the button id as `which`, so callers tell cancel and confirm apart by
        // id; both then dismiss.
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), view.getId());
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_success_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (StringUtils.isNotEmpty(mContentMsg)) {
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(mContentMsg);
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return dialog;
    }

    /**
     * 设置是否可以通过按钮关闭DialogFragment
     *
     * @param cancelable true 可以关闭；false 不可以关闭
     */
    public SuccessDialogFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置监听器，当点击按钮时通知
     */
    public SuccessDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
        try {
            // Any exception from showing is printed and dropped, so the dialog silently does not
            // appear.
            super.show(fragmentManager, s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
