// Stand-in for the albetor (MAA) SDK's background job: a request to the report/auth server, run by
// the JobExecutor. Jobs with the same id are the same request.
package com.albetor.sdk.job;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class Job {

    /** A server answer: HTTP status and body. */
    protected static final class Reply {
        public final int status;
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final String id;

    protected Job(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    protected abstract void run();

    /** Posts a JSON body to path on the report server, through the tunnel while one is set. */
    protected static Reply post(String path, String json) throws IOException {
        String server = JobSettings.getServerUrl();
        if (TextUtils.isEmpty(server)) {
            throw new IOException("no report server configured");
        }
        URL url = new URL(server.endsWith("/") ? server.substring(0, server.length() - 1) + path : server + path);
        JobExecutor executor = JobExecutor.getInstance();
        java.net.Proxy proxy = executor.getProxy();
        HttpURLConnection conn = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
        try {
            conn.setConnectTimeout(executor.getTimeout());
            conn.setReadTimeout(executor.getTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            return new Reply(status, body);
        } finally {
            conn.disconnect();
        }
    }
}
