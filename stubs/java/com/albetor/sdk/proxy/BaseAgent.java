// Stand-in for the albetor (MAA) SDK's agent base: holds the app context, follows network changes
// and names what every agent offers (its proxy address, sockets through it).
package com.albetor.sdk.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.albetor.sdk.core.LogManager;
import com.albetor.sdk.core.MaaException;
import com.albetor.sdk.core.NetworkState;

import java.io.IOException;
import java.net.Socket;

public abstract class BaseAgent {

    protected final Context context;
    private BroadcastReceiver networkReceiver;

    protected BaseAgent(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    protected void init(Context context) {
        LogManager.getInstance().init(context);
    }

    protected synchronized void registerNetworkListener() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkChanged(context);
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected synchronized void unregisterNetworkListener() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    protected abstract void onNetworkChanged(Context context);

    public abstract NetworkState getNetworkState();

    public abstract void applyProxyAddress();

    /** Where the agent's tunnel listens, or null. */
    public abstract Address getProxyAddress();

    public abstract Socket openSocket(String host, int port, int timeout);

    public abstract void closeSocket(Socket socket) throws IOException;

    public abstract Context getContext();

    /** The error for a failed tunnel start code. */
    public static MaaException createError(int code) {
        return new MaaException("tunnel start failed", code);
    }
}
