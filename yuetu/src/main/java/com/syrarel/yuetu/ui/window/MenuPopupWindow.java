/*
 * Concrete popup menu that takes its list from the lv_menu view of the given layout and needs no
 * extra setup in onCreateView.
 */
package com.syrarel.yuetu.ui.window;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.syrarel.yuetu.R;

public class MenuPopupWindow extends AbstractMenuPopupWindow {
    
    public MenuPopupWindow(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onCreateView(Context context) {
    }

    @Override
    protected ListView findListView(View view) {
        // Yields null if the layout has no lv_menu view.
        return (ListView)view.findViewById(R.id.lv_menu);
    }
}
