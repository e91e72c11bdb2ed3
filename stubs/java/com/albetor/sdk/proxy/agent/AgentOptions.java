// Stand-in for the albetor (MAA) SDK's agent options as an embedding app passes them to
// ProxyAgent.startAgent. Nothing in the project sets options, so these are the defaults: the
// system proxy is applied (in simplified mode it is not), there is no p2p cache, and the proxy
// stays enabled until a network diagnosis disables it.
package com.albetor.sdk.proxy.agent;

import com.albetor.sdk.proxy.Proxy;

public final class AgentOptions {

    private volatile boolean proxyDisabled;

    public boolean isProxyEnabled() {
        return true;
    }

    public boolean isSimplifyProxyEnabled() {
        return false;
    }

    public Proxy.P2PIoCallback getP2PIoCallback() {
        return null;
    }

    public boolean isProxyDisabled() {
        return proxyDisabled;
    }

    public void setProxyDisabled(boolean disabled) {
        this.proxyDisabled = disabled;
    }
}
