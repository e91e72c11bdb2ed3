package com.jalsalor.hponline.common.util;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送工具类
 */
public class MiPushUtil {
	/** 小米推送的AppID */
	private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	/** 小米推送的AppKey */
	private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	/**
	 * 注册小米推送，结果由MiPushReceiver.onCommandResult收到
	 */
	public static void initMiPush(Context context) {
		// Registration is asynchronous; its result is not known when this returns.
		MiPushClient.registerPush(context, APP_ID, APP_KEY);
	}

	/**
	 * 设置推送别名
	 */
	public static void setPushAlias(Context context, String alias) {
		MiPushClient.setAlias(context, alias, null);
	}
}
