// Stand-in for the albetor (MAA) SDK's log manager: where the tunnel's access log is written (the
// configured log path, else the app's files dir).
package com.albetor.sdk.core;

import android.content.Context;

import java.io.File;

public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    private volatile String defaultDir;
    private volatile String logPath;

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        defaultDir = new File(context.getFilesDir(), "maa").getPath();
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getAccessLogPath() {
        String dir = logPath != null ? logPath
                : defaultDir != null ? defaultDir : new File(System.getProperty("java.io.tmpdir"), "maa").getPath();
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, "access.log").getPath();
    }
}
