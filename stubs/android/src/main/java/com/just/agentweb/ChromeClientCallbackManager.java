// Stand-in for AgentWeb 2.x/3.x (com.just.agentweb, old API not served).
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
