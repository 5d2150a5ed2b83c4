/*
 * Shows a confirm dialog with a title, a content message and two buttons whose texts can replace
 * the layout's defaults. The constructors keep the texts in fields and also copy them into the
 * arguments. When the fragment is rebuilt through the empty constructor the fields are empty, so
 * onCreateView reloads them from the arguments before building the view. Each button click
 * forwards the button's id to the listener and then dismisses.
 */
package com.syrarel.yuetu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.R;

/**
 * 确认对话框
 *
 */
@SuppressLint("ValidFragment")
public class ConfirmDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * These texts are passed only through the constructors and kept in fields, and also in the
     * arguments bundle, for a dialog that the system rebuilds.
     */
    private String title;
    private String content;
    private String confirm;
    private String cancel;

    private View mContentView;
    private DialogInterface.OnClickListener onButtonClickListener;
    private TextView tvTitle;
    private TextView tvContent;

    public ConfirmDialogFragment(){
    }

    /**
     * Null confirm and cancel texts keep the button texts that the layout defines.
     */
    public ConfirmDialogFragment(String title, String content){
        this(title, content, null, null);
    }

    public ConfirmDialogFragment(String title, String content, String confirm){
        this(title, content, confirm, null);
    }

    public ConfirmDialogFragment(String title, String content, String confirm, String cancel){
        super();
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
        Bundle args = new Bundle();
        args.putString("param_title", title);
        args.putString("param_content", content);
        args.putString("param_confirm", confirm);
        args.putString("param_cancel", cancel);
        // Setting arguments at construction is what lets the texts survive the fragment being
        // recreated.
        setArguments(args);
    }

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
        setStyle(STYLE_NO_TITLE, R.style.default_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null content marks a fragment rebuilt without the text constructor. The arguments then
        // supply all four values, each null if missing.
        if (content == null && getArguments() != null) {
            title = getArguments().getString("param_title");
            content = getArguments().getString("param_content");
            confirm = getArguments().getString("param_confirm");
            cancel = getArguments().getString("param_cancel");
        }
        mContentView = inflater.inflate(R.layout.dialog_confirm, container);

        TextView expressGratitudeTV = (TextView)mContentView.findViewById(R.id.btn_confirm);
        expressGratitudeTV.setOnClickListener(this);
        if(null != confirm) {
            expressGratitudeTV.setText(confirm);
        }

        TextView cancelButton = (TextView)mContentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        if(null != cancel) {
            cancelButton.setText(cancel);
        }

        tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        tvContent = (TextView) mContentView.findViewById(R.id.tv_content);

        // A blank title keeps the layout's own title text. Content is set unconditionally, so a
        // null content shows an empty message.
        if (StringKit.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        tvContent.setText(content);

        return mContentView;
    }

    /**
     * 设置是否可以关闭对话框
     *
     * @param cancelable
     * @return
     */
    public ConfirmDialogFragment setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public ConfirmDialogFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;

        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // A failed show, such as one after the host has saved state, is logged under the
            // "yuetu.app" tag instead of thrown, and no dialog appears.
            Log.e("yuetu.app", "确认对话框发生异常。", e);
        }
    }
}
