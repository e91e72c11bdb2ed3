/*
 * Holds app-wide storage paths and mutable static flags that other code reads and writes. It also
 * has helpers that format the current local time as a digit string and run behaviour tracking off
 * the calling thread.
 */
package com.jalsalor.hponline.common.constants;

import android.content.Context;
import android.os.Environment;

import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class Constants {
	/**
	 * Both paths are built once, at class load, from the external storage root; this class does
	 * not create the directories.
	 */
	public static final String PHOTO_DIR = Environment.getExternalStorageDirectory() + "/loan/CameraCache";
	public static final String CACHEDIR = Environment.getExternalStorageDirectory() + "/hepai/";
	/** 数据id */
	public static String DATAID = "";
	//合同是否返回
	public static boolean isContractBack = false;
	public static boolean createsb = true;
	//是否进入手势密码界面
	public static boolean isOpenShouShiFlag = false;
	//是否息屏
	public static boolean isScreenClose = false;
	//进入应用的渠道
	public static String ch_id = "hpzx";
	public static String temppackname = "";
	public static String ver_no = "";
	/**
	 * 当前时间：yyyyMMddHHmmss
	 * @return 返回时间
	 */
	public static String getCurTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// java.sql.Date extends java.util.Date, so the pattern still prints the time of day. The
		// result is always 14 zero-padded digits: year, month, day, hour, minute, second.
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}
	
	/**
	 * 当前时间：yyyyMMdd
	 * @return 返回时间
	 */
	public static String getSystemTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}
	
	/**
	 * 行为埋点，在后台线程中上报
	 * @param context 上下文
	 * @param code 功能码
	 * @param key 行为标识
	 * @param strtlrId 编号
	 */
	public static void behaviorTrack(final Context context, final String code, final String key, final String strtlrId) {
		try {
			// The try only covers creating and starting the thread; an exception thrown inside
			// GetDataMethod.behaviorTrack is not caught here.
			new Thread() {
				@Override
				public void run() {
					super.run();
					GetDataMethod.behaviorTrack(context, code, key, strtlrId);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
