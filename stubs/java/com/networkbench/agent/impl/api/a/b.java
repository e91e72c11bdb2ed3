// Stand-in for the networkbench APM agent's action data (com.networkbench.agent.impl.api.a.b,
// "NBSActionData"): the values of one finished HTTP transaction.
package com.networkbench.agent.impl.api.a;

import com.networkbench.agent.impl.harvest.HttpLibType;

public class b {
    private final String url;
    private final int statusCode;
    private final int errorCode;
    private final String errorMessage;
    private final long startTime;
    private final long duration;
    private final long bytesSent;
    private final long bytesReceived;
    private final String appData;
    private final String requestMethod;
    private final HttpLibType httpLibType;

    public b(String url, int statusCode, int errorCode, String errorMessage, long startTime, long duration,
             long bytesSent, long bytesReceived, String appData, String requestMethod, HttpLibType httpLibType) {
        this.url = url;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.startTime = startTime;
        this.duration = duration;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.appData = appData;
        this.requestMethod = requestMethod;
        this.httpLibType = httpLibType;
    }

    /** The HTTP stack the transaction came from. */
    public HttpLibType b() {
        return httpLibType;
    }

    /** The request URL. */
    public String c() {
        return url;
    }

    /** The HTTP status code. */
    public int e() {
        return statusCode;
    }

    /** The error code (0 when the transaction had no error). */
    public int f() {
        return errorCode;
    }

    /** The request method name. */
    public String g() {
        return requestMethod;
    }

    /** Bytes sent. */
    public long h() {
        return bytesSent;
    }

    /** Bytes received. */
    public long i() {
        return bytesReceived;
    }

    /** The application data attached to the transaction. */
    public String j() {
        return appData;
    }

    /** The error message, or null. */
    public String k() {
        return errorMessage;
    }

    /** Start time in milliseconds since the epoch. */
    public long m() {
        return startTime;
    }

    /** Duration from start to end in milliseconds. */
    public long n() {
        return duration;
    }

    @Override
    public String toString() {
        return "NBSActionData [url=" + url + ", requestMethod=" + requestMethod + ", statusCode=" + statusCode
                + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", startTime=" + startTime
                + ", duration=" + duration + ", bytesSent=" + bytesSent + ", bytesReceived=" + bytesReceived
                + ", appData=" + appData + ", httpLibType=" + httpLibType + "]";
    }
}
