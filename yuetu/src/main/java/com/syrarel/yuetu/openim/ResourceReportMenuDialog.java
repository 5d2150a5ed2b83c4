/*
 * Builds a full-width bottom menu with five report entries and a cancel entry, and passes the
 * tapped entry's label to a listener. onCreateDialog wires all six views to this fragment's
 * onClick, which dismisses the dialog after each tap. onClick calls the listener without a check,
 * so setOnItemSelectedListener has to run before an entry can be tapped. The setters return this
 * so they can be chained before show, which logs any exception instead of throwing it.
 */
package com.syrarel.yuetu.openim;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrarel.yuetu.R;

@SuppressLint("ValidFragment")
public class ResourceReportMenuDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Any view other than cancel is cast to a TextView, and its visible text becomes the
        // selected value. Cancel skips the listener.
        if (v.getId() != R.id.tv_cancel) {
            TextView tvMenu = (TextView) v;
            String menu = tvMenu.getText().toString();
            onItemSelectedListener.onSelected(menu);
        }
        // Runs for both cancel and item taps, so every tap closes the menu.
        this.dismiss();
    }

    public interface OnItemSelectedListener {
        void onSelected(String menu);
    }

    public ResourceReportMenuDialog setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chatting_report_menu);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity together with MATCH_PARENT width makes the dialog a sheet that spans the
        // screen width at its bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        // All six entries share this fragment as their click handler, and onClick tells them apart
        // by view id.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);

        dialog.findViewById(R.id.tv_report_0).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_1).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_2).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_3).setOnClickListener(this);
        dialog.findViewById(R.id.tv_report_4).setOnClickListener(this);
        return dialog;
    }

    public ResourceReportMenuDialog setCanCancel(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If showing throws, for example when the host's state has already been saved, the
            // exception is logged and the dialog simply does not appear.
            super.show(manager, tag);
        } catch (Exception ex) {
            Log.e("yuetu.app", "确认对话框发生异常。", ex);
        }
    }

    OnItemSelectedListener onItemSelectedListener;
}
