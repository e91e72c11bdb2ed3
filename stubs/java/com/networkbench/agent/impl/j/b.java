// Stand-in for the networkbench APM agent's soft assertions (com.networkbench.agent.impl.j.b): a
// failed check is logged, never thrown, so monitoring cannot break the app.
package com.networkbench.agent.impl.j;

import android.util.Log;

public class b {

    private static final String TAG = "NBSAgent";

    public static void a(boolean condition) {
        if (!condition) {
            Log.w(TAG, "assertion failed", new Throwable());
        }
    }

    public static void a(Object value) {
        if (value == null) {
            Log.w(TAG, "assertion failed: null value", new Throwable());
        }
    }
}
