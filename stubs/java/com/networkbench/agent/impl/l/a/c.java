// Stand-in for the networkbench APM agent's transaction dispatcher (com.networkbench.agent.impl.l.a.c):
// receives each transaction once it has finished or failed.
package com.networkbench.agent.impl.l.a;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

public interface c {

    void a(NBSTransactionState state);
}
