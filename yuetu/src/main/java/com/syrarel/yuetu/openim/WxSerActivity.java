/*
 * Shows a web chat page in a WebView. The URL is the host from the system property
 * "yuetu.chathost", or a default host, followed by a path carrying the logged-in customer id.
 * Links open inside the same WebView. Both the back key and the base class's back handler step
 * back through the page history before leaving the activity.
 */
package com.syrarel.yuetu.openim;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrarel.yuetu.R;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.ui.BaseCanBackActivity;

import java.text.MessageFormat;

public class WxSerActivity extends BaseCanBackActivity {

    private WebView wvWxser = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wxser;
    }

    @Override
    protected void onCreateDone() {
        super.onCreateDone();
        wvWxser = (WebView) findViewById(R.id.wv_wxser);
        wvWxser.getSettings().setJavaScriptEnabled(true);
        wvWxser.requestFocus();
        wvWxser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Loading the link in this view and returning true keeps navigation inside the
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String baseUrl = System.getProperty("yuetu.chathost", "http://i.chat.example") + "/talking/talking?id={0}";
        // MessageFormat puts the customer id in place of {0} in the path template.
        String url = MessageFormat.format(baseUrl, LoginUserDao.getLoginCustomerId());
        wvWxser.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean flag;
        // The back key is consumed only while the WebView has history; otherwise it reaches the
        // normal activity handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvWxser.canGoBack()) {
            wvWxser.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void defaultBackHandle() {
        // Applies the same rule as onKeyDown to the base class's back handling.
        if (wvWxser.canGoBack()) {
            wvWxser.goBack();
        } else {
            super.defaultBackHandle();
        }
    }
}
