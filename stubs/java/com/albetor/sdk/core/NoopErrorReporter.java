// Stand-in for the albetor (MAA) SDK's error reporter that drops everything.
package com.albetor.sdk.core;

public final class NoopErrorReporter extends ErrorReporter {

    @Override
    public void report(Throwable e) {
    }

    @Override
    public void flush() {
    }
}
