// Stand-in for the networkbench APM agent's WebViewClient base class, which the agent's build
// plugin puts under the app's WebViewClients; it behaves as android.webkit.WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
