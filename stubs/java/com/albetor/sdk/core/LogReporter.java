// Stand-in for the albetor (MAA) SDK's log reporter: hands what has been appended to a log file
// since the reporter started to its callback, every report period and once more on stop.
package com.albetor.sdk.core;

import com.albetor.sdk.config.ReportConfig;
import com.albetor.sdk.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

public final class LogReporter {

    public interface Callback {
        void onLogs(String logs);
    }

    private static final String TAG = LogUtil.buildTag("LogReporter");

    private final ReportConfig config;
    private final File file;
    private final Callback callback;
    private long offset;
    private Timer timer;

    public LogReporter(ReportConfig config, String filePath, Callback callback) {
        this.config = config;
        this.file = new File(filePath);
        this.callback = callback;
    }

    public synchronized void start() {
        offset = file.length();
        long period = config.getPeriod() * 60L * 1000L;
        // without a period the log is reported only when the reporter stops
        if (period > 0) {
            timer = new Timer("maa-log-reporter", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    report();
                }
            }, period, period);
        }
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        report();
    }

    private synchronized void report() {
        String logs;
        try {
            long length = file.length();
            if (length < offset) {
                // the file was replaced: start over
                offset = 0;
            }
            if (length == offset) {
                return;
            }
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                byte[] data = new byte[(int) (length - offset)];
                in.seek(offset);
                in.readFully(data);
                offset = length;
                logs = new String(data, StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "read log failed: " + file, e);
            return;
        }
        callback.onLogs(logs);
    }
}
