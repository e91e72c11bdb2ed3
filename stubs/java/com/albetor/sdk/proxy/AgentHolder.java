// Stand-in for the albetor (MAA) SDK's holder of the running agent (NONE while none runs).
package com.albetor.sdk.proxy;

import android.content.Context;

import com.albetor.sdk.core.NetworkState;

import java.net.Socket;

public final class AgentHolder {

    private static final class NoAgent extends BaseAgent {
        NoAgent() {
            super(null);
        }

        @Override
        protected void onNetworkChanged(Context context) {
        }

        @Override
        public NetworkState getNetworkState() {
            return null;
        }

        @Override
        public void applyProxyAddress() {
        }

        @Override
        public Address getProxyAddress() {
            return null;
        }

        @Override
        public Socket openSocket(String host, int port, int timeout) {
            return null;
        }

        @Override
        public void closeSocket(Socket socket) {
        }

        @Override
        public Context getContext() {
            return null;
        }
    }

    public static final BaseAgent NONE = new NoAgent();

    private static volatile BaseAgent current = NONE;

    private AgentHolder() {
    }

    public static void set(BaseAgent agent) {
        current = agent;
    }

    public static BaseAgent get() {
        return current;
    }
}
