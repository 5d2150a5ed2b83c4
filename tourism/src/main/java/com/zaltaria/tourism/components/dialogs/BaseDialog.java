/*
 * Template for dialogs whose body comes from a subclass. contentView() names a layout that is
 * inflated into the dialog_content container, and viewDidLoad() receives that inflated view so the
 * subclass can look up its widgets. Title and button labels come from chained setters that are
 * read once in onCreateView. A button tap hands the button code and the dialog itself to the
 * listener before dismissing, so the callback can still read subclass state.
 */
package com.zaltaria.tourism.components.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltaria.tourism.R;

public abstract class BaseDialog extends DialogFragment {
    private BaseDialogListener baseDialogListener;
    private String title, cancelText, confirmText;

    /**
     * Cancel reports -1 and confirm 0. Passing BaseDialog.this lets the listener cast to the
     * subclass and read its input before dismiss runs.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_cancel:
                    if (baseDialogListener != null) baseDialogListener.onClick(-1, BaseDialog.this);
                    break;
                case R.id.dialog_confirm:
                    if (baseDialogListener != null) baseDialogListener.onClick(0, BaseDialog.this);
                    break;
            }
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
        View view = inflater.inflate(R.layout.dialog_base, container);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        // The body is inflated without a parent, so layout_* attributes on the content layout's
        // root are dropped; addView then gives it RelativeLayout's default wrap_content params.
        View contentView = inflater.inflate(contentView(), null);
        ((RelativeLayout) view.findViewById(R.id.dialog_content)).addView(contentView);

        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        // A null or empty label hides the button, and the hidden button gets no click listener.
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

        getDialog().setCanceledOnTouchOutside(false);
        // This runs after the buttons are wired and before the view is returned, so subclasses can
        // find their widgets, but the dialog window has not been shown yet.
        viewDidLoad(contentView);
        return view;
    }

    public BaseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public BaseDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public BaseDialog setBaseDialogListener(BaseDialogListener baseDialogListener) {
        this.baseDialogListener = baseDialogListener;
        return this;
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), activity.getClass().getName());
    }

    /**
     * Layout resource id for the body; it is called once per onCreateView.
     */
    public abstract int contentView();
    public abstract void viewDidLoad(View contentView);

    public interface BaseDialogListener {
        void onClick(int which, BaseDialog dialog);
    }
}
