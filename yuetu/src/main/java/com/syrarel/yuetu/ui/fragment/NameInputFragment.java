/*
 * Shows a title-less dialog with a text field prefilled from setValue, plus cancel and confirm
 * buttons. Either button passes the dialog and the clicked view's id to the listener, then
 * dismisses. Call setValue before show, because the text is applied in onCreateDialog. getValue
 * reads the field, so it works only after the dialog has been created.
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

public class NameInputFragment extends DialogFragment implements View.OnClickListener {
	public static final String TAG = NameInputFragment.class.getSimpleName();
	
	private String inputValue;
	private TextView mTextView;
	private TextView mCancle;
	private DialogInterface.OnClickListener onButtonClickListener;
	
	public String getValue() {
		return mTextView.getText().toString();
	}
	
	public void setValue(String value) {
		// This is only stored here; it reaches the text field when the dialog is built.
		inputValue = value;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (null != onButtonClickListener) {
			// The listener's second argument is the button's view id, so the caller compares it
			// with btn_confirm or btn_cancel.
			onButtonClickListener.onClick(getDialog(), v.getId());
		}
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(),R.style.default_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fragment_name_input);
		
		dialog.setCanceledOnTouchOutside(true);
		mTextView = (TextView) dialog.findViewById(R.id.et_name);
		mTextView.setText(inputValue);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
		return dialog;
	}

	public NameInputFragment setCanCancel(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	public NameInputFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onButtonClickListener = onClickListener;
		return this;
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		try {
			// An exception from showing is printed and swallowed, so the caller gets no dialog and
			// no error.
			super.show(fragmentManager, tag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

}
