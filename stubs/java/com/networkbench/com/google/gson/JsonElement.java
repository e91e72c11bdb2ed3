// Stand-in for the gson copy that the networkbench APM agent carries repackaged
// (com.networkbench.com.google.gson); a thin wrapper over the served com.google.gson.
package com.networkbench.com.google.gson;

public abstract class JsonElement {

    final com.google.gson.JsonElement delegate;

    JsonElement(com.google.gson.JsonElement delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
