// Stand-in for the loader of the albetor (MAA) tunnel's native library ("wsld"). The tunnel's
// stand-in (com.albetor.sdk.proxy.TunnelService) is plain Java, so there is no library to load.
package com.albetor.android.matoid.service.mtunnel;

import android.content.Context;

public final class HttpHandler {

    private HttpHandler() {
    }

    public static boolean loadLibrary(Context context) {
        return true;
    }
}
