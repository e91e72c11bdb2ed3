// Stand-in for the albetor (MAA) tunnel service, whose native tunnel carries the app's traffic to
// acceleration nodes. This one is a local HTTP proxy on the loopback address: CONNECT requests get
// a two-way relay to the named host and port, plain "GET http://host/..." requests are forwarded
// (one exchange a connection). Traffic goes straight to its destination (the acceleration nodes
// can't be had); per-host rate limits apply; every connection is written to the access log.
package com.albetor.sdk.proxy;

import com.albetor.android.matoid.service.mtunnel.TunnelCallback;
import com.albetor.sdk.core.LogManager;
import com.albetor.sdk.core.PortTracker;
import com.albetor.sdk.core.TunnelException;
import com.albetor.sdk.core.callback.TunnelEventHandler;
import com.albetor.sdk.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TunnelService {

    private static final String TAG = LogUtil.buildTag("Tunnel");

    /** start() code when the tunnel cannot listen. */
    private static final int ERROR_LISTEN = -3;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int HEAD_TIMEOUT = 30000;
    private static final int MAX_HEAD = 64 * 1024;

    private final TunnelEventHandler eventHandler;
    private final TunnelCallback callback;
    private final Map<String, Long> limits = new ConcurrentHashMap<String, Long>();
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
    private volatile ServerSocket server;
    private volatile boolean accelerated;

    public TunnelService(TunnelEventHandler eventHandler, TunnelCallback callback) {
        this.eventHandler = eventHandler;
        this.callback = callback;
    }

    /** Starts listening on a free loopback port; 0 on success, an error code otherwise. */
    public synchronized int start() {
        try {
            final ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            server = ss;
            Thread acceptor = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(ss);
                }
            }, "maa-tunnel-" + ss.getLocalPort());
            acceptor.setDaemon(true);
            acceptor.start();
            return 0;
        } catch (IOException e) {
            LogUtil.error(TAG, "tunnel cannot listen", e);
            return ERROR_LISTEN;
        }
    }

    public int getPort() {
        ServerSocket ss = server;
        return ss != null ? ss.getLocalPort() : -1;
    }

    public synchronized void stop() {
        ServerSocket ss = server;
        server = null;
        if (ss != null) {
            closeQuietly(ss);
        }
        closeConnections();
    }

    public void setAccelerated(boolean accelerated) throws TunnelException {
        checkRunning();
        this.accelerated = accelerated;
        LogUtil.debug(TAG, "accelerated: " + accelerated);
    }

    public void reload() throws TunnelException {
        checkRunning();
        LogUtil.debug(TAG, "reload");
    }

    /** The network changed: connections made over the old one are dropped. */
    public void resetNetwork() throws TunnelException {
        checkRunning();
        closeConnections();
    }

    /**
     * Limits traffic to hosts matching rule ("*", a host, or a domain and its subdomains) to
     * rateLimit bytes a second in each direction; 0 or less lifts the limit.
     */
    public void setLimit(String rule, long rateLimit) {
        if (rateLimit > 0) {
            limits.put(rule, rateLimit);
        } else {
            limits.remove(rule);
        }
    }

    /** The address host resolves to, "" when it does not resolve. */
    public String resolveHost(String host) throws TunnelException {
        checkRunning();
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /**
     * Resolves each host and reports, as a JSON array of {host, addresses} or {host, error}, what
     * this network answers for it.
     */
    public void detectHijack(String[] hosts) throws TunnelException {
        checkRunning();
        JSONArray result = new JSONArray();
        for (String host : hosts) {
            JSONObject entry = new JSONObject();
            try {
                entry.put("host", host);
                try {
                    JSONArray addresses = new JSONArray();
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        addresses.put(address.getHostAddress());
                    }
                    entry.put("addresses", addresses);
                } catch (UnknownHostException e) {
                    entry.put("error", "unresolved");
                }
            } catch (JSONException e) {
                throw new TunnelException(e.toString());
            }
            result.put(entry);
        }
        callback.onHijackDetected(result.toString());
    }

    private void checkRunning() throws TunnelException {
        if (server == null) {
            throw new TunnelException("tunnel is not running");
        }
    }

    private void closeConnections() {
        for (Socket socket : sockets) {
            closeQuietly(socket);
        }
        sockets.clear();
    }

    private void acceptLoop(ServerSocket ss) {
        while (true) {
            final Socket client;
            try {
                client = ss.accept();
            } catch (IOException e) {
                // a stopped tunnel's socket fails here on purpose
                if (server == ss) {
                    eventHandler.onTunnelError(e);
                }
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(client);
                }
            }, "maa-tunnel-conn");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket client) {
        sockets.add(client);
        long begin = System.currentTimeMillis();
        String source = "-";
        String method = "-";
        String target = "-";
        String result = "-";
        long[] counts = new long[2];
        Socket upstream = null;
        try {
            client.setSoTimeout(HEAD_TIMEOUT);
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            // the agent tracks its socket's port before it sends the request
            source = PortTracker.isTracked(client.getPort()) ? "sdk" : "app";
            String[] lines = new String(head, StandardCharsets.ISO_8859_1).split("\r\n");
            String[] request = lines[0].split(" ");
            if (request.length != 3) {
                result = "400";
                answer(out, "400 Bad Request");
                return;
            }
            method = request[0];
            boolean connect = method.equalsIgnoreCase("CONNECT");
            String host;
            int port;
            byte[] forward = null;
            if (connect) {
                int colon = request[1].lastIndexOf(':');
                if (colon <= 0) {
                    result = "400";
                    answer(out, "400 Bad Request");
                    return;
                }
                host = request[1].substring(0, colon);
                if (host.startsWith("[") && host.endsWith("]")) {
                    host = host.substring(1, host.length() - 1);
                }
                port = Integer.parseInt(request[1].substring(colon + 1));
            } else {
                URI uri = new URI(request[1]);
                if (!"http".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                    result = "400";
                    answer(out, "400 Bad Request");
                    return;
                }
                host = uri.getHost();
                if (host.startsWith("[") && host.endsWith("]")) {
                    host = host.substring(1, host.length() - 1);
                }
                port = uri.getPort() != -1 ? uri.getPort() : 80;
                String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
                if (uri.getRawQuery() != null) {
                    path += "?" + uri.getRawQuery();
                }
                forward = rewriteHead(method + " " + path + " " + request[2], lines);
            }
            target = host + ":" + port;
            upstream = new Socket();
            sockets.add(upstream);
            try {
                upstream.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            } catch (IOException e) {
                LogUtil.warn(TAG, "cannot reach " + target + ": " + e);
                result = "502";
                answer(out, "502 Bad Gateway");
                return;
            }
            client.setSoTimeout(0);
            long limit = limitFor(host);
            InputStream upIn = new BufferedInputStream(upstream.getInputStream());
            OutputStream upOut = upstream.getOutputStream();
            Thread sender;
            if (connect) {
                result = "200";
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                sender = pumpInBackground(in, upOut, upstream, counts, 0, limit);
            } else {
                upOut.write(forward);
                upOut.flush();
                counts[0] += forward.length;
                // the request body, if any, follows the head
                sender = pumpInBackground(in, upOut, upstream, counts, 0, limit);
                byte[] responseHead = readHead(upIn);
                if (responseHead != null) {
                    String[] responseLines = new String(responseHead, StandardCharsets.ISO_8859_1).split("\r\n");
                    String[] status = responseLines[0].split(" ");
                    result = status.length > 1 ? status[1] : "-";
                    byte[] rewritten = rewriteHead(responseLines[0], responseLines);
                    out.write(rewritten);
                    counts[1] += rewritten.length;
                }
            }
            pump(upIn, out, client, counts, 1, limit);
            try {
                sender.join(60000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } catch (IOException e) {
            LogUtil.debug(TAG, "connection to " + target + " ended: " + e);
        } catch (URISyntaxException e) {
            result = "400";
        } catch (RuntimeException e) {
            result = "400";
            LogUtil.debug(TAG, "bad request: " + e);
        } finally {
            closeQuietly(client);
            sockets.remove(client);
            if (upstream != null) {
                closeQuietly(upstream);
                sockets.remove(upstream);
            }
            writeAccessLog(begin, source, method, target, result, counts);
        }
    }

    /** Reads a message head up to its blank line; null when the stream ends first. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        while (matched < 4) {
            int b = in.read();
            if (b == -1) {
                return null;
            }
            if (head.size() >= MAX_HEAD) {
                throw new IOException("message head too long");
            }
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    /** The head with firstLine, without hop-by-hop connection headers, closing after one exchange. */
    private static byte[] rewriteHead(String firstLine, String[] lines) {
        StringBuilder sb = new StringBuilder(firstLine).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty()) {
                continue;
            }
            String name = line.substring(0, Math.max(line.indexOf(':'), 0)).trim().toLowerCase(Locale.US);
            if (name.equals("connection") || name.equals("proxy-connection") || name.equals("keep-alive")
                    || name.equals("proxy-authorization")) {
                continue;
            }
            sb.append(line).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void answer(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private long limitFor(String host) {
        long limit = 0;
        for (Map.Entry<String, Long> entry : limits.entrySet()) {
            String rule = entry.getKey();
            if (rule.equals("*") || rule.equalsIgnoreCase(host)
                    || host.toLowerCase(Locale.US).endsWith("." + rule.toLowerCase(Locale.US))) {
                limit = limit == 0 ? entry.getValue() : Math.min(limit, entry.getValue());
            }
        }
        return limit;
    }

    private Thread pumpInBackground(final InputStream in, final OutputStream out, final Socket to,
                                    final long[] counts, final int index, final long limit) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pump(in, out, to, counts, index, limit);
                } catch (IOException e) {
                    closeQuietly(to);
                }
            }
        }, "maa-tunnel-up");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Copies in to out until in ends, then half-closes to; limit is bytes a second (0: none). */
    private static void pump(InputStream in, OutputStream out, Socket to, long[] counts, int index, long limit)
            throws IOException {
        byte[] buffer = new byte[8192];
        long start = System.currentTimeMillis();
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            out.flush();
            total += n;
            synchronized (counts) {
                counts[index] += n;
            }
            if (limit > 0) {
                long due = start + total * 1000 / limit;
                long wait = due - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
        if (!to.isClosed()) {
            try {
                to.shutdownOutput();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    /** One line a connection: start, source, method, host:port, status, bytes up, bytes down, ms, network type. */
    private void writeAccessLog(long begin, String source, String method, String target, String result,
                                long[] counts) {
        int networkType;
        try {
            networkType = callback.getNetworkType();
        } catch (RuntimeException e) {
            networkType = 3;
        }
        long up;
        long down;
        synchronized (counts) {
            up = counts[0];
            down = counts[1];
        }
        String line = String.format(Locale.US, "%d\t%s\t%s\t%s\t%s\t%d\t%d\t%d\t%d\n", begin, source, method,
                target, result, up, down, System.currentTimeMillis() - begin, networkType);
        synchronized (TunnelService.class) {
            try {
                Writer writer = new OutputStreamWriter(
                        new FileOutputStream(LogManager.getInstance().getAccessLogPath(), true), StandardCharsets.UTF_8);
                try {
                    writer.write(line);
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                LogUtil.warn(TAG, "cannot write access log: " + e);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }
}
