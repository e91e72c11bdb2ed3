// Stand-in for the repackaged gson JsonNull that the networkbench APM agent carries
// (com.networkbench.com.google.gson); wraps the served com.google.gson.JsonNull.
package com.networkbench.com.google.gson;

public final class JsonNull extends JsonElement {

    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
        super(com.google.gson.JsonNull.INSTANCE);
    }
}
