// Stand-in for the albetor (MAA) SDK's p2p log report: posts new p2p log lines to <server>/p2plog
// through the agent's jobs.
package com.albetor.sdk.core.callback;

import com.albetor.sdk.core.LogReporter;
import com.albetor.sdk.job.Job;
import com.albetor.sdk.proxy.agent.ProxyAgent;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;

public final class P2pLogCallback implements LogReporter.Callback {

    private static final String TAG = LogUtil.buildTag("P2pLogCallback");

    private final ProxyAgent agent;

    public P2pLogCallback(ProxyAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onLogs(final String logs) {
        agent.submitJob(new Job("p2plog-" + System.nanoTime()) {
            @Override
            protected void run() {
                try {
                    post("/p2plog", org.json.JSONObject.quote(logs));
                } catch (IOException e) {
                    LogUtil.warn(TAG, "p2p log report failed: " + e);
                }
            }
        });
    }
}
