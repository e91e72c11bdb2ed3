// Stand-in for the device-fingerprint SDK's entry point cn.lorreren.android.FMAgent (not shipped in
// the first commit). init starts the first commit's collectors in the background (config 1, app 2,
// build 3, base 4), each posting its report to the profile URL that HttpHelper names, and the
// battery receiver; onEvent answers the device's black box (see ConfigInfoGatherer).
package cn.lorreren.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.lorreren.android.appinfo.AppInfoCollector;
import cn.lorreren.android.appinfo.BaseInfoCollector;
import cn.lorreren.android.appinfo.BatteryReceiver;
import cn.lorreren.android.appinfo.BuildInfoCollector;
import cn.lorreren.android.appinfo.ConfigInfoGatherer;
import cn.lorreren.android.appinfo.DeviceIdGatherer;
import cn.lorreren.android.util.HttpHelper;
import cn.lorreren.android.util.Logger2;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class FMAgent {
	private static final String VERSION = "1.1.0";

	public static String partnerCode = "";
	public static String partner = "";
	public static String bundleName = "";
	public static String serverUrl = "";

	private static Context appContext;
	private static BatteryReceiver batteryReceiver;

	public static String getVersion() {
		return VERSION;
	}

	/**
	 * Starts collecting for the given partner code; online picks the production profile host
	 * (fp.service.example) over the test one (fptest.service.example).
	 */
	public static synchronized void init(Context context, String partnerCode, boolean online) {
		unregisterBattery();
		appContext = context.getApplicationContext();
		FMAgent.partnerCode = partnerCode;
		FMAgent.partner = partnerCode;
		bundleName = appContext.getPackageName();
		serverUrl = HttpHelper.getProfileUrl(online);
		ConfigInfoGatherer.timeStamp = System.currentTimeMillis();
		String sessionId = DeviceIdGatherer.generateRandomId();

		try {
			batteryReceiver = new BatteryReceiver(appContext);
			appContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		} catch (Exception e) {
			Logger2.logDebug("FMAgent", "battery receiver not registered");
			batteryReceiver = null;
		}

		start(new ConfigInfoGatherer(appContext, sessionId));
		start(new AppInfoCollector(appContext, sessionId));
		start(new BuildInfoCollector(appContext, sessionId));
		start(new BaseInfoCollector(appContext, sessionId));
	}

	/**
	 * The black box for an event: waits up to 3 seconds for the device id, and answers "null" when
	 * it is not ready (or init was not called).
	 */
	public static String onEvent() {
		long start = System.currentTimeMillis();
		String blackBox = ConfigInfoGatherer.getBlackBox();
		while (appContext != null && "null".equals(blackBox) && System.currentTimeMillis() - start < 3000L) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
			blackBox = ConfigInfoGatherer.getBlackBox();
		}
		return blackBox;
	}

	/** called once the battery state is stored; later calls do nothing */
	public static synchronized void unregisterBattery() {
		if (batteryReceiver != null) {
			try {
				appContext.unregisterReceiver(batteryReceiver);
			} catch (IllegalArgumentException e) {
				Logger2.logDebug("FMAgent", "battery receiver was not registered");
			}
			batteryReceiver = null;
		}
	}

	private static void start(Callable collector) {
		Thread thread = new Thread(new FutureTask(collector), "FMAgent-" + collector.getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}
}
