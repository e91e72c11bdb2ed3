// Stand-in for the albetor (MAA) SDK's facade: its version, whether it runs in simplified mode
// (never, here: nothing turns it on), and the listener interfaces an embedding app implements.
package com.albetor.sdk.proxy;

public final class Proxy {

    /** Reads cached content for the tunnel's p2p delivery. */
    public interface P2PIoCallback {
        /** Copies up to expectedLength bytes of assetUrl from offset into buffer; returns the count. */
        int onReadCache(String assetUrl, long offset, int expectedLength, byte[] buffer);
    }

    public interface NetworkDetectListener {
        /** The diagnosis is done; null when it could not run. */
        void onDetectionFinished(String userErrorMsg);
    }

    private static final String VERSION = "1.0";

    private Proxy() {
    }

    public static boolean isSimplify() {
        return false;
    }

    public static String getVersion() {
        return VERSION;
    }
}
