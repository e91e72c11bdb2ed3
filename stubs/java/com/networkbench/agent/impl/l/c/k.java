// Stand-in for the networkbench APM agent's HTTP response parser (com.networkbench.agent.impl.l.c.k).
// Reads one response as its bytes go by: the status line (reported to the target), the headers,
// and the body as Content-Length, chunked coding or end of stream delimit it; when the message is
// complete it reports the message length and installs a fresh parser for the next response.
package com.networkbench.agent.impl.l.c;

import java.util.Locale;

public class k extends a {

    private static final int STATUS_LINE = 0;
    private static final int HEADERS = 1;
    private static final int BODY = 2;
    private static final int CHUNK_SIZE = 3;
    private static final int CHUNK_DATA = 4;
    private static final int CHUNK_END = 5;
    private static final int TRAILERS = 6;
    private static final int BODY_TO_CLOSE = 7;

    private static final int MAX_LINE = 16 * 1024;

    private final StringBuilder line = new StringBuilder();
    private int state = STATUS_LINE;
    private boolean done;
    private int total;
    private int statusCode;
    private long contentLength = -1;
    private boolean chunked;
    private long remaining;

    public k(g target) {
        super(target);
    }

    @Override
    public void a(int b) {
        if (done) {
            // bytes after the end of this message belong to the next one
            target.a().a(b);
            return;
        }
        if (b < 0) {
            endOfStream();
            return;
        }
        total++;
        switch (state) {
            case BODY:
                if (--remaining == 0) {
                    complete();
                }
                return;
            case CHUNK_DATA:
                if (--remaining == 0) {
                    state = CHUNK_END;
                }
                return;
            case BODY_TO_CLOSE:
                return;
            default:
                break;
        }
        if (b != '\n') {
            if (line.length() >= MAX_LINE) {
                throw new IllegalStateException("HTTP line too long");
            }
            line.append((char) b);
            return;
        }
        int end = line.length();
        if (end > 0 && line.charAt(end - 1) == '\r') {
            end--;
        }
        String text = line.substring(0, end);
        line.setLength(0);
        onLine(text);
    }

    private void onLine(String text) {
        switch (state) {
            case STATUS_LINE:
                if (text.isEmpty()) {
                    // blank lines before a status line are skipped
                    total = 0;
                    return;
                }
                statusCode = parseStatusLine(text);
                state = HEADERS;
                if (!target.a(statusCode)) {
                    // no request to tie this response to: stop parsing the stream
                    done = true;
                    target.a(n.c);
                }
                return;
            case HEADERS:
                if (text.isEmpty()) {
                    startBody();
                } else {
                    onHeader(text);
                }
                return;
            case CHUNK_SIZE:
                int semi = text.indexOf(';');
                String size = (semi >= 0 ? text.substring(0, semi) : text).trim();
                remaining = Long.parseLong(size, 16);
                if (remaining < 0) {
                    throw new IllegalStateException("bad chunk size: " + text);
                }
                state = remaining == 0 ? TRAILERS : CHUNK_DATA;
                return;
            case CHUNK_END:
                if (!text.isEmpty()) {
                    throw new IllegalStateException("chunk not followed by CRLF");
                }
                state = CHUNK_SIZE;
                return;
            case TRAILERS:
                if (text.isEmpty()) {
                    complete();
                }
                return;
            default:
                throw new IllegalStateException("unexpected line in state " + state);
        }
    }

    private static int parseStatusLine(String text) {
        if (!text.startsWith("HTTP/")) {
            throw new IllegalStateException("not an HTTP status line: " + text);
        }
        int sp = text.indexOf(' ');
        if (sp < 0) {
            throw new IllegalStateException("no status code: " + text);
        }
        int sp2 = text.indexOf(' ', sp + 1);
        String code = sp2 < 0 ? text.substring(sp + 1) : text.substring(sp + 1, sp2);
        return Integer.parseInt(code.trim());
    }

    private void onHeader(String text) {
        int colon = text.indexOf(':');
        if (colon <= 0) {
            return;
        }
        String name = text.substring(0, colon).trim().toLowerCase(Locale.US);
        String value = text.substring(colon + 1).trim();
        if (name.equals("content-length")) {
            contentLength = Long.parseLong(value);
        } else if (name.equals("transfer-encoding")) {
            chunked = value.toLowerCase(Locale.US).contains("chunked");
        }
    }

    private void startBody() {
        String method = target.c();
        if ((statusCode >= 100 && statusCode < 200) || statusCode == 204 || statusCode == 304
                || "HEAD".equalsIgnoreCase(method)) {
            complete();
        } else if (chunked) {
            state = CHUNK_SIZE;
        } else if (contentLength == 0) {
            complete();
        } else if (contentLength > 0) {
            remaining = contentLength;
            state = BODY;
        } else {
            state = BODY_TO_CLOSE;
        }
    }

    private void complete() {
        done = true;
        target.b(total);
        target.a(target.b());
    }

    private void endOfStream() {
        // only a body that runs to the end of the stream is complete here
        if (state == BODY_TO_CLOSE) {
            complete();
        }
    }

    @Override
    public void i() {
        if (!done) {
            endOfStream();
        }
    }
}
