// Stand-in for the albetor (MAA) SDK's error report sender: posts the stored errors to
// <server>/error as a JSON array and removes them from the store once the server has taken them.
package com.albetor.sdk.job.request;

import com.albetor.sdk.core.store.ErrorStore;
import com.albetor.sdk.job.Job;
import com.albetor.sdk.job.JobExecutor;
import com.albetor.sdk.util.LogUtil;

import org.json.JSONArray;

import java.io.IOException;
import java.util.List;

public final class ErrorReportSender {

    private static final String TAG = LogUtil.buildTag("ErrorReportSender");

    public void send(final ErrorStore store) {
        JobExecutor.getInstance().submit(new Job("error-report") {
            @Override
            protected void run() {
                List<String> errors = store.readAll();
                if (errors.isEmpty()) {
                    return;
                }
                try {
                    Reply reply = post("/error", new JSONArray(errors).toString());
                    if (reply.status / 100 == 2) {
                        store.remove(errors.size());
                    }
                } catch (IOException e) {
                    LogUtil.warn(TAG, "error report failed: " + e);
                }
            }
        });
    }
}
