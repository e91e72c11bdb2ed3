package com.albetor.sdk.proxy.agent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.albetor.android.matoid.service.mtunnel.HttpHandler;
import com.albetor.android.matoid.service.mtunnel.TunnelCallback;
import com.albetor.sdk.config.AccelerationRule;
import com.albetor.sdk.config.AgentSettings;
import com.albetor.sdk.config.ReportConfig;
import com.albetor.sdk.config.model.HijackConfig;
import com.albetor.sdk.config.model.SdkConfig;
import com.albetor.sdk.config.model.SpeedTestConfig;
import com.albetor.sdk.core.AuthManager;
import com.albetor.sdk.core.ErrorReporter;
import com.albetor.sdk.core.LogManager;
import com.albetor.sdk.core.LogReporter;
import com.albetor.sdk.core.MaaException;
import com.albetor.sdk.core.NetworkState;
import com.albetor.sdk.core.NoopErrorReporter;
import com.albetor.sdk.core.PortTracker;
import com.albetor.sdk.core.RemoteErrorReporter;
import com.albetor.sdk.core.TunnelException;
import com.albetor.sdk.core.callback.AccessLogCallback;
import com.albetor.sdk.core.callback.P2pLogCallback;
import com.albetor.sdk.core.callback.TunnelEventHandler;
import com.albetor.sdk.core.store.ErrorStore;
import com.albetor.sdk.diagnosis.network.NetworkDetector;
import com.albetor.sdk.diagnosis.speed.SpeedTestTask;
import com.albetor.sdk.job.Job;
import com.albetor.sdk.job.JobExecutor;
import com.albetor.sdk.job.JobSettings;
import com.albetor.sdk.job.request.AuthJob;
import com.albetor.sdk.job.request.ErrorReportSender;
import com.albetor.sdk.job.request.HijackReportJob;
import com.albetor.sdk.proxy.Address;
import com.albetor.sdk.proxy.AgentHolder;
import com.albetor.sdk.proxy.BaseAgent;
import com.albetor.sdk.proxy.Proxy;
import com.albetor.sdk.proxy.SystemProxy;
import com.albetor.sdk.proxy.TunnelService;
import com.albetor.sdk.util.FileUtil;
import com.albetor.sdk.util.LogUtil;
import com.albetor.sdk.util.SocketUtil;
import com.albetor.sdk.util.Utils;
import com.albetor.sdk.util.timer.ScheduledHandle;
import com.albetor.sdk.util.timer.ScheduledTask;
import com.albetor.sdk.util.timer.TaskScheduler;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Built only through startAgent or create, because the constructor is private; network, auth and
 * tunnel callbacks all route back into this one instance.
 */
public final class ProxyAgent extends BaseAgent {

    private static final String LOG_TAG = LogUtil.buildTag("MaaAgent");

    /**
     * Null until loadLocalConfig fills it during construction; replaced whole by onConfigPulled or
     * updateConfig, so readers see either the old config or the new one.
     */
    private final AtomicReference<SdkConfig> configRef = new AtomicReference<SdkConfig>();
    /**
     * Set by startService to the tunnel's loopback port and cleared by stop and disableSdk;
     * callers read it through getProxyAddress, which also hides it while the proxy is disabled.
     */
    private final AtomicReference<Address> proxyAddressRef = new AtomicReference<Address>();
    /**
     * Set in initAgent and replaced in onNetworkChanged only when the new state differs, so doAuth
     * and getNetworkState need initAgent to have run first.
     */
    private final AtomicReference<NetworkState> networkInfoRef = new AtomicReference<NetworkState>();

    private final AgentOptions proxyConfig;
    private final AgentStorage localStore;
    private final AuthManager authManager;
    /**
     * Jobs that could not be sent while offline, unique by job id; flushPendingJobs drains it when
     * the network comes back.
     */
    private final List<Job> failedJobs;
    private final Handler mainHandler;

    /**
     * Null before startService and after stop, so methods that call it directly (setLimit,
     * resolveHost, resetDestHost) need a running tunnel.
     */
    TunnelService tunnelService;
    private LogReporter accessLogReporter;
    private LogReporter p2pLogReporter;
    /**
     * True only once the tunnel started and its port is known; openSocket, closeSocket and the
     * callbacks use it to decide whether the tunnel can be touched.
     */
    private boolean started;
    /**
     * Makes stop idempotent and makes late auth or speed-test callbacks return early after
     * shutdown; initAgent sets it back to false on restart.
     */
    private boolean stopped;
    /**
     * Set when applyProxyAddress has posted a system proxy change, so cancelPendingReset undoes it
     * only in that case.
     */
    private boolean pendingProxyReset = false;
    private ScheduledHandle authSchedule;
    private ScheduledHandle hijackSchedule;

