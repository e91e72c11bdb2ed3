// Stand-in for the networkbench APM agent's network error kinds (com.networkbench.agent.impl.l.b.b):
// maps an I/O failure to the error code a transaction records.
package com.networkbench.agent.impl.l.b;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public enum b {
    OK(0),
    DNS(901),
    CONNECT(902),
    TIMEOUT(903),
    SSL(908),
    OTHER(-1);

    private final int code;

    b(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    public static b a(Exception e) {
        if (e instanceof UnknownHostException) {
            return DNS;
        }
        if (e instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (e instanceof ConnectException) {
            return CONNECT;
        }
        if (e instanceof SSLException) {
            return SSL;
        }
        return OTHER;
    }
}
