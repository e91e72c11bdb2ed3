// Stand-in for the albetor (MAA) SDK's WebView instrumentation: passes the call through to
// WebView.loadUrl.
package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {

    public static void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }
}