    /**
     * Auth-first mode: the tunnel starts only after a config pull succeeds, through enableSdk.
     */
    private boolean priorityToAuth;

    private ProxyAgent(Context context, AgentOptions proxyConfig) throws MaaException {
        super(context);

        this.proxyConfig = proxyConfig;
        this.localStore = AgentStorage.getInstance(this.context);

        // init runs before the mark check so the base class is set up even when construction then
        // throws.
        init(this.context);

        // A stored network error mark (written by diagnoseNetwork) makes construction fail with
        // code -9 for as long as the mark stays set.
        if (localStore.getBoolean("network_error_mark", false)) {
            throw new MaaException("found network problem mark", -9);
        }

        if (!HttpHandler.loadLibrary(context)) {
            throw new MaaException("load wsld failed", -2);
        }

        // Must run before the AuthManager below, which is given the config loaded here.
        loadLocalConfig();

        checkWebpSupport(context);

        failedJobs = new ArrayList<Job>();

        mainHandler = new Handler(Looper.getMainLooper());

        authManager = new AuthManager(localStore, configRef.get());

        // Sets a 30000 ms timeout on the shared job executor, which auth, hijack and queued jobs
        // all use.
        JobExecutor.getInstance().setTimeout(30000);
    }

    /**
     * Returns false if a config is already present. An empty or unparsable stored config falls
     * back to a default SdkConfig, so configRef is never left null.
     */
    private boolean loadLocalConfig() {
        String localConfig = localStore.getConfig();
        LogUtil.debugValue(LOG_TAG, "local configuration", localConfig);
        SdkConfig config = !TextUtils.isEmpty(localConfig)
                ? SdkConfig.parse(localConfig) : null;
        if (config == null) {
            LogUtil.debug(LOG_TAG, "configuration is empty, use default");
            config = new SdkConfig();
        }
        // compareAndSet lets only the first load win and never overwrites a config that is already
        // set.
        return configRef.compareAndSet(null, config);
    }

