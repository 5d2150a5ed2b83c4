/*
 * Puts a back item on the left of the navigation bar and routes both that item and the system back
 * key to pressBack(0). pressBack does nothing here, so each subclass overrides it to decide how to
 * leave, while onClick is an empty hook for subclasses that register click listeners.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.item.NavigationItem;

public class BackNavigationActivity extends NavigationActivity implements View.OnClickListener {

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        addLeftItem(new NavigationItem(R.drawable.h_return, new NavigationItem.NavigationAction() {
            @Override
            public void OnClickItem(NavigationItem navigationItem) {
                pressBack(0);
            }
        }));
    }

    @Override
    public void onClick(View v) {
    }

    public void pressBack(int requestCode) {
    }

    @Override
    public void onBackPressed() {
        pressBack(0);
    }
}
