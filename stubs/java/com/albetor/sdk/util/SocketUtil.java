// Stand-in for the albetor (MAA) SDK's socket helper: opens sockets through the agent's tunnel (an
// HTTP CONNECT to the tunnel's address) while one is set, directly otherwise.
package com.albetor.sdk.util;

import com.albetor.sdk.core.PortTracker;
import com.albetor.sdk.proxy.Address;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class SocketUtil {

    private static volatile Address proxyAddress;

    private SocketUtil() {
    }

    public static void setProxyAddress(Address address) {
        proxyAddress = address;
    }

    /** Opens a connected socket to host:port; timeout in milliseconds, 0 waits without limit. */
    public static Socket createSocket(String host, int port, int timeout) throws IOException {
        Address proxy = proxyAddress;
        Socket socket = new Socket();
        try {
            if (proxy == null) {
                socket.connect(new InetSocketAddress(host, port), timeout);
                PortTracker.track(socket.getLocalPort());
            } else {
                socket.connect(new InetSocketAddress(proxy.getHost(), proxy.getPort()), timeout);
                // tracked before the tunnel sees the request, so it knows the connection is the agent's
                PortTracker.track(socket.getLocalPort());
                socket.setSoTimeout(timeout);
                String target = (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + port;
                OutputStream out = socket.getOutputStream();
                out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String statusLine = readHead(socket.getInputStream());
                String[] parts = statusLine.split(" ");
                if (parts.length < 2 || !parts[1].equals("200")) {
                    throw new IOException("tunnel refused " + target + ": " + statusLine);
                }
                socket.setSoTimeout(0);
            }
            return socket;
        } catch (IOException e) {
            if (socket.isBound()) {
                PortTracker.release(socket.getLocalPort());
            }
            socket.close();
            throw e;
        }
    }

    /** Reads a response head byte by byte (nothing after it) and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
            int b = in.read();
            if (b == -1) {
                throw new IOException("tunnel closed the connection");
            }
            head.append((char) b);
        }
        return head.substring(0, head.indexOf("\r\n"));
    }
}
