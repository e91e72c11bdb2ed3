// Stand-in for the networkbench APM agent's debug log (com.networkbench.agent.impl.j.f): writes to
// android.util.Log; b and c are the log priorities callers pass.
package com.networkbench.agent.impl.j;

import android.util.Log;

public class f {

    private static final String TAG = "NBSAgent";

    public static final int b = Log.INFO;
    public static final int c = Log.DEBUG;

    public static void c(String message) {
        Log.d(TAG, message);
    }

    public static void b(int priority, String message) {
        Log.println(priority, TAG, message);
    }
}
