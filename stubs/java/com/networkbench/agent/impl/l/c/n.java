// Stand-in for the networkbench APM agent's idle parser (com.networkbench.agent.impl.l.c.n): n.c
// takes the place of the parser once a stream is no longer parsed, and ignores what it is fed.
package com.networkbench.agent.impl.l.c;

public class n extends a {

    public static final n c = new n();

    private n() {
        super(null);
    }

    @Override
    public void a(int b) {
    }

    @Override
    public void a(byte[] buffer, int offset, int count) {
    }

    @Override
    public void i() {
    }
}
