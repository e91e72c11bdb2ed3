// Stand-in for the albetor (MAA) SDK's access log report: posts new access log lines to
// <server>/accesslog through the agent's jobs.
package com.albetor.sdk.core.callback;

import com.albetor.sdk.core.LogReporter;
import com.albetor.sdk.job.Job;
import com.albetor.sdk.proxy.agent.ProxyAgent;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;

public final class AccessLogCallback implements LogReporter.Callback {

    private static final String TAG = LogUtil.buildTag("AccessLogCallback");

    private final ProxyAgent agent;

    public AccessLogCallback(ProxyAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onLogs(final String logs) {
        agent.submitJob(new Job("accesslog-" + System.nanoTime()) {
            @Override
            protected void run() {
                try {
                    post("/accesslog", org.json.JSONObject.quote(logs));
                } catch (IOException e) {
                    LogUtil.warn(TAG, "access log report failed: " + e);
                }
            }
        });
    }
}
