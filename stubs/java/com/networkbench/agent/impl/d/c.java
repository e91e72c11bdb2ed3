// Stand-in for the networkbench APM agent's logger interface (com.networkbench.agent.impl.d.c).
package com.networkbench.agent.impl.d;

public interface c {

    void a(String message);

    void a(String message, Throwable throwable);
}
