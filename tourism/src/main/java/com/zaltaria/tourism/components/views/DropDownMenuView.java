/*
 * Full-width popup list shown below an anchor view and built from a list of strings through
 * SimpleAdapter. The listener is set after construction through the chained setter. It hears
 * onShow after showAsDropDown, onItemClick with the tapped position, and onDismiss for every way
 * the popup closes.
 */
package com.zaltaria.tourism.components.views;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.adapters.SimpleAdapter;
import com.zaltaria.tourism.components.activitys.BaseActivity;

import java.util.List;

public class DropDownMenuView extends PopupWindow {

    private ListView listView;
    private View contentView;
    private DropDownMenuListener dropDownMenuListener;

    public DropDownMenuView(BaseActivity activity, List<String> dropDownSource) {
        super(activity);

        contentView = LayoutInflater.from(activity).inflate(R.layout.view_drop_down_menu, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // 0xB0000000 is black with alpha 0xB0, about 69 percent opaque; being focusable and
        // outside-touchable lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dropDownMenuListener != null) {
                    dropDownMenuListener.onDismiss();
                }
            }
        });

        listView = (ListView) contentView.findViewById(R.id.lv_drop_down);
        listView.setAdapter(new SimpleAdapter(activity, dropDownSource));
        listView.setOnItemClickListener(onItemClickListener);
    }

    public DropDownMenuView setDropDownMenuListener(DropDownMenuListener dropDownMenuListener) {
        this.dropDownMenuListener = dropDownMenuListener;
        return this;
    }

    public void show(View dropDownView) {
        showAsDropDown(dropDownView);

        // onShow is called only after the popup has been placed, and only when a listener is set.
        if (dropDownMenuListener != null) {
            dropDownMenuListener.onShow();
        }
    }

    /**
     * The item is reported before dismiss is called, so the host receives onItemClick and then
     * onDismiss for the same tap.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dropDownMenuListener != null) {
                dropDownMenuListener.onItemClick(position);
            }
            dismiss();
        }
    };

    public interface DropDownMenuListener {
        void onItemClick(int position);

        void onShow();

        void onDismiss();
    }
}
