// Stand-in for the networkbench APM agent's parser target (com.networkbench.agent.impl.l.c.g): the
// monitored stream that an HTTP parser reports to and that owns the current parser.
package com.networkbench.agent.impl.l.c;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

public interface g {

    /** A request line was parsed (request streams only). */
    void a(String url, String requestMethod);

    /** A status line with this code was parsed; true when the response belongs to a known request. */
    boolean a(int statusCode);

    /** Replaces the current parser. */
    void a(a parser);

    /** The current parser. */
    a a();

    /** A whole message was read; the argument is its length in bytes. */
    void b(int bytes);

    /** Makes a fresh parser for the next message. */
    a b();

    /** The request method of the transaction being answered, or null. */
    String c();

    NBSTransactionState d();

    void a(String url);
}
