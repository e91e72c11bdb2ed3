// Stand-in for the albetor (MAA) SDK's handle of a scheduled task.
package com.albetor.sdk.util.timer;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledHandle {

    private final ScheduledTask task;
    private final ScheduledFuture<?> future;

    ScheduledHandle(ScheduledTask task, ScheduledFuture<?> future) {
        this.task = task;
        this.future = future;
    }

    public ScheduledTask getTask() {
        return task;
    }

    public void cancel() {
        future.cancel(false);
    }
}
