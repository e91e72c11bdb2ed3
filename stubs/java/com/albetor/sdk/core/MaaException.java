// Stand-in for the albetor (MAA) SDK's agent error; the failure code is part of the message.
package com.albetor.sdk.core;

public class MaaException extends Exception {

    public MaaException(String message, int code) {
        super(message + " (code " + code + ")");
    }
}
