// Stand-in for the albetor (MAA) SDK's auth request: posts the agent's state to <server>/auth; an
// answer 200 carries the configuration JSON (see SdkConfig), any other answer is a failure whose
// code is the HTTP status (-1 when the server could not be reached or none is configured).
package com.albetor.sdk.job.request;

import com.albetor.sdk.core.LogManager;
import com.albetor.sdk.job.Job;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public final class AuthJob extends Job {

    public interface Callback {
        void onSuccess(AuthJob job);

        void onFailure(AuthJob job);
    }

    public static final class Request {
        private final LogManager logManager;
        private int authState;
        private String networkName;

        public Request(LogManager logManager) {
            this.logManager = logManager;
        }

        public void setAuthState(int authState) {
            this.authState = authState;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }

        String toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("version", Proxy.getVersion());
            o.put("authState", authState);
            o.put("network", networkName);
            // how much access log is waiting, so the server can set the report level
            o.put("accessLogSize", new File(logManager.getAccessLogPath()).length());
            return o.toString();
        }
    }

    public static final int FAILURE_NETWORK = -1;

    private static final String TAG = LogUtil.buildTag("AuthJob");

    private final Request request;
    private final Callback callback;
    private String configJson;
    private int failure;

    public AuthJob(Request request, Callback callback) {
        super("auth");
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void run() {
        try {
            Reply reply = post("/auth", request.toJson());
            if (reply.status == 200) {
                configJson = reply.body;
                callback.onSuccess(this);
                return;
            }
            failure = reply.status;
        } catch (IOException e) {
            LogUtil.warn(TAG, "auth failed: " + e);
            failure = FAILURE_NETWORK;
        } catch (JSONException e) {
            failure = FAILURE_NETWORK;
        }
        callback.onFailure(this);
    }

    public String getConfigJson() {
        return configJson;
    }

    public int getFailure() {
        return failure;
    }

    /** The same request again, for a later try. */
    public Job getRetryJob() {
        return new AuthJob(request, callback);
    }
}
