// Stand-in for the networkbench APM agent's HTTP statistics record (com.networkbench.agent.impl.e.b.a),
// built from a finished transaction's action data.
package com.networkbench.agent.impl.e.b;

import com.networkbench.agent.impl.harvest.HttpLibType;

public class a {
    private final String url;
    private final int statusCode;
    private final int errorCode;
    private final long startTime;
    private final long duration;
    private final long bytesSent;
    private final long bytesReceived;
    private final String appData;
    private final String requestMethod;
    private final HttpLibType httpLibType;
    private final String errorMessage;

    public a(String url, int statusCode, int errorCode, long startTime, long duration, long bytesSent,
             long bytesReceived, String appData, String requestMethod, HttpLibType httpLibType,
             String errorMessage) {
        this.url = url;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.startTime = startTime;
        this.duration = duration;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.appData = appData;
        this.requestMethod = requestMethod;
        this.httpLibType = httpLibType;
        this.errorMessage = errorMessage;
    }
}
