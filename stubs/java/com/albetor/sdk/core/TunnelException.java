// Stand-in for the albetor (MAA) SDK's tunnel error: a tunnel operation failed, e.g. the tunnel is
// not running.
package com.albetor.sdk.core;

public class TunnelException extends Exception {

    public TunnelException(String message) {
        super(message);
    }
}
