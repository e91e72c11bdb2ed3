// Stand-in for the albetor (MAA) SDK's agent storage: the agent's marks, probes, auth state and
// pulled configuration, in the app's SharedPreferences "maa_agent".
package com.albetor.sdk.proxy.agent;

import android.content.Context;
import android.content.SharedPreferences;

public final class AgentStorage {

    private static AgentStorage instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AgentStorage(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("maa_agent", Context.MODE_PRIVATE);
    }

    public static synchronized AgentStorage getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AgentStorage(app);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public String getConfig() {
        return prefs.getString("config", null);
    }

    public void saveConfig(String json) {
        prefs.edit().putString("config", json).commit();
    }

    /** The mark of a tunnel crash; while it is set the agent authenticates before starting. */
    public void setCrashMark(boolean crashed) {
        putBoolean("ndk_crash_mark", crashed);
    }
}
