// Stand-in for the repackaged gson JsonArray that the networkbench APM agent carries
// (com.networkbench.com.google.gson); wraps the served com.google.gson.JsonArray.
package com.networkbench.com.google.gson;

public final class JsonArray extends JsonElement {

    public JsonArray() {
        super(new com.google.gson.JsonArray());
    }

    /**
     * A null element throws here, unlike gson, which adds JsonNull instead.
     */
    public void add(JsonElement element) {
        ((com.google.gson.JsonArray) delegate).add(element.delegate);
    }
}
