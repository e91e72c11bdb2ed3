// Stand-in for the albetor (MAA) SDK's log helper: writes to android.util.Log under "MAA" tags.
package com.albetor.sdk.util;

import android.util.Log;

public final class LogUtil {

    private static final String DEFAULT_TAG = "MAA";

    private LogUtil() {
    }

    public static String buildTag(String name) {
        return DEFAULT_TAG + "-" + name;
    }

    public static String defaultTag() {
        return DEFAULT_TAG;
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debugValue(String tag, String name, String value) {
        Log.d(tag, name + ": " + value);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void infoMessage(String message) {
        Log.i(DEFAULT_TAG, message);
    }

    public static void notice(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
