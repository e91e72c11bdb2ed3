// Stand-in for the albetor (MAA) SDK's report settings: level (0 or less: reporting off), report
// period in minutes (0 or less: report only when the reporter stops) and the report server's URL.
package com.albetor.sdk.config;

public final class ReportConfig {

    private final int level;
    private final int period;
    private final String serverUrl;

    public ReportConfig(int level, int period, String serverUrl) {
        this.level = level;
        this.period = period;
        this.serverUrl = serverUrl;
    }

    public boolean isDisabled() {
        return level <= 0;
    }

    public int getPeriod() {
        return period;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
