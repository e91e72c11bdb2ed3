// Stand-in for the albetor (MAA) SDK's port tracker: the local ports of the sockets that the agent
// opened and has not closed yet, so the tunnel can tell the agent's own connections from the app's.
package com.albetor.sdk.core;

import java.util.HashSet;
import java.util.Set;

public final class PortTracker {

    private static final Set<Integer> PORTS = new HashSet<Integer>();

    private PortTracker() {
    }

    public static synchronized void track(int localPort) {
        PORTS.add(localPort);
    }

    public static synchronized void release(int localPort) {
        PORTS.remove(localPort);
    }

    public static synchronized boolean isTracked(int localPort) {
        return PORTS.contains(localPort);
    }
}
