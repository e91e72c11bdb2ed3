// Stand-in for the albetor (MAA) SDK's snapshot of the active network (type as in
// ConnectivityManager, -1 when there is none).
package com.albetor.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public final class NetworkState {

    private final int type;
    private final boolean connected;
    private final boolean available;
    private final String name;
    private final String description;

    private NetworkState(int type, boolean connected, boolean available, String name, String description) {
        this.type = type;
        this.connected = connected;
        this.available = available;
        this.name = name;
        this.description = description;
    }

    /** The state of info, or of the active network when info is null. */
    public static NetworkState create(Context context, NetworkInfo info) {
        if (info == null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm != null ? cm.getActiveNetworkInfo() : null;
        }
        if (info == null) {
            return new NetworkState(-1, false, false, "none", "no network");
        }
        String name = !TextUtils.isEmpty(info.getExtraInfo()) ? info.getExtraInfo()
                : !TextUtils.isEmpty(info.getTypeName()) ? info.getTypeName() : "type " + info.getType();
        String description = info.getTypeName()
                + (TextUtils.isEmpty(info.getSubtypeName()) ? "" : "/" + info.getSubtypeName())
                + " " + name + (info.isConnected() ? " connected" : " disconnected");
        return new NetworkState(info.getType(), info.isConnected(), info.isAvailable(), name, description);
    }

    public int getType() {
        return type;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAvailable() {
        return available && connected;
    }

    public String getNetworkName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSame(NetworkState other) {
        return other != null && type == other.type && connected == other.connected
                && available == other.available && TextUtils.equals(name, other.name);
    }
}
