package cn.lorreren.android.appinfo;

import android.content.Context;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.report.SdkStatus;
import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.HttpHelper;
import cn.lorreren.android.util.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ConfigInfoGatherer implements Callable {
	Context context;	
	static SdkStatus collector = new SdkStatus();
	static boolean deviceIdReady = false;
	static String blackBox = "";
	public static long timeStamp = 0L;
	public static String configResult = "XX";
	private Thread deviceIdThread = null;
	private Thread storageThread = null;
	private String sessionId = "";
	
	boolean gatherDone = false;
	String deviceId = "";

	public ConfigInfoGatherer(Context context, String id) {
		this.context = context;
		this.sessionId = id;
	}
	

	public static String getBlackBox() {
		if (deviceIdReady) {
			return blackBox;
		} else {
			return "null";
		}
	}

	@Override
	public final Object call() {
		long startTime = System.currentTimeMillis();
		Logger2.logCheckpoint(1, "开始");
		String storedId = DeviceIdGatherer.readSettingsDeviceId(this.context);

		if (CipherUtils.isEmpty(storedId)) {
			if (DeviceIdGatherer.randomDeviceId.equals("null")){
				DeviceIdGatherer.randomDeviceId = DeviceIdGatherer.generateRandomId();
				storedId = DeviceIdGatherer.randomDeviceId;
			} else {
				storedId = DeviceIdGatherer.randomDeviceId;
			}
		}
		
		collector.setSessionId(storedId);
		blackBox = CipherUtils.xorEncode("black_box" + storedId, "209-211");
		Logger2.logCheckpoint(1, "deviceid");
		this.deviceIdThread = new Thread(new DeviceIdTask(this));
		this.deviceIdThread.start();
		Logger2.logCheckpoint(1, "childThreadForID");
		storageThread = new Thread(new SystemInfoTask(this));
		storageThread.start();
		// wait up to 3 seconds for both worker threads to finish
		long now = System.currentTimeMillis();
		while ((now - startTime) < 3000L && (!gatherDone || !deviceIdReady)){
			now = System.currentTimeMillis();
		}
		if (deviceIdReady && !CipherUtils.isEmpty(deviceId)) {
			collector.setSessionId(deviceId);
		} 
		if(!gatherDone){
			storageThread.interrupt();
		}
		String date = String.valueOf(System.currentTimeMillis());
		String sign = CipherUtils.xorEncode("1^^" + this.sessionId + "^^" + date + "^^" + collector.toString(), this.sessionId);
		Logger2.logInfo("ConfigInfoGatherer", sign);
		Map params = new HashMap();
		params.put("type", "1");
		params.put("session_id", this.sessionId);
		params.put("date", date);
		params.put("data", sign);
		params.put("partner", FMAgent.partner);
		String response = HttpHelper.postForm(HttpHelper.toUri(FMAgent.serverUrl), params);
		if (response == null || !response.equals("{\"code\":\"000\",\"result\":\"success\"}")) {
			StringBuilder failureInfo = new StringBuilder(String.valueOf(collector.getDeviceId()));
			failureInfo.append("^^");
			failureInfo.append(collector.isRoot());
			failureInfo.append("^^");
			failureInfo.append(collector.getOsVersion());
			failureInfo.append("^^");
			failureInfo.append(collector.getImei());
			configResult = failureInfo.toString();
		}
		StringBuilder resultMessage = new StringBuilder("ConfigInfo Thread Result : ");
		resultMessage.append(response);
		Logger2.logDebug("ConfigInfoGatherer", resultMessage.toString());
		StringBuilder elapsedMessage = new StringBuilder("http发送耗时：");
		elapsedMessage.append(System.currentTimeMillis() - startTime);
		Logger2.logDebug("ConfigInfoGatherer", elapsedMessage.toString());
		return "1";
	}
}
