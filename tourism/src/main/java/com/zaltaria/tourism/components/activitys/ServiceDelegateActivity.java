/*
 * Shows a bundled HTML page in a WebView, and its click handler opens OfficaialAuthActivity for a
 * result. An OK result is passed straight back to this screen's caller, while any other result
 * leaves the user here.
 */
package com.zaltaria.tourism.components.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zaltaria.tourism.R;

public class ServiceDelegateActivity extends BackNavigationActivity {
    private WebView webView;
    /**
     * The request code that links the push in onClick to the check in onActivityResult.
     */
    private static final int COMMIT_AUTH_REQUEST = 0;

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);

        webView = (WebView) findViewById(R.id.wv_service);
        // Loaded from the app's assets folder.
        webView.loadUrl("file:///android_asset/auth_service_delegate.html");
        bindOnClickListener(this, R.id.btn_next);
    }

    @Override
    public void pressBack(int resultCode) {
        super.pressBack(resultCode);
        pop(null, resultCode);
    }

    @Override
    public void onClick(View v) {
        // After the base handler runs, any click reaching this method opens the next step,
        // whichever view was clicked.
        super.onClick(v);
        push(new Intent(ServiceDelegateActivity.this, OfficaialAuthActivity.class), COMMIT_AUTH_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == COMMIT_AUTH_REQUEST){
            // Cancelled or other results keep this screen open. With OK, the returned intent and
            // code are forwarded unchanged through pop.
            if(resultCode == RESULT_OK){
                this.pop(data, resultCode);
            }
        }
    }

    @Override
    public String title() {
        return getString(R.string.service_delegate);
    }

    @Override
    public int contentView() {
        return R.layout.activity_service_delegate;
    }
}
