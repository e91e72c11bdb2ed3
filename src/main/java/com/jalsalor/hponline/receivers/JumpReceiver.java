/*
 * Listens for one custom action and, on receiving it, opens the login screen and then calls the
 * application-wide finshAllActivity. The receiver registers itself against the given application
 * in its constructor, so creating an instance is enough to start listening.
 */
package com.jalsalor.hponline.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalsalor.hponline.activities.base.SysApplication;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;

public class JumpReceiver extends BroadcastReceiver {

	private UskyApplication activity;

	public JumpReceiver(UskyApplication activity) {
		this.activity = activity;
		IntentFilter mFilter = new IntentFilter(
				"com.jalsalor.hponline.jump.to.main");
		activity.registerReceiver(this, mFilter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.jalsalor.hponline.jump.to.main")) {
			Intent mIntent = new Intent(activity, LoginActivity.class);
			// NEW_TASK is needed because the start is made from an application context, not from
			// an activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(mIntent);
			SysApplication.getInstance().finshAllActivity();
		}

	}
}
