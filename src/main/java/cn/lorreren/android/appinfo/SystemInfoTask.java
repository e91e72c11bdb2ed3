package cn.lorreren.android.appinfo;

import cn.lorreren.android.util.FileUtils2;
import cn.lorreren.android.util.Logger2;
import cn.lorreren.android.util.SystemInfoUtils;
import cn.lorreren.android.util.CipherUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SystemInfoTask implements Runnable {
	private ConfigInfoGatherer owner;

	SystemInfoTask(ConfigInfoGatherer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		long startTime = 0;
		try {
			startTime = Logger2.startTiming("ConfigInfoGatherer", "ConfigInfo");
			this.owner.collector.setDeviceId(FileUtils2.findEmulatorFiles());
			Logger2.logCheckpoint(1, "fileExist");
			List storageInfo = CipherUtils.splitString(SystemInfoUtils.getStorageInfo(), ",");
			if (storageInfo != null) {
				int storageInfoSize = storageInfo.size();
				if (storageInfoSize > 1) {
					String firstValue = (String) storageInfo.get(0);
					String secondValue = (String) storageInfo.get(1);
					try {
						this.owner.collector.setCpuTime(Long.parseLong(firstValue));
						this.owner.collector.setMemory(Long.parseLong(secondValue));
					} catch (Exception e){
						Logger2.logDebug("ConfigInfoGatherer", "存储空间数据获取异常！");
						if ( Logger2.errorEnabled ) e.printStackTrace();
					}					
				}
			}
			Logger2.logCheckpoint(1, "storage");
			ArrayList keys = new ArrayList();
			keys.add("MemTotal");
			Map memInfo = FileUtils2.readConfigFile("/proc/meminfo", keys, ":");
			if (!memInfo.isEmpty()) {
				try {
					this.owner.collector.setStorage(Long.parseLong(((String) memInfo.get("MemTotal"))
							.replaceAll("\\D+", "")));
				} catch (Exception e) {
					Logger2.logDebug("ConfigInfoGatherer", "内存数据获取异常！");
					if ( Logger2.errorEnabled ) e.printStackTrace();
				}
			}
			Logger2.logCheckpoint(1, "meminfo");
			this.owner.collector.setModel(SystemInfoUtils.getBasebandVersion());
			Logger2.logCheckpoint(1, "baseBandversion");
			this.owner.collector.setStartTime(this.owner.timeStamp);
			StringBuilder tdidBuilder = new StringBuilder();
			String internalPart = tdidBuilder.append(DeviceIdGatherer.findDeviceIdInStorage(".tcookieid")).append(",").toString();
			String tcda = DeviceIdGatherer.readExternalDeviceId(".tcookieid");
			this.owner.collector.setImei(internalPart + tcda);
			Logger2.logCheckpoint(1, "tdid");
			this.owner.collector.setOsVersion(FileUtils2.execCommand("getprop ro.serialno"));
			Logger2.logCheckpoint(1, "serialno");
			this.owner.collector.setBrand(FileUtils2.execCommand("getprop net.dns1"));
			Logger2.logCheckpoint(1, "dns");
			this.owner.collector.setRoot(FileUtils2.isRooted());
			Logger2.logCheckpoint(1, "root");
			Logger2.logElapsed("ConfigInfoGatherer", "ConfigInfo Expend Time: ", startTime);
		} catch (Exception e) {
			Logger2.logDebug("ConfigInfoGatherer", "数据获取异常！");
			if ( Logger2.errorEnabled ) e.printStackTrace();

		} finally {
			owner.gatherDone = true;
		}
	}
}
