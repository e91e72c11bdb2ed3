/*
 * Wraps a response InputStream. Every byte read from the delegate is returned unchanged while a
 * copy goes to a parser. The parser calls back into this stream to set the status code, read the
 * request method and finish each message. Finishing sets bytes received, ends the transaction and
 * hands it to dispatch. The transaction comes lazily from the socket and is cleared after each
 * finished message, except after 1xx responses. If parsing throws, the parser is swapped for n.c,
 * which turns off all later feeding while reads still pass through.
 */
package com.networkbench.agent.impl.l;

import com.networkbench.agent.impl.d.c;
import com.networkbench.agent.impl.d.d;
import com.networkbench.agent.impl.h.e;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.j.ah;
import com.networkbench.agent.impl.j.f;
import com.networkbench.agent.impl.l.b.b;
import com.networkbench.agent.impl.l.c.a;
import com.networkbench.agent.impl.l.c.g;
import com.networkbench.agent.impl.l.c.k;
import com.networkbench.agent.impl.l.c.n;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponseParsingInputStream extends InputStream implements g {
    private static c log = d.a();
    private e socket;
    private InputStream delegate;
    private com.networkbench.agent.impl.l.a.c dispatch;
    private a parser;
    private NBSTransactionState transaction;

    /**
     * All three arguments are required; a null throws NullPointerException. The parser comes from
     * b(), which builds a k bound to this stream.
     */
    public HttpResponseParsingInputStream(e socket, InputStream delegate, com.networkbench.agent.impl.l.a.c dispatch) {
        f.c("new HttpResponseParsingInputStream");
        if (socket == null) {
            f.c("socket was null");
            throw new NullPointerException("socket was null");
        }

        if (delegate == null) {
            f.c("delegate was null");
            throw new NullPointerException("delegate was null");
        }

        if (dispatch == null) {
            f.c("dispatch was null");
            throw new NullPointerException("dispatch was null");
        }

        this.socket = socket;
        this.delegate = delegate;
        this.dispatch = dispatch;

        this.parser = b();

        if (parser == null)
            throw new NullPointerException("parser was null");
    }

    public int available() throws IOException {
        return this.delegate.available();
    }

    public void close() throws IOException {
        try {
            // The parser is finalised first, and any failure other than ThreadDeath is only
            // printed, so the delegate still gets closed.
            this.parser.i();
        } catch (java.lang.ThreadDeath ThreadDeath) {
            throw ThreadDeath;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.delegate.close();
    }

    public void mark(int readlimit) {
        this.delegate.mark(readlimit);
    }

    public boolean markSupported() {
        return this.delegate.markSupported();
    }

    /**
     * Recording is best-effort: failures other than ThreadDeath are printed and swallowed, so the
     * caller can rethrow the original IOException.
     */
    private void logError(Exception e) {
        f.c("logerror:" + e.getMessage());
        try {
            recordError(e);
        } catch (java.lang.ThreadDeath ThreadDeath) {
            throw ThreadDeath;
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Nothing is recorded if no transaction can be found. Otherwise the error code comes from
     * b.a(e).a(), the text from e.toString(), and the state is dispatched.
     */
    private void recordError(Exception e) {
        NBSTransactionState state = currentState();
        if (state == null) {
            return;
        }

        state.setErrorCode(b.a(e).a(), e.toString());

        dispatch.a(state);
    }

    public int read() throws IOException {
        f.c("call read()");
        int read;
        try {
            // Read errors are recorded on the transaction and then rethrown unchanged.
            read = this.delegate.read();
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        // Feeding is skipped once parsing has been turned off. The returned value, including -1 at
        // end of stream, is fed as it is.
        if (this.parser != n.c) {
            try {
                feedByte(read);
            } catch (java.lang.ThreadDeath ThreadDeath) {
                throw ThreadDeath;
            } catch (Throwable e) {
                this.parser = n.c;
                e.printStackTrace();
            }
        }

        return read;
    }

    private void feedByte(int b) {
        this.parser.a(b);
    }

    public int read(byte[] buffer) throws IOException {
        f.c("call read(byte[] buffer)");
        int read;
        try {
            read = this.delegate.read(buffer);
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        if (this.parser != n.c) {
            // The count from the delegate, which can be -1 at end of stream, is passed straight
            // through as the length to feed.
            feedSafely(buffer, 0, read);
        }

        return read;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        f.c("call read(byte[] buffer, int offset, int length)");
        int read;
        try {
            read = this.delegate.read(buffer, offset, length);
        } catch (IOException e) {
            logError(e);
            throw e;
        }

        if (this.parser != n.c) {
            feedSafely(buffer, offset, read);
        }

        return read;
    }

    private void feedSafely(byte[] buffer, int offset, int read) {
        try {
            feed(buffer, offset, read);
        } catch (java.lang.ThreadDeath ThreadDeath) {
            throw ThreadDeath;
        } catch (Throwable e) {
            this.parser = n.c;
            e.printStackTrace();
        }
    }

    private void feed(byte[] buffer, int offset, int read) {
        this.parser.a(buffer, offset, read);
    }

    public synchronized void reset() throws IOException {
        this.delegate.reset();
    }

    public long skip(long byteCount) throws IOException {
        return this.delegate.skip(byteCount);
    }

    /**
     * Ignores both arguments and only calls j.b.a(false).
     */
    public void a(String url, String requestMethod) {
        com.networkbench.agent.impl.j.b.a(false);
    }

    /**
     * Stores the parsed status code on the current transaction. Returns true only when that
     * transaction has a non-empty URL.
     */
    public boolean a(int code) {
        NBSTransactionState state = currentState();
        //>>找到了状态行
        f.b(f.b, "response status line found");
        if (state != null) {
            state.setStatusCode(code);
            f.b(f.c, "responseCode = " + state.toString());
        }

        if (state != null && state.getUrl() != null && !state.getUrl().isEmpty())
            return true;
        else
            return false;
    }

    @Override
    public void a(a parser) {
        this.parser = parser;
    }

    @Override
    public a a() {
        return this.parser;
    }

    /**
     * The argument is stored as the bytes received, not as a status code.
     */
    @Override
    public void b(int statusCode) {
        f.b(f.c, "finished message:" + statusCode);
        com.networkbench.agent.impl.j.b.a(this.transaction);
        NBSTransactionState transactionBufVersion2 = null;
        if (transaction != null) {
            int responseCode = this.transaction.getStatusCode();
            // informational (1xx) responses carry the request over to the next response
            if (responseCode >= 100 && responseCode < 200) {
                // Example: after a 100 response the request's URL, start time, bytes sent and
                // method move to a fresh state that serves the next response. After a 200 the
                // field becomes null, and the next currentState call fetches from the socket
                // again.
                transactionBufVersion2 = new NBSTransactionState();
                transactionBufVersion2.setUrl(transaction.getUrl());
                transactionBufVersion2.setStartTime(transaction.getStartTime());
                transactionBufVersion2.setBytesSent(transaction.getBytesSent());
                transactionBufVersion2.setRequestMethod(transaction.getRequestMethodType());
            }
            transaction.setBytesReceived(statusCode);
            this.transaction.setAppData("");
            this.transaction.setHttpLibType(HttpLibType.Webview);
            com.networkbench.agent.impl.api.a.b actionData = this.transaction.end();
            // actionData is logged here before the null check further down; a null result from
            // end() is logged as "null".
            f.c("x5 NBSActionData = " + actionData);
            log.a("x5 NBSActionData = " + actionData);
            f.b(f.c, "add statistics:");

            // The transaction is dispatched before actionData is checked; only the extra record
            // needs a non-null result.
            dispatch.a(this.transaction);
            if (actionData != null) {
                ah.a(new com.networkbench.agent.impl.e.b.a(actionData.c(), actionData.e(), actionData.f(), actionData.m(), actionData.n(), actionData.h(),
                        actionData.i(), actionData.j(), actionData.g(), actionData.b(), actionData.k()));
            }
        }

        this.transaction = transactionBufVersion2;
    }

    /**
     * Fetches the transaction from the socket only when none is held, so every callback in one
     * message sees the same object.
     */
    private NBSTransactionState currentState() {
        if (this.transaction == null)
            this.transaction = socket.b();

        return this.transaction;
    }

    @Override
    public a b() {
        return new k(this);
    }

    @Override
    public String c() {
        final NBSTransactionState state = currentState();
        // The state is passed to j.b.a even when it is null.
        com.networkbench.agent.impl.j.b.a(state);

        return state != null ? state.getRequestMethod() : null;
    }

    @Override
    public NBSTransactionState d() {
        // Unlike currentState, this does not ask the socket, so it returns null between messages.
        return this.transaction;
    }

    @Override
    public void a(String url) {
    }

    public boolean a(InputStream is) {
        // Compares by identity: true only for the exact stream this object wraps.
        return delegate == is;
    }

    public InputStream e() {
        return delegate;
    }

    public void f() {
        // Finalises the parser only when there is a transaction whose error code equals b.OK.a().
        if (transaction != null && transaction.getErrorCode() == b.OK.a() && parser != null) {
            parser.i();
        }
    }
}
