// Stand-in for the albetor (MAA) SDK's hijack detection settings: period in minutes, hosts to check.
package com.albetor.sdk.config.model;

public final class HijackConfig {

    private final long period;
    private final String[] hosts;

    public HijackConfig(long period, String[] hosts) {
        this.period = period;
        this.hosts = hosts;
    }

    public long getPeriod() {
        return period;
    }

    public String[] getHosts() {
        return hosts;
    }
}
