/*
 * Stand-in for the push client's Notifier (org.androidhqtx.client): posts a notification through
 * Android's NotificationManager whose tap opens the app's launcher screen (BufferActivity) with
 * the notification's fields as extras (NOTIFICATION_ID, _API_KEY, _TITLE, _MESSAGE, _URI).
 */
package org.androidhqtx.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Random;

public class Notifier {
	private static final String CHANNEL_ID = "push";
	private static final String LAUNCHER = "com.jalsalor.hponline.activities.base.BufferActivity";
	private static final Random random = new Random(System.currentTimeMillis());

	private final Context context;
	private final NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title, String message, String uri) {
		Intent intent = new Intent();
		intent.setClassName(context, LAUNCHER);
		intent.putExtra("NOTIFICATION_ID", notificationId);
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", title);
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Notification notification = builder.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(message)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();
		notificationManager.notify(random.nextInt(), notification);
	}
}
