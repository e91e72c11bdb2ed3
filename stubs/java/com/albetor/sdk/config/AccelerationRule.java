// Stand-in for the albetor (MAA) SDK's acceleration rule of one network type: whether traffic
// bypasses the acceleration node, and which node (destination host) it goes to.
package com.albetor.sdk.config;

public final class AccelerationRule {

    private final boolean bypass;
    private String destHost;
    private boolean speedTested;

    public AccelerationRule(boolean bypass, String destHost) {
        this.bypass = bypass;
        this.destHost = destHost;
    }

    public boolean isBypass() {
        return bypass;
    }

    public void setDestHost(String destHost) {
        this.destHost = destHost;
    }

    public void setSpeedTested(boolean speedTested) {
        this.speedTested = speedTested;
    }
}
