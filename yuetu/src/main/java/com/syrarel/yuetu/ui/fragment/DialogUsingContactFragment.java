/*
 * Shows a fixed two-button alert dialog with no title from the dialog_alert_button layout, and the
 * button texts come only from that layout. Each button click passes the button's id to the
 * listener, which compares it with R.id.btn_confirm or R.id.btn_cancel. The dialog then dismisses
 * whether or not a listener was set.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.yuetu.R;

/**
 * 确认对话框
 *
 */
public class DialogUsingContactFragment extends DialogFragment implements View.OnClickListener {

    private View mContentView;

    private DialogInterface.OnClickListener onButtonClickListener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        if (onButtonClickListener != null) {
            onButtonClickListener.onClick(getDialog(), v.getId());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for STYLE_NO_TITLE
        // and the theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.dialog_alert_button, container);

        TextView expressGratitudeTV = (TextView)mContentView.findViewById(R.id.btn_confirm);
        expressGratitudeTV.setOnClickListener(this);

        TextView cancelButton = (TextView)mContentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        return mContentView;
    }

    /**
     * 设置是否可以关闭对话框
     *
     * @param cancelable
     * @return
     */
    public DialogUsingContactFragment setCanCancel(boolean cancelable) {
        // Returns this so it can be chained with setOnButtonClickListener. When false, back
        // presses and outside taps no longer close the dialog.
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public DialogUsingContactFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;

        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // A failed show is printed rather than thrown, and no dialog appears.
            super.show(fragmentManager, tag);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
