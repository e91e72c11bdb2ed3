/*
 * Stand-in for Xiaomi push's MiPushCommandMessage (com.xiaomi.mipush.sdk): the result of a
 * command (register, set-alias, ...) that the stand-in MiPushClient hands to the app's receiver.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String command;
	private final List<String> commandArguments;
	private final long resultCode;
	private final String reason;

	MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
		this.command = command;
		this.commandArguments = commandArguments;
		this.resultCode = resultCode;
		this.reason = reason;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return commandArguments;
	}

	/** 0 means the command succeeded. */
	public long getResultCode() {
		return resultCode;
	}

	public String getReason() {
		return reason;
	}
}
