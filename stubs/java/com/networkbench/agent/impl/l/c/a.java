// Stand-in for the networkbench APM agent's HTTP stream parser base (com.networkbench.agent.impl.l.c.a):
// bytes are fed as they are read; -1 stands for the end of the stream.
package com.networkbench.agent.impl.l.c;

public abstract class a {

    protected final g target;

    protected a(g target) {
        this.target = target;
    }

    /** Feeds one byte (0..255), or -1 at the end of the stream. */
    public abstract void a(int b);

    /** Feeds count bytes from buffer; a negative count is the end of the stream. */
    public void a(byte[] buffer, int offset, int count) {
        if (count < 0) {
            a(-1);
            return;
        }
        for (int i = 0; i < count; i++) {
            a(buffer[offset + i] & 0xff);
        }
    }

    /** The stream is being closed. */
    public abstract void i();
}
