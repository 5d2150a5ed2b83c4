/*
 * Shows a full-width list dialog anchored to the bottom of the screen, holding text operations for
 * a chat, and reports which row the user picked. The caller fills the rows with setDataSource and
 * sets the callback with setChatOperationListener, both of which return the dialog for chaining,
 * and then calls show. onCreateDialog hands the dialog's own dataSource list to the adapter.
 * Tapping a row dismisses the dialog and reports that row's index, and tapping cancel dismisses it
 * and reports -1. The index given to the constructor picks one row to draw in red, and all other
 * rows are blue.
 */
package com.zaltaria.tourism.components.im;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.BaseListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lint check is silenced because of the constructor that takes a position. A fragment rebuilt
 * by the system uses the no-argument constructor instead, so its highlight index stays at -1.
 */
@SuppressLint("ValidFragment")
public class ChatOperationDialog extends DialogFragment {

    private ChatOperationListener chatOperationListener;
    private ListView listView;
    private OperationAdapter operationAdapter;
    /**
     * -1 matches no row, because adapter positions start at 0, so every row is drawn blue.
     */
    private int position = -1;
    /**
     * The dialog owns this list and setDataSource refills it in place. The same list object is
     * passed to the adapter.
     */
    private List<String> dataSource = new ArrayList<>();

    public interface ChatOperationListener {
        void onItemClick(int position);
    }

    /**
     * position is the index of the row to draw in red, counted in the order of the array given to
     * setDataSource.
     */
    public ChatOperationDialog(int position) {
        this.position = position;
    }

    /**
     * Used by the system to recreate the fragment; highlights no entry.
     */
    public ChatOperationDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chat_operation);
        // A dialog closed by a touch outside it calls no listener, because only the cancel button
        // and the row clicks report to the caller.
        dialog.setCanceledOnTouchOutside(true);

        // Bottom gravity together with full width makes the dialog sit along the bottom edge of
        // the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        operationAdapter = new OperationAdapter(getActivity(), dataSource);
        listView = dialog.findViewById(R.id.lv_chat_operation);
        listView.setAdapter(operationAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        // Cancel reports -1 so the caller can tell it apart from a real row index, which is always
        // 0 or more.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (chatOperationListener != null) {
                    chatOperationListener.onItemClick(-1);
                }
            }
        });

        return dialog;
    }

    /**
     * position is the index of the clicked row in dataSource. That is the same index the string
     * had in the array passed to setDataSource.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            if (chatOperationListener != null) {
                chatOperationListener.onItemClick(position);
            }
        }
    };

    public ChatOperationDialog setChatOperationListener(ChatOperationListener chatOperationListener) {
        this.chatOperationListener = chatOperationListener;
        return this;
    }

    private class OperationAdapter extends BaseListViewAdapter<String, OperationAdapter.ViewHolder> {

        public OperationAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected ViewHolder newViewHolder(View view) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            return holder;
        }

        @Override
        protected int setDataToViewHolder(int position, ViewHolder holder) {
            holder.titleView.setText((CharSequence) getItem(position));
            // The outer class is named in full because the parameter position shadows the dialog's
            // highlight field. For example, with highlight 1, row 1 is red and rows 0 and 2 are
            // blue.
            if (position == ChatOperationDialog.this.position) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.blue));
            }
            return position;
        }

        @Override
        protected int getViewLayoutId(int position) {
            return R.layout.cell_chat_operation;
        }

        class ViewHolder {
            protected TextView titleView;
        }
    }

    /**
     * The old rows are cleared first, so each call replaces the list rather than adding to it. An
     * empty array leaves no rows, and a null array throws inside Arrays.asList.
     */
    public ChatOperationDialog setDataSource(String[] strings) {
        dataSource.clear();
        dataSource.addAll(Arrays.asList(strings));
        return this;
    }

    /**
     * The class name is used as the fragment tag. Any exception from showing is caught and
     * dropped, and in that case no dialog appears and no listener is called.
     */
    public void show(FragmentManager fragmentManager) {
        try {
            super.show(fragmentManager, getClass().getName());
        } catch (Exception e) {
        }
    }
}
