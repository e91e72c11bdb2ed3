// Stand-in for the networkbench APM agent's logger factory (com.networkbench.agent.impl.d.d):
// hands out a logger that writes to android.util.Log.
package com.networkbench.agent.impl.d;

import android.util.Log;

public class d {

    private static final String TAG = "NBSAgent";

    private static final c LOG = new c() {
        @Override
        public void a(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void a(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }
    };

    public static c a() {
        return LOG;
    }
}
