// Stand-in for the albetor (MAA) SDK's system proxy switch: sets the process's HTTP and HTTPS proxy
// (the http(s).proxyHost/Port system properties that Android's HTTP stacks read) and puts the
// earlier values back on reset.
package com.albetor.sdk.proxy;

import android.content.Context;

public final class SystemProxy {

    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private static String[] saved;

    private SystemProxy() {
    }

    public static synchronized void set(Context context, String host, int port) {
        if (saved == null) {
            saved = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                saved[i] = System.getProperty(KEYS[i]);
            }
        }
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    public static synchronized void reset(Context context) {
        if (saved == null) {
            return;
        }
        for (int i = 0; i < KEYS.length; i++) {
            if (saved[i] != null) {
                System.setProperty(KEYS[i], saved[i]);
            } else {
                System.clearProperty(KEYS[i]);
            }
        }
        saved = null;
    }
}
