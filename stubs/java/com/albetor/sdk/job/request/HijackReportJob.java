// Stand-in for the albetor (MAA) SDK's hijack report: posts a hijack detection result to
// <server>/hijack.
package com.albetor.sdk.job.request;

import com.albetor.sdk.job.Job;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;

public final class HijackReportJob extends Job {

    private static final String TAG = LogUtil.buildTag("HijackReportJob");

    private final String result;

    public HijackReportJob(String result) {
        super("hijack-" + result.hashCode());
        this.result = result;
    }

    @Override
    protected void run() {
        try {
            Reply reply = post("/hijack", result);
            LogUtil.debug(TAG, "hijack report answered " + reply.status);
        } catch (IOException e) {
            LogUtil.warn(TAG, "hijack report failed: " + e);
        }
    }
}
