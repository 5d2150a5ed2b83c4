/*
 * Shows a cost input dialog with no title, a unit label beside the field, confirm and cancel
 * buttons, and closing on an outside touch. The value from setValue and the unit from setmUnit are
 * copied into the views only when the dialog is built, so both must be set before showing. The
 * edited text is read back with getValue, and every button click forwards the button's id to the
 * listener and then dismisses.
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
 * 费用输入的对话框片断，确定与取消按钮
 *
 */
public class CostInputFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = CostInputFragment.class.getSimpleName();
    private DialogInterface.OnClickListener onButtonClickListener;
    private String inputValue;
    private TextView mTextView;
    private TextView mCancle;
    /**
     * This unit label is shown when setmUnit is not called.
     */
    private String mUnit = "位";

    public String getValue() {
        // This is valid only after onCreateDialog has built the field, for example from within the
        // button callback.
        return mTextView.getText().toString();
    }

    public void setValue(String value) {
        this.inputValue = value;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    @Override
    public void onClick(View v) {
        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), v.getId());
        }
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_issue_input_cost_dialog);
        dialog.setCanceledOnTouchOutside(true);

        mTextView = ((TextView) dialog.findViewById(R.id.et_cost));
        // A null value leaves the field empty.
        mTextView.setText(inputValue);
        // 设置价格单位
        TextView priceUnit = (TextView) dialog.findViewById(R.id.price_unit);
        priceUnit.setText(mUnit);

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
    public CostInputFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public CostInputFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Exceptions from showing are printed and the dialog does not appear.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
