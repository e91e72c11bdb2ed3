// Stand-in for the albetor (MAA) SDK's agent settings: whether the agent may show toasts.
package com.albetor.sdk.config;

public interface AgentSettings {

    boolean isToastEnabled();

    boolean isQuiet();

    boolean isProduction();
}
