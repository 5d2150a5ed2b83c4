/*
 * Generic in-app browser. It reads a URL from the PARAM_URL extra, hosts an AgentWeb view inside
 * the ll_root frame and copies each page's title into the title bar. Activity resume, pause and
 * destroy are passed on to AgentWeb's lifecycle object. Key presses are offered to AgentWeb before
 * the activity sees them.
 */
package com.zaltaria.tourism.components.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.zaltaria.tourism.R;
import com.zaltaria.tourism.components.bar.TitleBar;

public class CommonWebActivity extends BaseActivity {
    private AgentWeb mAgentWeb;
    private FrameLayout llRoot;
    public TitleBar mTitleBar;
    private String url ="";
    public final static String PARAM_URL = "url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        llRoot = (FrameLayout) findViewById(R.id.ll_root);
        url = getIntent().getStringExtra(PARAM_URL);
        mTitleBar = (TitleBar) findViewById(R.id.navation_title_bar);
        mTitleBar.setImmersive(true);
        // This must follow the findViewById above, because setTintColor writes through mTitleBar.
        // It makes the title, left text and action text black.
        setTintColor(R.color.black);
        mTitleBar.setLeftImageResource(R.drawable.bbi_arrow_back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs last because the builder needs llRoot and url. The title callback also writes
        // to mTitleBar, so that must be set first.
        initWebView();
    }
    private void initWebView(){
        // -1 is MATCH_PARENT for both width and height, so the web view fills llRoot. The go(url)
        // call at the end starts loading at once.
        mAgentWeb=AgentWeb.with(this)
                .setAgentWebParent(llRoot,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setReceivedTitleCallback(mCallback)
                .createAgentWeb()
                .ready()
                .go(url);
    }
    /**
     * AgentWeb's chrome client calls this whenever a page reports its title, so the bar always
     * shows the title of the current page.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback=new ChromeClientCallbackManager.ReceivedTitleCallback() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mTitleBar.setTitle(title);
        }
    };

    @Override
    protected void onResume() {
        // mAgentWeb is created in onCreate, so it is already set by the time any lifecycle
        // callback runs.
        mAgentWeb.getWebLifeCycle()
                .onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle()
                .onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle()
                .onDestroy(); super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity's default handling is skipped. Only
        // keys that AgentWeb does not handle reach super.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;            }
        return super.onKeyDown(keyCode, event);      }
    public void setTintColor(int color) {
        // The argument is a color resource id, which is resolved to an ARGB value here before it
        // is applied.
        int colorResolver = getResources().getColor(color);

        mTitleBar.setTitleColor(colorResolver);
        mTitleBar.setLeftTextColor(colorResolver);
        mTitleBar.setActionTextColor(colorResolver);
    }


}
