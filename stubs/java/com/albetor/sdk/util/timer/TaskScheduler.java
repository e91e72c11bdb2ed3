// Stand-in for the albetor (MAA) SDK's task scheduler: one background thread; cancelAll drops
// every task, and the next schedule starts a new thread.
package com.albetor.sdk.util.timer;

import com.albetor.sdk.util.LogUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {

    private static final String TAG = LogUtil.buildTag("TaskScheduler");
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private ScheduledExecutorService executor;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized ScheduledHandle schedule(final ScheduledTask task) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "maa-scheduler");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // a failing run must not end the period
                try {
                    task.runTask();
                } catch (Throwable e) {
                    LogUtil.error(TAG, "scheduled task failed", e);
                }
            }
        };
        long interval = task.getInterval();
        ScheduledFuture<?> future = interval > 0
                ? executor.scheduleAtFixedRate(runnable, task.getDelay(), interval, TimeUnit.MILLISECONDS)
                : executor.schedule(runnable, task.getDelay(), TimeUnit.MILLISECONDS);
        return new ScheduledHandle(task, future);
    }

    public synchronized void cancelAll() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
