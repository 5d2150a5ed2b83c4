/*
 * Shows a title-less dialog with a single editable field, pre-filled from setContent and hinted by
 * setHint, plus cancel and confirm buttons. Strings from the chained setters are copied into the
 * views only in onCreateView. The listener gets the button code and the dialog, and can read the
 * typed text with getContent; whether the dialog then closes itself depends on autoDismiss.
 */
package com.zaltaria.tourism.components.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public class InputDialog extends DialogFragment {
    private InputDialogListener inputDialogListener;
    private String title, content, cancelText, confirmText, hint;
    private EditText editText;
    /**
     * Defaults to true. When false, the dialog stays open after a tap and the listener must call
     * dismiss itself, for example after the typed text passes a check.
     */
    private boolean autoDismiss = true;

    /**
     * Cancel reports -1 and confirm 0. The dismiss check comes after the callback, so the listener
     * still sees the field's current text.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    if (inputDialogListener != null) inputDialogListener.onClick(-1, InputDialog.this);
                    break;
                case R.id.dialog_confirm:
                    if (inputDialogListener != null) inputDialogListener.onClick(0, InputDialog.this);
                    break;
            }
            if(autoDismiss)
                dismiss();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);

        this.editText = (EditText) view.findViewById(R.id.dialog_input);
        editText.setHint(hint);
        editText.setText(content);

        // Unlike the other dialogs, both buttons are always shown and wired here; a null label
        // just leaves the button without text.
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(onClickListener);
        cancel.setText(cancelText);

        TextView confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(onClickListener);
        confirm.setText(confirmText);

        return view;
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InputDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public InputDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public InputDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public InputDialog setHint(String hint){
        this.hint = hint;
        return this;
    }

    public InputDialog autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * Reads the live field, so it returns what the user typed rather than the value given to
     * setContent. editText is assigned only in onCreateView, so call this after the view exists.
     */
    public  String getContent(){
        return editText.getText().toString();
    }

    public InputDialog setInputDialogListener(InputDialogListener inputDialogListener) {
        this.inputDialogListener = inputDialogListener;
        return this;
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    public interface InputDialogListener {
        void onClick(int which, InputDialog dialog);
    }


}
