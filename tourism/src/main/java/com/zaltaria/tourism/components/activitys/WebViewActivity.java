/*
 * Shows a web page with JavaScript and DOM storage enabled, updating the screen title from the
 * page title and a progress bar from load progress. viewDidLoad sets up the WebView and loads
 * whatever url() returns, and subclasses override url() to build an address from their own extras.
 * Back steps through the page history before leaving the screen, and onDestroy destroys the
 * WebView.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zaltaria.tourism.R;

/**
 * 网页：打开 url 参数的地址，标题栏显示网页标题；返回时网页能后退就后退
 */
public class WebViewActivity extends BackNavigationActivity {

    public static final String PARAM_URL = "url";

    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    public int contentView() {
        return R.layout.activity_web_view;
    }

    @Override
    public void viewDidLoad(View view, Bundle savedInstanceState) {
        super.viewDidLoad(view, savedInstanceState);
        webView = (WebView) findViewById(R.id.wv_web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With a WebViewClient set, links the user follows load inside this view rather than being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is visible until progress reaches 100; for example, at 60 it shows, and
                // at 100 it is gone.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        String url = url();
        // When url() returns null, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 要打开的地址，子类可按自己的参数拼出地址
     */
    protected String url() {
        return getIntent().getStringExtra(PARAM_URL);
    }

    @Override
    public void pressBack(int requestCode) {
        super.pressBack(requestCode);
        // webView is null if back arrives before viewDidLoad, and in that case the screen simply
        // pops.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            pop(null, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so that the view is torn down while the activity
            // still exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
