// Stand-in for the networkbench APM agent's NBSTransactionState: the record of one HTTP request and
// its response (URL, method, status, error, byte counts, times).
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.harvest.HttpLibType;

public class NBSTransactionState {

    public enum RequestMethodType {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }

    private String url;
    private RequestMethodType requestMethod;
    private int statusCode;
    private int errorCode = com.networkbench.agent.impl.l.b.b.OK.a();
    private String errorMessage;
    private long startTime = System.currentTimeMillis();
    private long endTime;
    private long bytesSent;
    private long bytesReceived;
    private String appData;
    private HttpLibType httpLibType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestMethodType getRequestMethodType() {
        return requestMethod;
    }

    public String getRequestMethod() {
        return requestMethod != null ? requestMethod.name() : null;
    }

    public void setRequestMethod(RequestMethodType requestMethod) {
        this.requestMethod = requestMethod;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType = httpLibType;
    }

    /**
     * Ends the transaction (the end time is taken on the first call only) and returns its action
     * data.
     */
    public com.networkbench.agent.impl.api.a.b end() {
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        return new com.networkbench.agent.impl.api.a.b(url, statusCode, errorCode, errorMessage, startTime,
                endTime - startTime, bytesSent, bytesReceived, appData, getRequestMethod(), httpLibType);
    }

    @Override
    public String toString() {
        return "NBSTransactionState [url=" + url + ", requestMethod=" + requestMethod + ", statusCode="
                + statusCode + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", startTime="
                + startTime + ", endTime=" + endTime + ", bytesSent=" + bytesSent + ", bytesReceived="
                + bytesReceived + ", appData=" + appData + ", httpLibType=" + httpLibType + "]";
    }
}
