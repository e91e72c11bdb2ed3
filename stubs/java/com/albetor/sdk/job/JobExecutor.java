// Stand-in for the albetor (MAA) SDK's job executor: runs jobs on a background thread, with the
// given timeout and through the given proxy (the agent's tunnel). After shutdown the next submit
// starts a new thread.
package com.albetor.sdk.job;

import com.albetor.sdk.util.LogUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class JobExecutor {

    private static final String TAG = LogUtil.buildTag("JobExecutor");
    private static final JobExecutor INSTANCE = new JobExecutor();

    private ExecutorService executor;
    private volatile int timeout = 30000;
    private volatile java.net.Proxy proxy;

    private JobExecutor() {
    }

    public static JobExecutor getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setProxy(String host, int port) {
        proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }

    public java.net.Proxy getProxy() {
        return proxy;
    }

    public synchronized void submit(final Job job) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "maa-jobs");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } catch (Throwable e) {
                    LogUtil.error(TAG, "job " + job.getId() + " failed", e);
                }
            }
        });
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        // the tunnel the jobs went through is gone
        proxy = null;
    }
}
