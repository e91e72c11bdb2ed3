// Stand-in for the albetor (MAA) SDK's job settings: the URL of the report/auth server that jobs
// post to (from the config; none by default).
package com.albetor.sdk.job;

public final class JobSettings {

    private static volatile String serverUrl;

    private JobSettings() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
