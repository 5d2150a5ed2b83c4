/*
 * Shows a title-less dialog fragment with a title, a message and up to two text buttons,
 * configured through chained setters before show. The setters only store strings, and onCreateView
 * copies them into the inflated views, so values set after the view is built are not shown. A tap
 * on either button reports a code to the optional listener and then dismisses the dialog.
 */
package com.zaltaria.tourism.components.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class AlertDialog extends DialogFragment {
    private AlertDialogListener alertDialogListener;
    private String title, content, cancelText, confirmText;

    /**
     * Both buttons share this handler: cancel reports -1 and confirm reports 0. The listener runs
     * before dismiss, so the fragment is still attached while the callback executes.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    if (alertDialogListener != null) alertDialogListener.onClick(-1);
                    break;
                case R.id.dialog_confirm:
                    if (alertDialogListener != null) alertDialogListener.onClick(0);
                    break;
            }
            dismiss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate; theme
        // 0 keeps the default theme for this style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_content)).setText(content);

        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        // A null or empty label hides the button and leaves it without a click listener, so with
        // neither label the user can close the dialog only through Back.
        if (this.cancelText == null || this.cancelText.isEmpty()) cancel.setVisibility(View.GONE);
        else {
            cancel.setOnClickListener(onClickListener);
            cancel.setText(cancelText);
        }

        TextView confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        if (this.confirmText == null || this.confirmText.isEmpty()) confirm.setVisibility(View.GONE);
        else {
            confirm.setOnClickListener(onClickListener);
            confirm.setText(confirmText);
        }

        // Outside taps do not close it. Back still cancels it, and that path dismisses without
        // calling the listener.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    public AlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public AlertDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public AlertDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public AlertDialog setAlertDialogListener(AlertDialogListener alertDialogListener) {
        this.alertDialogListener = alertDialogListener;
        return this;
    }

    public void show(AppCompatActivity activity) {
        // The activity's class name is used as the fragment tag.
        show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    public interface AlertDialogListener {
        void onClick(int which);
    }
}
