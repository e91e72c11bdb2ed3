// Stand-in for the albetor (MAA) SDK's tunnel event handler: the tunnel tells the agent here when
// it fails.
package com.albetor.sdk.core.callback;

import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.proxy.agent.ProxyAgent;
import com.albetor.sdk.util.LogUtil;

public final class TunnelEventHandler {

    private static final String TAG = LogUtil.buildTag("TunnelEvent");

    private final ProxyAgent agent;

    public TunnelEventHandler(ProxyAgent agent) {
        this.agent = agent;
    }

    public void onTunnelError(Throwable e) {
        LogUtil.error(TAG, "tunnel failed", e);
        ErrorReporter.getInstance().report(e);
        agent.showToast("tunnel failed: " + e.getMessage());
    }
}
