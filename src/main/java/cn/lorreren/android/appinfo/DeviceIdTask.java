package cn.lorreren.android.appinfo;

import cn.lorreren.android.util.CipherUtils;
import cn.lorreren.android.util.Logger2;

final class DeviceIdTask implements Runnable {
	private ConfigInfoGatherer owner;

	DeviceIdTask(ConfigInfoGatherer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		long currentTimeMillis = System.currentTimeMillis();
		owner.deviceId = DeviceIdGatherer.getDeviceId(owner.context);				
		StringBuilder blackBoxSource = new StringBuilder("black_box");
		blackBoxSource.append(this.owner.deviceId);
		this.owner.blackBox = CipherUtils.xorEncode(blackBoxSource.toString(), "209-211");
		this.owner.collector.setSessionId(this.owner.deviceId);
		StringBuilder message = new StringBuilder("Thread For Device Id : ");
		message.append(System.currentTimeMillis() - currentTimeMillis);
		Logger2.logDebug("ConfigInfoGatherer", message.toString());
		this.owner.deviceIdReady = true;
	}
}
