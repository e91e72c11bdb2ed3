package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动工具类
 */
public class VibratorUtil {

	/**
	 * 震动指定的时长(毫秒)
	 */
	public static void Vibrate(Context context, long milliseconds) {
		// Needs the VIBRATE permission in the manifest; the duration is in milliseconds.
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
