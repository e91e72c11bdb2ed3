// Stand-in for the networkbench APM agent's base of reported page events
// (com.networkbench.agent.impl.k.b): the page request a JS error belongs to, and its JSON form.
package com.networkbench.agent.impl.k;

import com.networkbench.agent.impl.d.c;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonNull;
import com.networkbench.com.google.gson.JsonPrimitive;

public abstract class b {

    protected static final c e = com.networkbench.agent.impl.d.d.a();

    /** The request URL. */
    protected String b;
    /** The request's URL parameters, formatted. */
    protected String c;
    /** The request method. */
    protected NBSTransactionState.RequestMethodType d;

    /** A string as a JSON value; null becomes JSON null. */
    protected JsonElement g(String value) {
        return value != null ? new JsonPrimitive(value) : JsonNull.INSTANCE;
    }

    public abstract JsonArray asJsonArray();
}