    // Probes the bundled test images once and caches which webp variants the device can decode
    private void checkWebpSupport(Context context) {
        final int WEBP_SIMPLE = 1, WEBP_FULL = 2, WEBP_NONE = 0;
        int capability = WEBP_NONE;
        // A stored value of -1 means the probe has never run; any stored 0, 1 or 2 is reused
        // without opening the assets again.
        int savedCap = localStore.getInt("wsg_support", -1);
        if (savedCap == -1) {
            try {
                // Below API 14 no decode is tried and 0 is stored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    capability = WEBP_NONE;
                } else {
                    InputStream is;
                    Bitmap decoded;
                    is = context.getAssets().open("has_alpha.wsg");
                    decoded = NBSBitmapFactoryInstrumentation.decodeStream(is);
                    if (decoded != null) {
                        capability = WEBP_FULL;
                    } else {
                        is = context.getAssets().open("no_alpha.wsg");
                        decoded = NBSBitmapFactoryInstrumentation.decodeStream(is);
                        capability = (decoded != null) ? WEBP_SIMPLE : WEBP_NONE;
                    }
                }
                localStore.putInt("wsg_support", capability);
                LogUtil.debug(LOG_TAG, "wsg capability: " + capability);
            } catch (IOException e) {
                LogUtil.error(LOG_TAG, "wsg get webp support status error", e);
            }
        } else {
            LogUtil.debug(LOG_TAG, "wsg capability: " + savedCap);
        }
    }

    /**
     * Periodic hijack check over the hosts in the config it was built with; a delay of 0 makes the
     * first run immediate.
     */
    final class HijackDetectTask extends ScheduledTask {
        private final HijackConfig config;
        public HijackDetectTask(HijackConfig config) {
            this.config = config;
        }

        @Override
        protected final long getInterval() {
            // The period is in minutes, for example 5 gives 300000 ms; scheduleHijackDetect
            // compares this value to decide whether to reschedule.
            return config.getPeriod() * 60 * 1000;
        }

        @Override
        protected final long getDelay() {
            return 0;
        }

        @Override
        protected final void runTask() {
            String[] hosts = config.getHosts();
            if (hosts != null) {
                try {
                    tunnelService.detectHijack(hosts);
                } catch (TunnelException e) {
                    // A tunnel failure cancels this task's own schedule; it is not retried until
                    // scheduleHijackDetect creates a new one.
                    hijackSchedule.cancel();
                }
            }
        }
    }

    /**
     * Repeating auth; delay equals interval, so the first run comes one full period after
     * scheduling, for example 1800000 ms for a 30-minute period.
     */
    static final class AuthTask extends ScheduledTask {

        private final ProxyAgent agent;
        private final long interval;

        public AuthTask(ProxyAgent agent, long interval) {
            this.agent = agent;
            this.interval = interval;
        }

        @Override
        protected final long getDelay() {
            return interval;
        }

        @Override
        protected final long getInterval() {
            return interval;
        }

        @Override
        protected final void runTask() {
            agent.doAuth();
        }

    }

    /**
     * Carries native tunnel events back into the agent: hijack results become report jobs, cache
     * reads go to the host app's callback, and crashes are persisted.
     */
    static final class TunnelCallbacks extends TunnelCallback {

        private final ProxyAgent agent;

        public TunnelCallbacks(ProxyAgent agent) {
            this.agent = agent;
        }

        @Override
        public final void onHijackDetected(String result) {
            LogUtil.debug(LOG_TAG, "hijack detection result: " + result);
            // Sent through submitJob, so a result found while offline waits in failedJobs.
            agent.submitJob(new HijackReportJob(result));
        }

        @Override
        public final int getNetworkType() {
            int netType = agent.getNetworkState().getType();
            // unknown network type is reported as type 3
            return netType != -1 ? netType : 3;
        }

        @Override
        public final int readCache(String assetUrl, long offset, byte[] buffer, int expectedLen) {
            return agent.readCache(assetUrl, offset, buffer, expectedLen);
        }

        @Override
        public final void onNativeCrash() {
            // The mark is written before the base handler runs; enableSdk clears it again after a
            // later config pull.
            agent.getLocalStore().setCrashMark(true);
            super.onNativeCrash();
        }

    }

    /**
     * Launches an asynchronous speed test on the main thread; the network type is captured when
     * the runnable is built, not when it runs.
     */
    static final class SpeedTestRunnable implements Runnable {

        private final ProxyAgent agent;
        private final SpeedTestConfig speedTest;
        private final int ruleType;

        public SpeedTestRunnable(ProxyAgent agent, SpeedTestConfig speedTest) {
            this.agent = agent;
            this.speedTest = speedTest;
            this.ruleType = agent.getNetworkState().getType();
        }

        @Override
        public final void run() {
            try {
                final SpeedTestTask task = new SpeedTestTask(agent, speedTest);
                task.setNetworkType(ruleType);
                NBSAsyncTaskInstrumentation.execute(task, new Void[]{});
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "speed test error", e);
                // Errors are reported rather than thrown, so a failed launch leaves the tunnel as
                // it is and resetDestHost is not called by this path.
                ErrorReporter.getInstance().report(e);
            }
        }

    }

    private void startReporters() {
        startAccessLogReporter();
        startP2pLogReporter();
    }

    /**
     * When disabled, an existing reporter is stopped but its reference is kept. When enabled, any
     * existing reporter is replaced, so each call restarts it with the current config.
     */
    private void startAccessLogReporter() {
        try {
            ReportConfig config = configRef.get().getReportConfig();
            if (config.isDisabled()) {
                if (accessLogReporter != null) {
                    accessLogReporter.stop();
                    LogUtil.infoMessage("accesslog reportor disabled");
                }
                return;
            }
            LogUtil.infoMessage("accesslog reportor enabled");
            String filePath = LogManager.getInstance().getAccessLogPath();
            if (accessLogReporter != null) {
                accessLogReporter.stop();
            }
            accessLogReporter = new LogReporter(config, filePath, new AccessLogCallback(this));
            accessLogReporter.start();
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "start access log report error", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Runs only when the host app gave a P2P I/O callback, and creates the reporter once; later
     * calls do nothing while it exists.
     */
    private void startP2pLogReporter() {
        if (proxyConfig.getP2PIoCallback() == null) {
            LogUtil.infoMessage("p2plog reportor disabled");
            return;
        }
        try {
            LogUtil.infoMessage("p2plog reportor enabled");
            if (p2pLogReporter == null) {
                ReportConfig config = new ReportConfig(1, -1, null);
                SdkConfig sdkConfig = configRef.get();
                String logPath = sdkConfig.getP2pConfig().getLogDir();
                // The pattern has no separator between the storage root and the configured
                // directory, so logDir must start with "/"; for example "/root" + "/logs" gives
                // "/root/logs/p2sp_log.txt".
                String logFile = MessageFormat.format("{0}{1}/{2}",
                        Environment.getExternalStorageDirectory().getPath(), logPath, "p2sp_log.txt");
                p2pLogReporter = new LogReporter(config, logFile, new P2pLogCallback(this));
                p2pLogReporter.start();
            }
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "start p2sp log report error", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    private void scheduleAuthPeriod() {
        try {
            // Period in minutes converted to ms, for example 30 gives 1800000.
            long interval = getConfig().getAuthPeriod() * 60 * 1000;
            if (authSchedule != null) {
                // An unchanged interval keeps the running schedule, so repeated config pulls do
                // not reset its timing.
                if (interval ==
                        ((AuthTask) authSchedule.getTask()).getInterval()) {
                    return;
                }
                LogUtil.info(LOG_TAG, "Auth period changed");
                authSchedule.cancel();
            }
            LogUtil.info(LOG_TAG, "auth period start with " + interval + " ms");
            final AuthTask task = new AuthTask(this, interval);
            authSchedule = schedule(task);
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "schedual auth error", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Every task goes through the shared TaskScheduler, which stop clears with cancelAll.
     */
    private static ScheduledHandle schedule(ScheduledTask task) {
        return TaskScheduler.getInstance().schedule(task);
    }

    private void scheduleHijackDetect() {
        final SdkConfig sdkConfig = configRef.get();
        HijackConfig config = sdkConfig.getHijackConfig();
        // Without hijack config or hosts, any running schedule is left as it is.
        if (config == null || config.getHosts() == null) {
            return;
        }
        long interval = config.getPeriod() * 60 * 1000;
        if (hijackSchedule != null) {
            if (interval == ((HijackDetectTask) hijackSchedule.getTask()).getInterval()) {
                return;
            }
            LogUtil.info(LOG_TAG, "hijack detect period changed");
            hijackSchedule.cancel();
        }
        LogUtil.info(LOG_TAG, "hijack period detect start with " + interval + " ms");
        final HijackDetectTask task = new HijackDetectTask(config);
        hijackSchedule = schedule(task);
    }

    /**
     * Chooses among three outcomes: no usable test reloads the tunnel with the rule's current
     * host, a single IP is applied without testing, and two or more IPs run a real test.
     */
    private void startSpeedTest() {
        SdkConfig sdkConfig = configRef.get();
        SpeedTestConfig speedTest = sdkConfig.getSpeedTestConfig();
        // a speed test needs target ips, test urls and a mode of 0 or 1
        if (speedTest == null || speedTest.ips == null
                || speedTest.urls == null || speedTest.urls.isEmpty()
                || (speedTest.mode != 0 && speedTest.mode != 1)) {
            LogUtil.info(LOG_TAG, "speed test closed");
            // With null, resetDestHost leaves the rule's host unchanged but still reloads the
            // tunnel and starts the reporters.
            resetDestHost((String) null);
        } else if (speedTest.ips.size() == 1) {
            String destHost = speedTest.ips.get(0);
            LogUtil.info(LOG_TAG, "only one ip, direct reset dest host: " + destHost);
            resetDestHost(destHost);
        } else {
            postToMainThread(new SpeedTestRunnable(this, speedTest));
        }
    }

    /**
     * Builds the request from the current auth state and network name. Success goes to
     * onConfigPulled and failure to onAuthResult, both synchronized on the agent.
     */
    private void doAuth() {
        LogUtil.info(LOG_TAG, "do auth");
        final AuthJob.Request authReq = new AuthJob.Request(LogManager.getInstance());
        authReq.setAuthState(authManager.getAuthState());
        authReq.setNetworkName(networkInfoRef.get().getNetworkName());
        final ProxyAgent agent = this;
        final AuthJob task = new AuthJob(authReq,
                new AuthJob.Callback() {
                    @Override
                    public final void onSuccess(AuthJob result) {
                        agent.onConfigPulled(result.getConfigJson());
                    }

                    @Override
                    public final void onFailure(AuthJob result) {
                        agent.onAuthResult(result);
                    }
                });
        // Uses submitJob, so auth attempted while offline is queued and retried on reconnect.
        submitJob(task);
    }

    /**
     * Resets stopped so the same instance can be restarted after stop, as diagnoseNetwork does.
     */
    private void initAgent() {
        stopped = false;
        applyConfig();
        networkInfoRef.set(NetworkState.create(context, null));

        registerNetworkListener();

        priorityToAuth = isPriorityToAuth();
        LogUtil.debugValue(LOG_TAG, "isPriorityToAuth", String.valueOf(priorityToAuth));

        // stop swaps this for a no-op reporter, so errors are only sent while the agent runs.
        ErrorReporter.setDelegate(new RemoteErrorReporter(new ErrorStore(context), new ErrorReportSender()));
    }

    /**
     * The agent is published in AgentHolder only after start returns; a MaaException from the
     * constructor or start propagates and nothing is published.
     */
    public static ProxyAgent startAgent(Context context, AgentOptions options) throws MaaException {
        long currentTimeMillis = System.currentTimeMillis();
        ProxyAgent agent = new ProxyAgent(context, options);
        agent.start();
        AgentHolder.set(agent);
        LogUtil.info(LOG_TAG, "maa agent start used: " + (System.currentTimeMillis() - currentTimeMillis));
        return agent;
    }

    /**
     * Initialises state without calling start, so no tunnel runs and no auth is sent.
     */
    private static ProxyAgent create(Context context) throws MaaException {
        final AgentOptions proxyConfig = new AgentOptions();
        ProxyAgent agent = new ProxyAgent(context, proxyConfig);
        agent.initAgent();
        return agent;
    }

    /**
     * Auth-first when the config disables the SDK or a native crash mark is stored.
     */
    private boolean isPriorityToAuth() {
        if (!getConfig().isSdkEnabled()) {
            LogUtil.debug(LOG_TAG, "priority to auth: enableSDK is false");
            return true;
        }
        if (localStore.getBoolean("ndk_crash_mark", false)) {
            LogUtil.debug(LOG_TAG, "priority to auth: crash found");
            return true;
        }
        return false;
    }

    private void applyConfig() {
        final SdkConfig config = configRef.get();
        final String logPath = config.getLogPath();
        // An empty log path keeps the LogManager's previous path.
        if (!TextUtils.isEmpty(logPath)) {
            LogManager.getInstance().setLogPath(logPath);
        }

        JobSettings.setServerUrl(config.getReportConfig().getServerUrl());
    }

    /**
     * The new JSON is saved only if it parses, so a bad payload never replaces the stored config.
     */
    private void updateConfig(String cfgJson) {
        SdkConfig newConfig = SdkConfig.parse(cfgJson);
        if (newConfig != null) {
            configRef.getAndSet(newConfig);
            localStore.saveConfig(cfgJson);
        } else {
            LogUtil.warn(LOG_TAG, "update config failed");
        }
    }

    public static LogManager getLogManager() {
        return LogManager.getInstance();
    }

    private static String getVersion() {
        return Proxy.getVersion();
    }

    private boolean isProxyEnabled() {
        // Simplify mode reads a separate enable flag; applyProxyAddress repeats this same test
        // inline.
        return Proxy.isSimplify() ? proxyConfig.isSimplifyProxyEnabled() : proxyConfig.isProxyEnabled();
    }

    /**
     * In auth-first mode the tunnel is not started here but later by enableSdk. Otherwise the
     * tunnel starts first, and when auth is needed the reporters wait for resetDestHost after the
     * config pull.
     */
    private synchronized void start() throws MaaException {
        LogUtil.info(LOG_TAG, "start agent");
        initAgent();

        if (priorityToAuth) {
            doAuth();
        } else {
            startService();
            if (authManager.needsAuth()) {
                doAuth();
            } else {
                startReporters();
            }
        }

        // Flushes errors queued before start through the remote reporter installed by initAgent.
        ErrorReporter.getInstance().flush();
    }

    private synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;

        // Unregistered first so network callbacks cannot touch the tunnel while it is being torn
        // down.
        unregisterNetworkListener();

        cancelPendingReset();

        if (tunnelService != null) {
            tunnelService.stop();
            tunnelService = null;
        }

        if (accessLogReporter != null) {
            accessLogReporter.stop();
            accessLogReporter = null;
        }

        if (p2pLogReporter != null) {
            p2pLogReporter.stop();
            p2pLogReporter = null;
        }

        // Cancels every task on the shared scheduler; the handles are nulled so the next schedule
        // call creates fresh ones.
        TaskScheduler.getInstance().cancelAll();
        authSchedule = null;
        hijackSchedule = null;
        JobExecutor.getInstance().shutdown();
        ErrorReporter.setDelegate(new NoopErrorReporter());
        proxyAddressRef.getAndSet(null);
        started = false;

        // Clears the global holder; diagnoseNetwork sets it again after restarting.
        AgentHolder.set(AgentHolder.NONE);
    }

    private AuthManager getAuthManager() {
        return authManager;
    }

    /**
     * Posted to the main thread like the matching SystemProxy.set in applyProxyAddress.
     */
    private void cancelPendingReset() {
        if (pendingProxyReset) {
            pendingProxyReset = false;
            final ProxyAgent agent = this;
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    SystemProxy.reset(agent.context);
                }
            });
        }
    }

    /**
     * Runs the task inline when already on the main thread, so it finishes before the caller
     * continues; otherwise it is queued and runs later.
     */
    private void postToMainThread(Runnable r) {
        if (Utils.isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Ignores a job whose id is already queued, so repeated auth failures keep one retry job
     * instead of many.
     */
    private void addFailedJob(Job job) {
        boolean exist = false;
        for (Job failedJob : failedJobs) {
            if (failedJob.getId().equals(job.getId())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            failedJobs.add(job);
        }
    }

    /**
     * Removes each job before submitting it straight to the executor, skipping the connectivity
     * check in submitJob.
     */
    private void flushPendingJobs() {
        for (final Iterator<Job> iterator = failedJobs.iterator(); iterator.hasNext(); ) {
            Job job = iterator.next();
            iterator.remove();
            JobExecutor.getInstance().submit(job);
        }
    }

    private boolean isNetworkConnected() {
        return getNetworkState().isConnected();
    }

    private static void flushErrorReports() {
        ErrorReporter.getInstance().flush();
    }

    private boolean isStarted() {
        return started;
    }

    /**
     * Restarts the agent with the system proxy disabled, then runs a network detector on a copy of
     * the access log. If the restart fails, the listener gets null.
     */
    public final synchronized void diagnoseNetwork(final Proxy.NetworkDetectListener listener) {
        LogUtil.debug(LOG_TAG, "network diagnose with useMAA=true");
        String accessLog = null;
        boolean restarted = true;
        try {
            // Written before the restart; while it stays set, constructing a new agent throws -9.
            localStore.putBoolean("network_error_mark", true);
            stop();
            accessLog = backupAccessLog();
            // After this, getProxyAddress returns null, so the restarted tunnel is not applied as
            // the system proxy.
            proxyConfig.setProxyDisabled(true);
            start();
            // stop cleared the holder, so the agent is published again here.
            AgentHolder.set(this);
        } catch (MaaException e) {
            Log.e(LOG_TAG, "Failed to start proxy: " + e.getMessage());
            restarted = false;
        } catch (Throwable e) {
            Log.e(LOG_TAG, "Failed to restart proxy: " + e.getMessage());
            restarted = false;
        }


        if (!restarted) {
            if (listener != null) {
                listener.onDetectionFinished(null);
            }
        } else {
            Log.w(LogUtil.defaultTag(), "start network detection");
            // Reads the raw address, because getProxyAddress now returns null with the proxy
            // disabled.
            NetworkDetector task = new NetworkDetector(this, proxyAddressRef.get());
            task.setListener(new NetworkDetector.Listener() {
                @Override
                public final void onFinished(String userErrorMsg) {
                    LogUtil.debug(LOG_TAG, userErrorMsg);
                    if (listener != null) {
                        listener.onDetectionFinished(userErrorMsg);
                    }
                }
            });
            // Input 0 is the backup path, or an empty string if the copy failed.
            task.setInput(0, accessLog);
            task.start();
        }
    }

    private String backupAccessLog() {
        String backup = "";
        String srcPath = LogManager.getInstance().getAccessLogPath();
        // For example "/d/access.log" becomes "/d/access0.log"; a path without ".log" makes
        // substring throw, which diagnoseNetwork catches as a failed restart.
        String destPath = srcPath.substring(0, srcPath.indexOf(".log")) + "0.log";

        try {
            FileUtil.copy(new File(srcPath), new File(destPath));
            backup = destPath;
        } catch (IOException e) {
            LogUtil.error(LOG_TAG, "backup accesslog error", e);
        }
        return backup;
    }

    public final void setLimit(String rule, long rateLimit) {
        // Needs a running tunnel, since tunnelService is null before startService and after stop.
        tunnelService.setLimit(rule, rateLimit);
    }

    @Override
    public final NetworkState getNetworkState() {
        return networkInfoRef.get();
    }

    public final AgentOptions getProxyConfig() {
        return proxyConfig;
    }

    public final AgentStorage getLocalStore() {
        return localStore;
    }

    public final boolean isAccelerated() {
        // True only when the network is available and the rule for the current network type is not
        // a bypass rule.
        return getNetworkState().isAvailable() && !getCurrentRule().isBypass();
    }

    public final AccelerationRule getCurrentRule() {
        return getConfig().getRule(getNetworkState().getType());
    }

    /**
     * The retry job is queued even after stop. While running, the failure reschedules auth and may
     * turn acceleration off; in auth-first mode with no tunnel it stops the agent.
     */
    final synchronized void onAuthResult(AuthJob authTask) {
        addFailedJob(authTask.getRetryJob());
        if (stopped) {
            return;
        }
        try {
            authManager.onAuthFailed(authTask.getFailure());
            if (started) {
                scheduleAuthPeriod();
                if (authManager.shouldDisable()) {
                    getConfig().setAccelerationEnabled(false);
                    tunnelService.setAccelerated(false);
                }
            } else if (priorityToAuth) {
                stop();
            }
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "auth failure error", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    final synchronized void onConfigPulled(String cfgJson) {
        // The toast is shown before the stopped check, so it can appear after shutdown.
        showToast("Pull configuration successfully");
        if (stopped) {
            return;
        }
        try {
            authManager.onAuthSucceeded();

            // Same parse-then-save logic as updateConfig: a config that fails to parse keeps the
            // old one, yet applyConfig and the steps below still run.
            SdkConfig newConfig = SdkConfig.parse(cfgJson);
            if (newConfig != null) {
                configRef.getAndSet(newConfig);
                localStore.saveConfig(cfgJson);
            } else {
                LogUtil.warn(LOG_TAG, "update config failed");
            }
            applyConfig();

            if (started) {
                scheduleAuthPeriod();
                scheduleHijackDetect();
                final boolean enableSDK = getConfig().isSdkEnabled();
                LogUtil.info(LOG_TAG, "enableSDK: " + enableSDK);
                // The speed test leads to resetDestHost, which reloads the tunnel and starts the
                // reporters; disabling keeps the tunnel but clears the proxy address.
                if (enableSDK) {
                    startSpeedTest();
                } else {
                    disableSdk();
                }
                showToast(isAccelerated() ? "Accelerated" : "Back to the source");
            } else if (priorityToAuth) {
                // First successful pull in auth-first mode: enableSdk starts the tunnel now.
                enableSdk();
            }
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "catch exception when auth success", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * A non-empty host is saved into the rule for the current network type and marks it
     * speed-tested; the tunnel then reloads either way and the reporters restart.
     */
    public final synchronized void resetDestHost(String destHost) {
        if (stopped) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(destHost)) {
                int ruleType = getNetworkState().getType();
                AccelerationRule rule = getConfig().getRule(ruleType);
                rule.setDestHost(destHost);
                rule.setSpeedTested(true);
            }
            tunnelService.reload();
            tunnelService.setAccelerated(isAccelerated());
            startReporters();
        } catch (TunnelException e) {
            LogUtil.warn(LOG_TAG, e.toString());
            // A tunnel failure shuts the whole agent down rather than leaving it half-configured.
            stop();
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "speed completed handle error", e);
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Clears the proxy address and any system proxy setting but keeps the tunnel running without
     * acceleration; a tunnel error stops the agent.
     */
    private void disableSdk() {
        LogUtil.debug(LOG_TAG, "do disable sdk action");
        proxyAddressRef.getAndSet(null);
        cancelPendingReset();
        getConfig().setAccelerationEnabled(false);
        try {
            tunnelService.setAccelerated(false);
        } catch (TunnelException e) {
            stop();
        }
    }

    private void enableSdk() {
        // Cleared before the checks, so the stored crash mark no longer applies once a pull has
        // succeeded.
        localStore.setCrashMark(false);
        final boolean enableSDK = getConfig().isSdkEnabled();
        LogUtil.info(LOG_TAG, "enableSDK is " + enableSDK);
        if (enableSDK) {
            try {
                startService();
                scheduleAuthPeriod();
                scheduleHijackDetect();
                startSpeedTest();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "failed to start service", e);
                // Any failure while starting or scheduling stops the agent, including a
                // MaaException from startService.
                stopAgent();
            }
        } else {
            stopAgent();
        }
    }

    private void stopAgent() {
        stop();
    }

    public final SdkConfig getConfig() {
        return configRef.get();
    }

    public final int readCache(String assetUrl, long offset, byte[] buffer, int expectedLength) {
        final Proxy.P2PIoCallback p2pIoCallback = proxyConfig.getP2PIoCallback();
        if (p2pIoCallback != null) {
            // Argument order differs from this method's: the callback takes the length before the
            // buffer. Without a callback, 0 is returned.
            return p2pIoCallback.onReadCache(assetUrl, offset, expectedLength, buffer);
        }
        return 0;
    }

    @Override
    public final void applyProxyAddress() {
        final Address proxyAddress = getProxyAddress();
        if (proxyAddress == null) {
            return;
        }
        if (Proxy.isSimplify() ? proxyConfig.isSimplifyProxyEnabled() : proxyConfig.isProxyEnabled()) {
            pendingProxyReset = true;
            final ProxyAgent agent = this;
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    SystemProxy.set(agent.context, proxyAddress.getHost(), proxyAddress.getPort());
                }
            });
        }
    }

    public final void showToast(final String msg) {
        LogUtil.debug(LOG_TAG, "show toast : " + msg);
        final AgentSettings toastConfig = getConfig();
        // Suppressed when toasts are off or the config is quiet or production.
        if (!toastConfig.isToastEnabled() || toastConfig.isQuiet() || toastConfig.isProduction()) {
            LogUtil.debug(LOG_TAG, "show toast is closed");
            return;
        }
        final ProxyAgent agent = this;
        postToMainThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(agent.context, "maa: " + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public final Address getProxyAddress() {
        // Null while the proxy is disabled, even if the tunnel is running.
        return proxyConfig.isProxyDisabled() ? null : proxyAddressRef.get();
    }

    public final String resolveHost(String host) {
        String result = "";
        try {
            // An empty string is returned when the tunnel throws.
            result = tunnelService.resolveHost(host);
        } catch (TunnelException e) {
        }
        return result;
    }

    @Override
    protected final void onNetworkChanged(Context context) {
        // A stop-required state stops the agent before any network state is read.
        if (Utils.isStopRequired(context)) {
            stop();
            return;
        }

        NetworkState old = networkInfoRef.get();
        NetworkState newNetwork = NetworkState.create(context, null);
        LogUtil.debug(LOG_TAG, Utils.concat("network change to ", newNetwork.getDescription()));

        // An unchanged network is ignored, so repeated broadcasts do not reset the tunnel.
        if (newNetwork.isSame(old)) {
            return;
        }
        networkInfoRef.getAndSet(newNetwork);

        // A running tunnel is reset and re-applied; in auth-first mode only queued jobs are
        // flushed, and only if the network is available.
        if (started) {
            try {
                tunnelService.resetNetwork();
                tunnelService.setAccelerated(isAccelerated());
                applyProxyAddress();
                if (newNetwork.isAvailable()) {
                    flushPendingJobs();
                }
            } catch (TunnelException e) {
                // A tunnel error during the reset stops the agent.
                stop();
            }
        } else if (priorityToAuth) {
            if (newNetwork.isAvailable()) {
                flushPendingJobs();
            }
        } else {
            LogUtil.warn(LOG_TAG, "Invalid operate on network changed");
        }

    }

    public final void submitJob(Job job) {
        // Offline jobs are queued by id and resent by flushPendingJobs when the network comes
        // back.
        if (isNetworkConnected()) {
            JobExecutor.getInstance().submit(job);
        } else {
            LogUtil.info(LOG_TAG, "network disconnected, add to failed jobs");
            addFailedJob(job);
        }
    }

    @Override
    public final synchronized Socket openSocket(String host, int port, int timeout) {
        if (!started) {
            LogUtil.debug(LOG_TAG, "Agent is not started");
            return null;
        }
        if (TextUtils.isEmpty(host)) {
            LogUtil.debug(LOG_TAG, "host is empty");
            return null;
        }
        Socket socket = null;
        try {
            socket = SocketUtil.createSocket(host, port, timeout);
        } catch (IOException e) {

        }
        return socket;
    }

    @Override
    public final synchronized void closeSocket(Socket socket) throws IOException {
        // When not started, the socket is neither released nor closed, so the caller keeps
        // ownership.
        if (!started) {
            LogUtil.debug(LOG_TAG, "Agent is not started");
            return;
        }
        // The local port is released from the tracker before the socket is closed.
        PortTracker.release(socket.getLocalPort());
        socket.close();
    }

    @Override
    public final Context getContext() {
        return context;
    }

    /**
     * Start tunnel service
     */
    private void startService() throws MaaException {
        LogUtil.info(LOG_TAG, "start service");
        tunnelService = new TunnelService(new TunnelEventHandler(this), new TunnelCallbacks(this));

        // A non-zero code stops the agent (setting stopped) and is turned into a MaaException by
        // createError.
        int ret = tunnelService.start();
        if (ret != 0) {
            stop();
            throw BaseAgent.createError(ret);
        }

        int port = tunnelService.getPort();
        // started becomes true only after the port is known, so openSocket cannot run against a
        // tunnel with no address.
        proxyAddressRef.getAndSet(new Address("127.0.0.1", port));
        started = true;

        // Receives null here if the proxy is disabled, as in diagnoseNetwork.
        SocketUtil.setProxyAddress(getProxyAddress());
        JobExecutor.getInstance().setProxy("127.0.0.1", port);

        // In simplify mode the system proxy is not set at start; only a later network change calls
        // applyProxyAddress.
        if (!Proxy.isSimplify()) {
            applyProxyAddress();
        }

        LogUtil.notice(LOG_TAG, "service start succeed with port " + port);
        LogUtil.debug(LOG_TAG, "via proxy is " + isAccelerated());
    }
}
