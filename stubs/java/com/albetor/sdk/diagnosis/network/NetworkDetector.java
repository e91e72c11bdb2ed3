// Stand-in for the albetor (MAA) SDK's network diagnosis. On its own thread it checks that the
// network is connected, that the agent's tunnel accepts connections, and, for every destination
// that failed in the access log given as input 0 (status 5xx), that the host resolves and accepts
// a connection; then it hands the listener a message naming the problems found.
package com.albetor.sdk.diagnosis.network;

import android.text.TextUtils;

import com.albetor.sdk.core.NetworkState;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.agent.ProxyAgent;
import com.albetor.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class NetworkDetector {

    public interface Listener {
        void onFinished(String userErrorMsg);
    }

    private static final String TAG = LogUtil.buildTag("NetworkDetector");
    private static final int CONNECT_TIMEOUT = 5000;

    private final ProxyAgent agent;
    private final Address proxy;
    private final String[] inputs = new String[1];
    private Listener listener;

    public NetworkDetector(ProxyAgent agent, Address proxy) {
        this.agent = agent;
        this.proxy = proxy;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Input 0: the path of the access log to examine ("" or null: none). */
    public void setInput(int index, String value) {
        inputs[index] = value;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String message = detect();
                if (listener != null) {
                    listener.onFinished(message);
                }
            }
        }, "maa-network-detect");
        thread.setDaemon(true);
        thread.start();
    }

    private String detect() {
        List<String> problems = new ArrayList<String>();
        NetworkState state = agent.getNetworkState();
        if (state == null || !state.isConnected()) {
            problems.add("the network is not connected");
        }
        if (proxy == null) {
            problems.add("the tunnel is not running");
        } else if (!canConnect(proxy.getHost(), proxy.getPort())) {
            problems.add("the tunnel at " + proxy + " does not accept connections");
        }
        for (String target : failedTargets(inputs[0])) {
            int colon = target.lastIndexOf(':');
            String host = target.substring(0, colon);
            int port = Integer.parseInt(target.substring(colon + 1));
            try {
                InetAddress.getByName(host);
            } catch (UnknownHostException e) {
                problems.add(host + " does not resolve");
                continue;
            }
            if (!canConnect(host, port)) {
                problems.add(target + " does not accept connections");
            }
        }
        return problems.isEmpty() ? "no network problem found" : TextUtils.join("; ", problems);
    }

    private static boolean canConnect(String host, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    /** The host:port of each access log line with a 5xx status. */
    private static Set<String> failedTargets(String accessLog) {
        Set<String> targets = new LinkedHashSet<String>();
        if (TextUtils.isEmpty(accessLog)) {
            return targets;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(accessLog),
                    StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.split("\t");
                    if (fields.length >= 5 && fields[4].startsWith("5") && fields[3].lastIndexOf(':') > 0) {
                        targets.add(fields[3]);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            LogUtil.warn(TAG, "cannot read access log " + accessLog + ": " + e);
        }
        return targets;
    }
}
