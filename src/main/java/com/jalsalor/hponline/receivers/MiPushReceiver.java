/*
 * Handles callbacks from the Xiaomi push SDK. Command results are parsed into a command name and
 * up to two arguments. A failed registration schedules a retry through the handler 30 seconds
 * later. A pushed message's content chooses which activity to open, with BufferActivity as the
 * default and the fallback.
 */
package com.jalsalor.hponline.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MiPushUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Only a failed register result posts this message. If the application context is
			// still null, the retry is dropped and not rescheduled.
			case 0:
				if(null != UskyApplication.appContext){
					MiPushUtil.initMiPush(UskyApplication.appContext);
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = "";

		String cmdArg1 = "";
		String cmdArg2 = "";
		if (message != null) {
			command = message.getCommand();
			List<String> arguments = message.getCommandArguments();
			if (arguments != null && arguments.size() > 0) {
				cmdArg1 = arguments.get(0);
			} else {
				// With no arguments, cmdArg1 becomes null rather than empty, so the register and
				// set-alias branches may log a null value.
				cmdArg1 = null;
			}
			if (arguments != null && arguments.size() > 1) {
				cmdArg2 = arguments.get(1);
			}
		}

		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				String regId = cmdArg1;
				HLog.d("MIPush", "regid : " + regId);
			} else {
				// 注册失败的-重定向注册的时间间隔
				handler.sendEmptyMessageDelayed(0, 30000);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				String alias = cmdArg1;
				HLog.d("MIPush", "alias : " + alias);
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
			}
		} else {
			message.getReason();
		}

	}

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		try {
			HLog.d("MIPush", "[MIPUSH] onReceiveMessage");
			// Content is expected as a package and a class joined by "&&", for example
			// "a.b&&a.b.Main". Empty content keeps the BufferActivity defaults.
			String extar = message.getContent();
			String pkgName = "com.jalsalor.hponline";
			String clsName = "com.jalsalor.hponline.activities.base.BufferActivity";
			if (!TextUtil.isEmptyRoNull(extar)) {
				HLog.d("MIPush", "extar: " + extar);
				// If the content has no "&&", reading s[1] throws ArrayIndexOutOfBoundsException,
				// and the catch opens BufferActivity instead.
				String[] s = extar.split("&&");
				HLog.d("MIPush",
						"pkgName: " + s[0] + " \n clsName: " + s[1]);
				pkgName = s[0];
				clsName = s[1];
			}
			Intent i = new Intent();
			ComponentName c = new ComponentName(pkgName, clsName);
			i.setComponent(c);
			// NEW_TASK lets the activity start from the receiver's context. CLEAR_TOP removes
			// activities stacked above an existing instance of the target.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} catch (Exception e) {
			HLog.e("MIPush", "Exception " + e.getMessage());
			e.printStackTrace();
			Intent i = new Intent();
			ComponentName c = new ComponentName("com.jalsalor.hponline",
					"com.jalsalor.hponline.activities.base.BufferActivity");
			i.setComponent(c);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}
}
