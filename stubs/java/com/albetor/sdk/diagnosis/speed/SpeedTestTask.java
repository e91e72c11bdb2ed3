// Stand-in for the albetor (MAA) SDK's speed test of acceleration nodes: fetches each test URL from
// each candidate address (connecting to the address, naming the URL's host) and picks the fastest
// address by mode (0: time to the status line, 1: time to the whole response). The agent's
// destination is then reset to it, unless the network changed meanwhile.
package com.albetor.sdk.diagnosis.speed;

import android.os.AsyncTask;

import com.albetor.sdk.config.model.SpeedTestConfig;
import com.albetor.sdk.proxy.agent.ProxyAgent;
import com.albetor.sdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class SpeedTestTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = LogUtil.buildTag("SpeedTest");
    private static final int TIMEOUT = 5000;

    private final ProxyAgent agent;
    private final SpeedTestConfig config;
    private int networkType = -1;

    public SpeedTestTask(ProxyAgent agent, SpeedTestConfig config) {
        this.agent = agent;
        this.config = config;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    protected String doInBackground(Void... params) {
        String best = null;
        long bestTime = Long.MAX_VALUE;
        for (String ip : config.ips) {
            long time = 0;
            for (String url : config.urls) {
                try {
                    time += measure(ip, new URL(url));
                } catch (IOException e) {
                    LogUtil.debug(TAG, ip + " failed " + url + ": " + e);
                    time = Long.MAX_VALUE;
                    break;
                }
            }
            LogUtil.debug(TAG, ip + ": " + time + " ms");
            if (time < bestTime) {
                bestTime = time;
                best = ip;
            }
        }
        return best;
    }

    private long measure(String ip, URL url) throws IOException {
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
            if (!"http".equalsIgnoreCase(url.getProtocol())) {
                // without TLS only the connection can be timed
                return System.currentTimeMillis() - start;
            }
            socket.setSoTimeout(TIMEOUT);
            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            OutputStream out = socket.getOutputStream();
            out.write(("GET " + path + " HTTP/1.1\r\nHost: " + url.getAuthority() + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            StringBuilder statusLine = new StringBuilder();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                statusLine.append((char) b);
            }
            if (!statusLine.toString().startsWith("HTTP/")) {
                throw new IOException("no HTTP answer");
            }
            if (config.mode == 1) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // read to the end
                }
            }
            return System.currentTimeMillis() - start;
        } finally {
            socket.close();
        }
    }

    @Override
    protected void onPostExecute(String best) {
        if (agent.getNetworkState().getType() != networkType) {
            LogUtil.info(TAG, "network changed during speed test, result dropped");
            return;
        }
        // without a reachable node the current destination stays
        agent.resetDestHost(best);
    }
}
