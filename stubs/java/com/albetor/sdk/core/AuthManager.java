// Stand-in for the albetor (MAA) SDK's auth bookkeeping, kept in the agent's storage: the last auth
// outcome and when the last auth succeeded. Auth is due when none has succeeded within the auth
// period; a refusal by the server (401/403) means acceleration must be turned off.
package com.albetor.sdk.core;

import com.albetor.sdk.config.model.SdkConfig;
import com.albetor.sdk.proxy.agent.AgentStorage;

public final class AuthManager {

    private static final int STATE_NONE = 0;
    private static final int STATE_SUCCEEDED = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_REFUSED = 3;

    private final AgentStorage store;
    private final SdkConfig config;

    public AuthManager(AgentStorage store, SdkConfig config) {
        this.store = store;
        this.config = config;
    }

    public int getAuthState() {
        return store.getInt("auth_state", STATE_NONE);
    }

    public boolean needsAuth() {
        if (getAuthState() != STATE_SUCCEEDED) {
            return true;
        }
        long last = store.getLong("auth_time", 0);
        return System.currentTimeMillis() - last >= config.getAuthPeriod() * 60 * 1000;
    }

    public void onAuthSucceeded() {
        store.putInt("auth_state", STATE_SUCCEEDED);
        store.putLong("auth_time", System.currentTimeMillis());
    }

    public void onAuthFailed(int failure) {
        store.putInt("auth_state", failure == 401 || failure == 403 ? STATE_REFUSED : STATE_FAILED);
    }

    public boolean shouldDisable() {
        return getAuthState() == STATE_REFUSED;
    }
}
