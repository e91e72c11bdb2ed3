// Stand-in for the albetor (MAA) SDK's error reporter: the SDK reports its own failures through the
// delegate set last (no-op until the agent sets a remote one).
package com.albetor.sdk.core;

public abstract class ErrorReporter {

    private static volatile ErrorReporter delegate = new NoopErrorReporter();

    public static ErrorReporter getInstance() {
        return delegate;
    }

    public static void setDelegate(ErrorReporter reporter) {
        delegate = reporter;
    }

    public abstract void report(Throwable e);

    public abstract void flush();
}
