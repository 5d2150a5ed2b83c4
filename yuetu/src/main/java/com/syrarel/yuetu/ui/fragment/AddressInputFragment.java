/*
 * Shows an address input dialog with no title, confirm and cancel buttons, and closing on an
 * outside touch. The caller seeds the text with setValue before showing, because the value is
 * copied into the field only when the dialog is built. The edited text is read back with getValue
 * from the button listener, and each button click forwards the button's id to that listener and
 * then dismisses.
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

/**
 * 地址输入的对话框片断，确定与取消按钮
 *
 */
public class AddressInputFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = AddressInputFragment.class.getSimpleName();
    private DialogInterface.OnClickListener onButtonClickListener;
    private String inputValue;
    private TextView mTextView;
    private TextView mCancle;

    public String getValue() {
        // This reads the live field, so it only works once onCreateDialog has run, for example
        // inside the button callback.
        return mTextView.getText().toString();
    }

    public void setValue(String value) {
        this.inputValue = value;
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            // Both buttons land here, and the listener compares the id with R.id.btn_confirm to
            // know which was pressed.
            onButtonClickListener.onClick(getDialog(), v.getId());
        }
        dismiss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_issue_input_address_dialog);
        dialog.setCanceledOnTouchOutside(true);

        mTextView = ((TextView) dialog.findViewById(R.id.et_detail_address));
        // A null value leaves the field empty.
        mTextView.setText(inputValue);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return dialog;
    }

    /**
     * 设置是否可以关闭对话框
     *
     * @param cancelable
     * @return
     */
    public AddressInputFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public AddressInputFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // Exceptions from showing are printed and the dialog does not appear.
            e.printStackTrace();
        }
    }
}
