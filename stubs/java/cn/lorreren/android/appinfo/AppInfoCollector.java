// Stand-in for the device-fingerprint SDK's cn.lorreren.android.appinfo.AppInfoCollector (not shipped
// in the first commit): the app-info report (type 2), sent next to the first commit's collectors
// (config 1, build 3, base 4). It waits for the battery receiver (BatteryWorker sets finished),
// then reports the suspicious packages, sensors, emulator files, build.prop names and the battery
// state that BatteryReceiver stored, as DeviceInfo JSON.
package cn.lorreren.android.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.sdk.entity.DeviceInfo;
import cn.lorreren.android.sdk.utils.SearchApps;
import cn.lorreren.android.sdk.utils.SearchFile;
import cn.lorreren.android.sdk.utils.SearchSensor;
import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.HttpHelper;
import cn.lorreren.android.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class AppInfoCollector implements Callable {
	static boolean finished = false;
	private final Context context;
	private final String sessionId;

	public AppInfoCollector(Context context, String sessionId) {
		this.context = context;
		this.sessionId = sessionId;
	}

	@Override
	public final Object call() {
		long startTime = System.currentTimeMillis();
		// wait up to 3 seconds for the battery broadcast
		while ((System.currentTimeMillis() - startTime) < 3000L && !finished) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		DeviceInfo info = new DeviceInfo();
		try {
			info.setDeviceId(sessionId);
			info.setSdkVersion(Build.VERSION.SDK_INT);
			info.setInitTime(ConfigInfoGatherer.timeStamp);
			info.setVMAppsList(join(new SearchApps(context).getApkInfo()));
			info.setSensorList(join(new SearchSensor(context).getSensorList()));
			info.setIsFileExist(SearchFile.getFile());
			Map buildInfo = SearchFile.getBuildInfo();
			info.setRo_device(CipherUtils.orNullString((String) buildInfo.get("ro.product.device")));
			info.setRo_model(CipherUtils.orNullString((String) buildInfo.get("ro.product.model")));
			info.setRo_name(CipherUtils.orNullString((String) buildInfo.get("ro.product.name")));
			SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("fm_shared", Context.MODE_PRIVATE);
			info.setBatteryStatus(prefs.getString("BatteyStatus", "unknown"));
			info.setBatteryLevel(prefs.getInt("BatteyLevel", 0));
			info.setBatteryUsage(prefs.getBoolean("isBatteryUsage", false));
		} catch (Exception e) {
			Logger2.logDebug("AppInfoCollector", "");
			if (Logger2.errorEnabled)
				e.printStackTrace();
		}
		String date = System.currentTimeMillis() + "";
		String encodedData = CipherUtils.xorEncode(sessionId + date + info.toJSON(), sessionId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("session_id", sessionId);
		params.put("date", date);
		params.put("data", encodedData);
		params.put("partner", FMAgent.partnerCode);
		String result = HttpHelper.postForm(HttpHelper.toUri(FMAgent.serverUrl), params);
		Logger2.logDebug("AppInfoCollector", "AppInfo Thread Result : " + result);
		return "2";
	}

	private static String join(List list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(o);
		}
		return sb.toString();
	}
}
