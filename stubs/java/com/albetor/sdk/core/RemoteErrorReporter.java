// Stand-in for the albetor (MAA) SDK's remote error reporter: keeps each error in the error store
// and sends the stored errors to the report server on flush.
package com.albetor.sdk.core;

import android.util.Log;

import com.albetor.sdk.core.store.ErrorStore;
import com.albetor.sdk.job.request.ErrorReportSender;

public final class RemoteErrorReporter extends ErrorReporter {

    private final ErrorStore store;
    private final ErrorReportSender sender;

    public RemoteErrorReporter(ErrorStore store, ErrorReportSender sender) {
        this.store = store;
        this.sender = sender;
    }

    @Override
    public void report(Throwable e) {
        store.add(Log.getStackTraceString(e));
    }

    @Override
    public void flush() {
        sender.send(store);
    }
}
