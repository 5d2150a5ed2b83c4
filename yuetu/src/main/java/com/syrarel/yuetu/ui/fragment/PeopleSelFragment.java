/*
 * Shows a full-width dialog at the bottom of the screen with a wheel of 100 entries: index 0 is a
 * resource label and indexes 1 to 99 are the numbers themselves. setSelItem gives the starting
 * index. The wheel listener stores the text of each selected entry, and getSelItem returns it.
 * getSelItem stays null until the wheel reports a selection. Both buttons pass the clicked view's
 * id to the listener, then dismiss.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.component.WheelView;

import java.util.Arrays;

public class PeopleSelFragment extends DialogFragment implements
		View.OnClickListener  {
	
	public static final String TAG = PeopleSelFragment.class.getSimpleName();
	
	/**
	 * The array is static, so every instance shares it, and it is refilled each time a dialog is
	 * built.
	 */
	private static final String[] PEOPLE_ITEMS = new String[100];
	
	private DialogInterface.OnClickListener onButtonClickListener;

	private String selItem;
	/**
	 * The starting wheel index. Example: 3 starts the wheel on "3", and 0 starts it on the label.
	 */
	private int selNum = 0;
	
	public String getSelItem() {
		return selItem;
	}

	public void setSelItem(int value) {
		this.selNum = value;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (null != onButtonClickListener) {
			// The caller tells confirm from cancel by the view id passed as the second argument.
			onButtonClickListener.onClick(getDialog(), v.getId());
		}
		dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(),R.style.default_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.wheel_view);

		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
		
		// Index 0 needs getString, so the fill happens here, once the fragment is attached.
		PEOPLE_ITEMS[0] = getString(R.string.lbl_people_no);
		for (int i=1;i<100;i++) {
			PEOPLE_ITEMS[i] = String.valueOf(i);
		}
		
		WheelView wv = (WheelView)dialog.findViewById(R.id.wheel_view_wv);
		wv.setOffset(0);
		wv.setAfterOffset(3);
		wv.setItems(Arrays.asList(PEOPLE_ITEMS));
		wv.setSeletion(selNum);
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
				// This holds the entry text, not the index; for index 0 that is the label.
				PeopleSelFragment.this.selItem = item;
			}
		});
		
		return dialog;
	}

	public PeopleSelFragment setCanCancel(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	public PeopleSelFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onButtonClickListener = onClickListener;
		return this;
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		try {
			// An exception from showing is printed and swallowed.
			super.show(fragmentManager, tag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
