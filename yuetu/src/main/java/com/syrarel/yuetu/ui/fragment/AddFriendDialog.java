/*
 * Shows an input dialog whose layout is switched by the "param_input_dailog_type" argument. Type
 * "1" shows the titled text field, type "3" shows the friend-application panel with its two
 * captions, and any other value shows the title while the field keeps its layout visibility.
 * Arguments must be set before showing, because onCreateView and the confirm click both read
 * getArguments(). On confirm, the typed text is written into those arguments as "param_result"
 * before the listener runs, and every click then dismisses.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.ClearableEditText;

/**
 * 输入对话框（含申请好友）
 *
 */
public class AddFriendDialog extends DialogFragment implements View.OnClickListener {

    private View mContentView;
    private DialogInterface.OnClickListener onButtonClickListener;
    private ClearableEditText sendComment = null;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // This is written before the callback fires, so the listener can read it back. In type
            // "3" the field is hidden, so this stores whatever text the hidden field holds.
            getArguments().putString("param_result", sendComment.getText().toString());
        }
        if (onButtonClickListener != null) {
            // The clicked view's id is passed as the "which" argument, so the listener tells
            // confirm, cancel and the outer layout apart by comparing it with R.id values.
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
        mContentView = inflater.inflate(R.layout.activity_input_dialog, container);
        LinearLayout addFriendLayout = (LinearLayout) mContentView.findViewById(R.id.ll_add_friend);
        TextView dialogTitle = (TextView) mContentView.findViewById(R.id.tv_dialog_title);
        sendComment = (ClearableEditText) mContentView.findViewById(R.id.et_send_comment);
        TextView tvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        TextView tvCommend = (TextView) mContentView.findViewById(R.id.tv_commend);
        // INVISIBLE rather than GONE keeps the counter's space in the layout.
        mContentView.findViewById(R.id.tv_count).setVisibility(View.INVISIBLE);
        Bundle param = getArguments();
        String dialogType = param.getString("param_input_dailog_type");
        String inputHint = param.getString("param_input_dailog_hint");
        sendComment.setHint(inputHint);
        if ("1".equals(dialogType)) {
            addFriendLayout.setVisibility(View.GONE);
            dialogTitle.setVisibility(View.VISIBLE);
            sendComment.setVisibility(View.VISIBLE);
        } else if ("3".equals(dialogType)) {
            addFriendLayout.setVisibility(View.VISIBLE);
            sendComment.setVisibility(View.GONE);
            dialogTitle.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.lbl_apply_friend_title));
            tvCommend.setText(getString(R.string.lbl_apply_friend_subtitle));
        } else {
            addFriendLayout.setVisibility(View.GONE);
            dialogTitle.setVisibility(View.VISIBLE);
        }

        // This is checked once, when the view is built, so cancelability has to be set before
        // show. A tap on the outer layout then goes through onClick with the layout's id and
        // stores no result.
        if (isCancelable()) {
            mContentView.findViewById(R.id.ll_dialog).setOnClickListener(this);
        }
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mContentView.findViewById(R.id.btn_confirm).setOnClickListener(this);

        return mContentView;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public AddFriendDialog setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
        onButtonClickListener = onClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // An exception from showing, such as one thrown after the host has saved its state, is
            // printed and the dialog does not appear.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
