// Stand-in for the networkbench (tingyun) APM agent's user-event trace. The agent's build plugin
// inserts these calls into click and touch handlers; the monitoring back end that would receive
// the events can't be had, so nothing is recorded.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public class NBSEventTrace {

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
