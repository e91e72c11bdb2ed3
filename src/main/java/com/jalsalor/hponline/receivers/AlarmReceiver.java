/*
 * Handles an alarm broadcast by vibrating the device for 2000 ms and then posting a status-bar
 * notification, built from five string extras that are read by key and passed unchanged to the
 * notifier.
 */
package com.jalsalor.hponline.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.common.util.VibratorUtil;

import org.androidhqtx.client.Notifier;

/**
 * 该类用于闹钟广播监听。
 */

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 1、手机震动，持续时长2s
		VibratorUtil.Vibrate(context, 2000);
		// 2、发送系统通知栏消息
		Intent mIntent = new Intent(context, BufferActivity.class);
		// Any extra the broadcast lacks comes back as null and is handed to notify as null.
		String id = intent.getStringExtra("NOTIFICATION_ID");
		String apiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
		String title = intent.getStringExtra("NOTIFICATION_TITLE");
		String messageStr = intent.getStringExtra("NOTIFICATION_MESSAGE");
		String icon = intent.getStringExtra("NOTIFICATION_URI");
		Notifier mNotifier = new Notifier(context);
		mNotifier.notify(id, apiKey, title, messageStr, icon);
	}
}
