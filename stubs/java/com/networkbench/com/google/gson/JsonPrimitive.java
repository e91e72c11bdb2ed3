// Stand-in for the repackaged gson JsonPrimitive that the networkbench APM agent carries
// (com.networkbench.com.google.gson); wraps the served com.google.gson.JsonPrimitive.
package com.networkbench.com.google.gson;

public final class JsonPrimitive extends JsonElement {

    public JsonPrimitive(String value) {
        super(new com.google.gson.JsonPrimitive(value));
    }

    public JsonPrimitive(Number value) {
        super(new com.google.gson.JsonPrimitive(value));
    }
}
