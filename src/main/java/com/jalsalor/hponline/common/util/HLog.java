package com.jalsalor.hponline.common.util;

import android.util.Log;

/**
 * 日志输出（android.util.Log）
 */
public class HLog {

	/**
	 * Pass-through to android.util.Log with the same tag and message.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
