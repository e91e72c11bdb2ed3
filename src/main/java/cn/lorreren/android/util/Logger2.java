/*
 * Wraps android.util.Log behind three static switches and keeps simple wall-clock timing state.
 * Debug output depends on the private debugEnabled flag set by debug(), and info output on
 * infoEnabled. errorEnabled is read by other classes to decide whether to print stack traces.
 * startTiming and logCheckpoint both overwrite the shared lastTimestamp, while logElapsed measures
 * from whatever start time the caller passes in.
 */
package cn.lorreren.android.util;

import android.util.Log;

import java.util.Calendar;

public final class Logger2 {
	/**
	 * debug日志是否输出
	 * */
	private static boolean debugEnabled = false;
	/**
	 * info日志是否输出
	 * */
	public static boolean infoEnabled = false;
	/**
	 * error日志是否输出
	 * */
	public static boolean errorEnabled = false;
	
	/**
	 * 上一个检查点时钟
	 * */
	private static long lastTimestamp = 0L;
	/**
	 * Slots for logCheckpoint numbers 1 to 5.
	 */
	private static long checkpoint1Time = 0L;
	private static long checkpoint2Time = 0L;
	private static long checkpoint3Time = 0L;
	private static long checkpoint4Time = 0L;
	private static long checkpoint5Time = 0L;
	/**
	 * 日志计时，输出debug日志
	 * */
	public static long startTiming(String tag, String msg) {
		lastTimestamp = Calendar.getInstance().getTimeInMillis();
		logDebug(tag, msg + " 日志计时开始："+lastTimestamp);
		return lastTimestamp;
	}
	/**
	 * t0 is usually the value startTiming returned. For example, t0 of 1000 with the clock now at
	 * 1250 logs "msg:250ms" at info level and returns 250.
	 */
	public static long logElapsed(String tag, String msg, long t0) {
		long t1 = Calendar.getInstance().getTimeInMillis();
		long elapsed = t1 - t0;
		logInfo(tag, msg + ":" + elapsed + "ms");
		return elapsed;
	}
	/**
	 * 记录检查点时钟
	 * */
	public static void logCheckpoint(int checkpointNum, String checkpointName) {
		lastTimestamp = Calendar.getInstance().getTimeInMillis();
		// Numbers outside 1..5 still update lastTimestamp but store no checkpoint.
		switch (checkpointNum) {
		case 1: {
			checkpoint1Time = lastTimestamp;
			break;
		}
		case 2: {
			checkpoint2Time = lastTimestamp;
			break;
		}
		case 3: {
			checkpoint3Time = lastTimestamp;
			break;
		}
		case 4: {
			checkpoint4Time = lastTimestamp;
			break;
		}
		case 5: {
			checkpoint5Time = lastTimestamp;
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * info日志输出
	 * */
	public static void logInfo(String tag, String msg) {
		if(infoEnabled == true)
			Log.i(tag, msg);
	}
	/**
	 * debug日志输出
	 * */
	public static void logDebug(String tag, String msg) {
		// Debug messages, including the failure messages from the other utility classes, appear
		// only after debug(true).
		if(debugEnabled == true)
			Log.d(tag, msg);
	}
	/**
	 * 设置debug日志开关
	 * */
	public static void debug(boolean enable) {
		debugEnabled = enable;
	}
	/**
	 * 设置error日志开关
	 * */
	public static void error(boolean enable) {
		errorEnabled = enable;
	}
	/**
	 * 设置info日志开关
	 * */
	public static void info(boolean enable) {
		infoEnabled = enable;
	}
}
