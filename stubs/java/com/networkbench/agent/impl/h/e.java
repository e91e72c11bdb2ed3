// Stand-in for the networkbench APM agent's monitored-socket interface (com.networkbench.agent.impl.h.e):
// a socket whose outgoing request has been recorded hands out that request's transaction.
package com.networkbench.agent.impl.h;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

public interface e {

    /** The transaction of the request sent on this socket, or null when none is recorded. */
    NBSTransactionState b();
}
