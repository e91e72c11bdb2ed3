// Stand-in for the networkbench APM agent's HttpLibType (which HTTP stack a transaction came from).
package com.networkbench.agent.impl.harvest;

public enum HttpLibType {
    Webview
}
