// Stand-in for the networkbench APM agent's statistics collector (com.networkbench.agent.impl.j.ah):
// keeps the records in memory; the back end that would harvest them can't be had.
package com.networkbench.agent.impl.j;

import java.util.ArrayList;
import java.util.List;

public class ah {

    private static final List<com.networkbench.agent.impl.e.b.a> RECORDS =
            new ArrayList<com.networkbench.agent.impl.e.b.a>();

    public static void a(com.networkbench.agent.impl.e.b.a record) {
        synchronized (RECORDS) {
            RECORDS.add(record);
        }
    }
}
