/*
 * Stand-in for Xiaomi push's PushMessageReceiver (com.xiaomi.mipush.sdk): the base of the app's
 * push receiver. The stand-in MiPushClient broadcasts every command result and every pushed
 * message to the app's own package with the action MiPushClient.ACTION_RECEIVE_MESSAGE; the
 * receiver declared for that action in the manifest gets it here and the callback is called.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		Serializable m = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
		if (m instanceof MiPushCommandMessage) {
			onCommandResult(context, (MiPushCommandMessage) m);
		} else if (m instanceof MiPushMessage) {
			onReceiveMessage(context, (MiPushMessage) m);
		}
	}

	/** A pass-through message pushed to this app. */
	public void onReceiveMessage(Context context, MiPushMessage message) {
	}

	/** The result of registerPush, setAlias and the other commands. */
	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}
}
