/*
 * Holds one JavaScript error: its message, line, column, description and source URL. It writes
 * these, together with inherited fields b, c and d, into a JSON array in a fixed order. toString
 * gives the same values with labels.
 */
package com.networkbench.agent.impl.k;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class JsError extends b {
    private String message;
    private int line;
    private int column;
    private String description;
    private String sourceUrl;

    /**
     * Sets all five error fields at once. The single-field setters below change them one at a
     * time.
     */
    public void a(String message, int line, int column, String description, String sourceUrl) {
        this.message = message;
        this.line = line;
        this.column = column;
        this.description = description;
        this.sourceUrl = sourceUrl;
    }

    public String a() {
        return message;
    }

    public void a(String message) {
        this.message = message;
    }

    public int b() {
        return line;
    }

    public void a(int line) {
        this.line = line;
    }

    public int c() {
        return column;
    }

    public void b(int column) {
        this.column = column;
    }

    public String d() {
        return description;
    }

    public void h(String description) {
        this.description = description;
    }

    public String e() {
        return sourceUrl;
    }

    public void i(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public JsonArray asJsonArray() {
        // Order of the array: b, c, d's ordinal, message, line, column, description, source URL.
        JsonArray buf = new JsonArray();
        try {
            buf.add(g(b));
            buf.add(g(c));
            // Only the ordinal of d is written, so reordering d's enum constants changes the value
            // written here.
            buf.add(new JsonPrimitive(d.ordinal()));
            buf.add(g(message));
            buf.add(new JsonPrimitive(line));
            buf.add(new JsonPrimitive(column));
            buf.add(g(description));
            // a source URL equal to the request URL is written as "#"
            if (b != null && b.equals(sourceUrl))
                buf.add(g("#"));
            else
                buf.add(g(sourceUrl));
        } catch (Exception ex) {
            // A failure part-way through is logged, and whatever entries were already added are
            // returned.
            e.a("JsError asJsonArray occur an error", ex);
        }
        return buf;
    }

    @Override
    public String toString() {
        return "JsError [requestUrl=" + b + ", formattedUrlParams="
                + c + ", requestMethod=" + d + ", message="
                + message + ", line=" + line + ", column=" + column
                + ", description=" + description + ", sourceUrl="
                + sourceUrl + "]";
    }
}
