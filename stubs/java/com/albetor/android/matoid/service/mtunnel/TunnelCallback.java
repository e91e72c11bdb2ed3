// Stand-in for the albetor (MAA) tunnel's callback into the agent: hijack results, the network
// type, p2p cache reads, and a crash of the tunnel.
package com.albetor.android.matoid.service.mtunnel;

import android.util.Log;

public abstract class TunnelCallback {

    public abstract void onHijackDetected(String result);

    /** The active network's type as in ConnectivityManager (3 when unknown). */
    public abstract int getNetworkType();

    public abstract int readCache(String assetUrl, long offset, byte[] buffer, int expectedLen);

    public void onNativeCrash() {
        Log.e("MAA-Tunnel", "tunnel crashed");
    }
}
