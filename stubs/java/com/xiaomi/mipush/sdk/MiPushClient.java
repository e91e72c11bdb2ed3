/*
 * Stand-in for Xiaomi push's MiPushClient (com.xiaomi.mipush.sdk). There is no push service
 * here: this class is the service. registerPush gives the app a registration id, setAlias keeps
 * the alias; each answers the app's receiver with a command result, as the real client does.
 * Test / start entry point: deliver(Context, MiPushMessage) pushes a message to a registered app,
 * getAllAlias(Context) reads back the aliases the app has set.
 * Everything goes to the receiver by a broadcast to the app's package with the action
 * ACTION_RECEIVE_MESSAGE (the manifest declares the app's PushMessageReceiver for it).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
	public static final String COMMAND_REGISTER = "register";
	public static final String COMMAND_SET_ALIAS = "set-alias";
	public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
	public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

	/** The broadcast action the app's PushMessageReceiver is declared for. */
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static final String EXTRA_MESSAGE = "mipush_message";

	private static String regId;
	private static final List<String> aliases = new ArrayList<String>();

	/** Registers the app; the receiver gets "register" with the registration id. */
	public static synchronized void registerPush(Context context, String appID, String appToken) {
		if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appToken)) {
			send(context, new MiPushCommandMessage(COMMAND_REGISTER, new ArrayList<String>(), 1L,
					"appID and appToken are required"));
			return;
		}
		if (regId == null) {
			// A random id kept for this process only; the real client gets it from Xiaomi's push
			// service.
			regId = UUID.randomUUID().toString();
		}
		send(context, new MiPushCommandMessage(COMMAND_REGISTER, Arrays.asList(regId), 0L, null));
	}

	/** Sets an alias that pushes can target; the receiver gets "set-alias" with the alias. */
	public static synchronized void setAlias(Context context, String alias, String category) {
		if (!aliases.contains(alias)) {
			// The real client sends the alias to the push server instead.
			aliases.add(alias);
		}
		send(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, Arrays.asList(alias), 0L, null));
	}

	public static synchronized List<String> getAllAlias(Context context) {
		return new ArrayList<String>(aliases);
	}

	/**
	 * Pushes a message to the app as the push service would: the app's receiver gets it in
	 * onReceiveMessage. Returns false (nothing delivered) while the app has not registered.
	 */
	public static synchronized boolean deliver(Context context, MiPushMessage message) {
		if (regId == null) {
			return false;
		}
		send(context, message);
		return true;
	}

	private static void send(Context context, Serializable message) {
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
