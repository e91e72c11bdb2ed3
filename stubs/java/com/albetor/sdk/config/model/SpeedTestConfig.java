// Stand-in for the albetor (MAA) SDK's speed test settings: the candidate node addresses, the URLs
// fetched from each, and the mode (0: time to the response's status line, 1: time to the whole
// response).
package com.albetor.sdk.config.model;

import java.util.List;

public final class SpeedTestConfig {

    public int mode;
    public List<String> ips;
    public List<String> urls;
}
