// Stand-in for the albetor (MAA) SDK's configuration, as pulled from the auth server (JSON) and
// kept in the agent's storage. Keys: enableSDK, enableAcceleration, toast, quiet, production,
// authPeriod (minutes), logPath, report {level, period, server}, p2p {logDir},
// hijack {period, hosts[]}, speedTest {mode, ips[], urls[]}, rules {"<network type>": {bypass,
// destHost}}. A missing key keeps its default.
package com.albetor.sdk.config.model;

import com.albetor.sdk.config.AccelerationRule;
import com.albetor.sdk.config.AgentSettings;
import com.albetor.sdk.config.ReportConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SdkConfig implements AgentSettings {

    public static final class P2pConfig {
        private final String logDir;

        P2pConfig(String logDir) {
            this.logDir = logDir;
        }

        public String getLogDir() {
            return logDir;
        }
    }

    private boolean sdkEnabled = true;
    private boolean accelerationEnabled = true;
    private boolean toastEnabled = false;
    private boolean quiet = false;
    private boolean production = true;
    private long authPeriod = 30;
    private String logPath;
    private ReportConfig reportConfig = new ReportConfig(0, -1, null);
    private P2pConfig p2pConfig = new P2pConfig("");
    private HijackConfig hijackConfig;
    private SpeedTestConfig speedTestConfig;
    private final Map<Integer, AccelerationRule> rules = new HashMap<Integer, AccelerationRule>();

    /** The config in json, or null when json is not a config. */
    public static SdkConfig parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            SdkConfig config = new SdkConfig();
            config.sdkEnabled = o.optBoolean("enableSDK", config.sdkEnabled);
            config.accelerationEnabled = o.optBoolean("enableAcceleration", config.accelerationEnabled);
            config.toastEnabled = o.optBoolean("toast", config.toastEnabled);
            config.quiet = o.optBoolean("quiet", config.quiet);
            config.production = o.optBoolean("production", config.production);
            config.authPeriod = o.optLong("authPeriod", config.authPeriod);
            config.logPath = o.optString("logPath", null);
            JSONObject report = o.optJSONObject("report");
            if (report != null) {
                config.reportConfig = new ReportConfig(report.optInt("level", 0), report.optInt("period", -1),
                        report.optString("server", null));
            }
            JSONObject p2p = o.optJSONObject("p2p");
            if (p2p != null) {
                config.p2pConfig = new P2pConfig(p2p.optString("logDir", ""));
            }
            JSONObject hijack = o.optJSONObject("hijack");
            if (hijack != null) {
                List<String> hosts = strings(hijack.optJSONArray("hosts"));
                config.hijackConfig = new HijackConfig(hijack.optLong("period", 0),
                        hosts != null ? hosts.toArray(new String[0]) : null);
            }
            JSONObject speedTest = o.optJSONObject("speedTest");
            if (speedTest != null) {
                SpeedTestConfig st = new SpeedTestConfig();
                st.mode = speedTest.optInt("mode", -1);
                st.ips = strings(speedTest.optJSONArray("ips"));
                st.urls = strings(speedTest.optJSONArray("urls"));
                config.speedTestConfig = st;
            }
            JSONObject rules = o.optJSONObject("rules");
            if (rules != null) {
                for (Iterator<String> it = rules.keys(); it.hasNext(); ) {
                    String type = it.next();
                    JSONObject rule = rules.getJSONObject(type);
                    config.rules.put(Integer.parseInt(type), new AccelerationRule(rule.optBoolean("bypass", false),
                            rule.optString("destHost", null)));
                }
            }
            return config;
        } catch (JSONException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public boolean isSdkEnabled() {
        return sdkEnabled;
    }

    public void setAccelerationEnabled(boolean enabled) {
        this.accelerationEnabled = enabled;
    }

    /** The rule of a network type; while acceleration is off every network bypasses. */
    public synchronized AccelerationRule getRule(int networkType) {
        if (!accelerationEnabled) {
            return new AccelerationRule(true, null);
        }
        AccelerationRule rule = rules.get(networkType);
        if (rule == null) {
            rule = new AccelerationRule(false, null);
            rules.put(networkType, rule);
        }
        return rule;
    }

    public long getAuthPeriod() {
        return authPeriod;
    }

    public String getLogPath() {
        return logPath;
    }

    public ReportConfig getReportConfig() {
        return reportConfig;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public HijackConfig getHijackConfig() {
        return hijackConfig;
    }

    public SpeedTestConfig getSpeedTestConfig() {
        return speedTestConfig;
    }

    @Override
    public boolean isToastEnabled() {
        return toastEnabled;
    }

    @Override
    public boolean isQuiet() {
        return quiet;
    }

    @Override
    public boolean isProduction() {
        return production;
    }
}
